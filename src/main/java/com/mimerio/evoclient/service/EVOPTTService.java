package com.mimerio.evoclient.service;

import android.media.AudioManager;

import com.mimerio.jumble.JumbleService;

import unnamed.ConnectionCallback;
import unnamed.PreferenceStore;

/**
 * The voice service: its observers, the audio route and push-to-talk.
 */
public class EVOPTTService extends JumbleService {
    public class AudioRouter {
        /** Voice to the earpiece in handset mode, else to the loudspeaker. */
        public void start() {
            boolean handset = new PreferenceStore(EVOPTTService.this).isHandsetMode();
            AudioManager audio = getSystemService(AudioManager.class);
            audio.setMode(handset ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audio.setSpeakerphoneOn(!handset);
        }
    }

    public final AudioRouter audioRouter = new AudioRouter();

    public void registerCallback(ConnectionCallback callback) {
        w_2.list.add(callback);
    }

    public void unregisterCallback(ConnectionCallback callback) {
        w_2.list.remove(callback);
    }

    /** Talks while the key is held, or toggles talking when the toggle setting is on. */
    public void onTalkKeyDown() {
        if (s())
            setSpeaking(!new PreferenceStore(this).isPushToTalkToggle() || !audioStatus.speaking);
    }

    public void onTalkKeyUp() {
        if (s() && !new PreferenceStore(this).isPushToTalkToggle())
            setSpeaking(false);
    }
}
