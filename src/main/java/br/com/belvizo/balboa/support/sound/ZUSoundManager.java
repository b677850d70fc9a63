/*
 * Loads both sounds into one SoundPool on the first getInstance. The effects switch lives in the
 * BALBOA_SOUND preferences. Each play reads the switch anew, so a toggle takes effect on the next
 * sound.
 */
package br.com.belvizo.balboa.support.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.ZUApplication;

/**
 * The open and close sound effects, played only while effects are on (the saved choice, on by
 * default).
 */
public class ZUSoundManager {

    private static final String KEY_FX = "fxEnabled";

    private static ZUSoundManager instance;

    final SoundPool soundPool;
    private final int openSound;
    private final int closeSound;

    private ZUSoundManager() {
        Context context = ZUApplication.getContext();
        // At most two streams play at once, enough for open and close to overlap.
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        // The IDs that load returns are what play takes later.
        openSound = soundPool.load(context, R.raw.open, 1);
        closeSound = soundPool.load(context, R.raw.close, 1);
    }

    public static ZUSoundManager getInstance() {
        if (instance == null) {
            instance = new ZUSoundManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return ZUApplication.getContext().getSharedPreferences("BALBOA_SOUND", Context.MODE_PRIVATE);
    }

    public boolean isFXEnabled() {
        // True while the switch has never been saved.
        return preferences().getBoolean(KEY_FX, true);
    }

    public void toggleFX() {
        // Reads the current value, then writes its opposite.
        preferences().edit().putBoolean(KEY_FX, !isFXEnabled()).commit();
    }

    public void playOpen() {
        play(openSound);
    }

    public void playClose() {
        play(closeSound);
    }

    private void play(int sound) {
        if (isFXEnabled()) {
            // Full volume on left and right, priority 1, loop 0 (play once), rate 1 (normal
            // speed).
            soundPool.play(sound, 1f, 1f, 1, 0, 1f);
        }
    }
}
