/*
 * Checks what the main activity shows at start and how its drawer, menu and settings respond.
 * clickDrawer, also used by VoiceTest, finds drawer rows by item id, not by position. It then
 * flushes fragment transactions so callers see the new content at once.
 */
package com.mimerio.evoclient.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.mimerio.evoclient.preference.Preferences;
import com.theofilos.chamalis.evoptt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ServerListFragment;

public class StartTest extends AppTest {
    /**
     * Clicks every row whose id equals id, so an id absent from the drawer clicks nothing and the
     * caller's assertion fails. executePendingTransactions makes a replaced fragment visible to
     * findFragmentById without running the looper.
     */
    public static void clickDrawer(EVOPTTActivity activity, int id) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++)
            if (drawer.getItemIdAtPosition(i) == id)
                drawer.performItemClick(null, i, id);
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void startsOnTheLoginScreenInTheThemeTheSettingNames() {
        // apply is enough: the in-memory preferences change at once, and start reads them
        // afterwards.
        prefs().edit().putString("theme", "solarizedDark").apply();
        start(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ServerListFragment);
        assertEquals("Saved servers", activity.getTitle().toString());
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The theme named by the setting must resolve colorBackground to this opaque colour.
        assertEquals(0xff002b36, background.data);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Before any connection the drawer holds four rows.
        assertEquals(4, drawer.getCount());
        // The home item opens the drawer.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.drawerLayout.isOpen());
    }

    @Test
    public void drawerOpensSettingsWebsiteAndExit() {
        start(null);
        // Drawer ids 7, 9, 6 and 8 lead to the settings activity, the website view intent, the
        // server list and finishing; only 8 may finish the activity.
        clickDrawer(activity, 7);
        assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickDrawer(activity, 9);
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://ptt-vendor.example", website.getDataString());
        clickDrawer(activity, 6);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ServerListFragment);
        assertFalse(activity.isFinishing());
        clickDrawer(activity, 8);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsChangeThemeScreenAndVolumeStream() {
        // The settings screen is built by itself first, to check that it defines handset_mode.
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        assertNotNull(settings.findPreference("handset_mode"));
        start(null);
        // The running activity reacts to commits: stay_awake sets or clears FLAG_KEEP_SCREEN_ON on
        // its window, and handset_mode moves volume keys to the voice-call stream.
        prefs().edit().putBoolean("stay_awake", true).commit();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs().edit().putBoolean("stay_awake", false).commit();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs().edit().putBoolean("handset_mode", true).commit();
        assertEquals(AudioManager.STREAM_VOICE_CALL, activity.getVolumeControlStream());
        EVOPTTActivity before = activity;
        // A theme change recreates the activity, so the test waits until the controller holds a
        // different instance.
        prefs().edit().putString("theme", "dark").commit();
        await(() -> controller.get() != before);
    }

    @Test
    public void helpShowsItsDialogAndBackFinishes() {
        start(null);
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Back on the start screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
