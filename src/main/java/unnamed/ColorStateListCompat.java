/*
 * Helpers for colour state lists. fixColorStateList replaces null with a one-colour transparent
 * list and otherwise returns its argument unchanged. isEnabledAndActive checks whether a view
 * state set is enabled and also pressed, focused or hovered.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

public class ColorStateListCompat {
    public static final boolean HAS_LOLLIPOP;
    /**
     * Holds the enabled and pressed states together, used to look up the colour a list shows when
     * pressed.
     */
    public static final int[] ENABLED_PRESSED_STATE_SET;

    static {
        HAS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        ENABLED_PRESSED_STATE_SET = new int[]{
                android.R.attr.state_enabled, android.R.attr.state_pressed};
    }

    public static ColorStateList fixColorStateList(ColorStateList colorStateList) {
        if (colorStateList == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (Color.alpha(colorStateList.getDefaultColor()) == 0
                    && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0)
                ;
        }
        return colorStateList;
    }

    /**
     * Returns true only when stateSet contains state_enabled and at least one of focused, pressed
     * or hovered, in any order. An empty array gives false.
     */
    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean enabled = false;
        boolean pressedOrFocused = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                pressedOrFocused = true;
            }
        }
        return enabled && pressedOrFocused;
    }
}
