package com.mimerio.evoclient.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.theofilos.chamalis.evoptt.R;

/**
 * The settings screen.
 */
public class Preferences extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
