package com.unity3d.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import zalroria.ikara.ikarasdk.R;

/**
 * The two short game sounds that may overlap (a falling coin, a button click), played from one
 * SoundPool. A sound plays only once it is loaded; release frees the pool.
 */
public class SoundEffectManager {
    private final SoundPool soundPool;
    private int soundFallIcoin;
    private int soundClickButton;
    private float volume = 0f;

    public SoundEffectManager() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    public void loadSoundFallIcoin(Context context) {
        soundFallIcoin = soundPool.load(context, R.raw.sound_fall_icoin, 1);
    }

    public void loadsoundClickButton(Context context) {
        soundClickButton = soundPool.load(context, R.raw.sound_click_button, 1);
    }

    public void playSoundFallIcoin() {
        soundPool.play(soundFallIcoin, volume, volume, 1, 0, 1f);
    }

    public void playsoundClickButton() {
        soundPool.play(soundClickButton, volume, volume, 1, 0, 1f);
    }

    /**
     * Applies to the next plays. SoundPool expects a value from 0.0 to 1.0.
     */
    public void setVolumeSound(float volume) {
        this.volume = volume;
    }

    public void release() {
        soundPool.release();
    }
}
