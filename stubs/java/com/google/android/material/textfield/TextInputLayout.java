// Stand-in for Material's TextInputLayout (an AAR, not on the registries here): a column whose hint
// goes to the text field it holds.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Puts the hint on the held field, where the real TextInputLayout draws the hint itself as a
     * floating label.
     */
    public void setHint(CharSequence hint) {
        ((EditText) getChildAt(0)).setHint(hint);
    }
}
