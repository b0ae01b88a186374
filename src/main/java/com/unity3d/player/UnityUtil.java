/*
 * Owns a UnityPlayer and the game's sound players. It forwards activity lifecycle, input and
 * memory events to the player and plays named sounds on request. initUnityPlayer must run before
 * injectEvent, onNewIntent and destroy, which use the player without a null check; the other
 * lifecycle methods skip their work while it is null. initSound must run before soundClickButton,
 * which starts most players directly. closeAudio releases the seven MediaPlayer fields and sets
 * them to null, after which setVolumeForType skips them.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Objects;

import zalroria.ikara.ikarasdk.R;

public class UnityUtil {
    public UnityPlayer unityPlayer;
    private SoundEffectManager soundEffectManager;
    /**
     * Both lifecycle callbacks are empty, so quit and unload events from Unity cause nothing here.
     */
    public void initUnityPlayer(Activity context){
        unityPlayer = new UnityPlayer(context, new IUnityPlayerLifecycleEvents() {
            @Override
            public void onUnityPlayerQuitted() {
            }
            @Override
            public void onUnityPlayerUnloaded() {
            }

        });
    }
    public void pause(Activity context) {
        // The multi-window mode is saved even when the player has not been created.
        MultiWindowSupport.saveMultiWindowMode(context);
        if (unityPlayer != null)
            unityPlayer.pause();
    }

    /**
     * MediaPlayer.create returns null when a resource cannot be prepared, so any of these fields
     * may end up null.
     */
    public void initSound(Context context)
    {
        soundEffectManager = new SoundEffectManager();
        soundEffectManager.loadSoundFallIcoin(context);
        soundEffectManager.loadsoundClickButton(context);

        soundCollectIcoin = MediaPlayer.create(context, R.raw.sound_collect_icoin);
        soundCountdown = MediaPlayer.create(context, R.raw.sound_countdown);
        soundCountdownting = MediaPlayer.create(context, R.raw.sound_countdownting);
        soundShakeDice = MediaPlayer.create(context, R.raw.sound_shake_dice);
        // The shake-dice sound repeats until stopAudio stops it or soundClickButton rebuilds it.
        soundShakeDice.setLooping(true);

        soundShowResult = MediaPlayer.create(context, R.raw.sound_show_result);
        soundStartBetting = MediaPlayer.create(context, R.raw.sound_start_betting);
        soundTop3 = MediaPlayer.create(context, R.raw.sound_top3);

    }

    /**
     * The new volume reaches every player and the effect manager that exist now, through
     * setVolumeForType.
     */
    public void setVolume(float volume )
    {
        this.volume = volume;
        setVolumeForType();
    }

    public void closeAudio()
    {
        if( soundCollectIcoin != null )
        {
            soundCollectIcoin.release();
            soundCollectIcoin = null;
        }
        if( soundCountdown != null )
        {
            soundCountdown.release();
            soundCountdown = null;
        }

        if( soundCountdownting != null )
        {
            soundCountdownting.release();
            soundCountdownting = null;
        }

        if( soundShakeDice != null )
        {
            soundShakeDice.release();
            soundShakeDice = null;
        }

        if( soundShowResult != null )
        {
            soundShowResult.release();
            soundShowResult = null;
        }


        if( soundStartBetting != null )
        {
            soundStartBetting.release();
            soundStartBetting = null;
        }


        if( soundTop3 != null )
        {
            soundTop3.release();
            soundTop3 = null;
        }

        // The manager is released, but the field keeps its reference.
        if( soundEffectManager != null )
        {
            soundEffectManager.release();
        }
    }

    /**
     * The current volume field is applied as the same level to the left and right channels.
     */
    public void setVolumeForType()
    {
        if( soundCollectIcoin != null )
        {
            soundCollectIcoin.setVolume(volume, volume);
        }

        if( soundCountdown != null )
        {
            soundCountdown.setVolume(volume, volume);
        }

        if( soundCountdownting != null )
        {
            soundCountdownting.setVolume(volume, volume);
        }

        if( soundShakeDice != null )
        {
            soundShakeDice.setVolume(volume, volume);
        }

        if( soundShowResult != null )
        {
            soundShowResult.setVolume(volume, volume);
        }

        if( soundStartBetting != null )
        {
            soundStartBetting.setVolume(volume, volume);
        }

        if( soundTop3 != null )
        {
            soundTop3.setVolume(volume, volume);
        }

        if( soundEffectManager != null )
        {
            soundEffectManager.setVolumeSound(volume);
        }
    }



    /**
     * start and onResume both resume the player. stop pauses like pause but does not save the
     * multi-window mode.
     */
    public void start(Activity context) {

        if (unityPlayer != null)
            unityPlayer.resume();
    }

    public void stop(Activity context) {
        if (unityPlayer != null)
            unityPlayer.pause();
    }

    public void onResume(Activity context) {
        if (unityPlayer != null)
            unityPlayer.resume();
    }

    /**
     * There is no null check, so initUnityPlayer must have run first.
     */
    public boolean injectEvent(KeyEvent keyEvent) {
        return unityPlayer.injectEvent(keyEvent);
    }

    public boolean injectEvent(MotionEvent motionEvent) {
        return unityPlayer.injectEvent(motionEvent);
    }

    public void windowFocusChanged(boolean hasFocus) {
       if (unityPlayer != null)
            unityPlayer.windowFocusChanged(hasFocus);
    }

    public void onConfigurationChange(Configuration newConfig) {
        // A null configuration is ignored.
        if (newConfig != null)
            if (unityPlayer != null)
                unityPlayer.configurationChanged(newConfig);
    }

    public void onLowMemory() {

        if (unityPlayer != null)
            unityPlayer.lowMemory();
    }

    /**
     * Every other trim level is ignored.
     */
    public void onTrimMemory(int level) {
        // 15 is TRIM_MEMORY_RUNNING_CRITICAL
        if (level == 15)
            if (unityPlayer != null)
                unityPlayer.lowMemory();
    }

    public void onNewIntent(Intent intent) {

       unityPlayer.newIntent(intent);
    }


    public void destroy() {
        unityPlayer.kill();
    }


    /**
     * The checks are separate ifs compared with Objects.equals, so at most one name matches. A
     * null or unknown name plays nothing. context is used only to rebuild the shake-dice player.
     */
    public void soundClickButton(Context context, String soundName)
    {
        if (Objects.equals(soundName, "sound_fall_icoin")) {
            soundEffectManager.playSoundFallIcoin();
        }

        if (Objects.equals(soundName, "sound_click_button")) {
            soundEffectManager.playsoundClickButton();
        }

        if (Objects.equals(soundName, "sound_collect_icoin")) {
            soundCollectIcoin.start();
        }

        if (Objects.equals(soundName, "sound_countdown")) {
            soundCountdown.start();
        }

        if (Objects.equals(soundName, "sound_countdownting")) {
            soundCountdownting.start();
        }

        // Each request for this sound throws away the old player and creates a new one, so
        // playback restarts from the beginning at the current volume.
        if (Objects.equals(soundName, "sound_shake_dice")) {

            if (soundShakeDice != null) {
                // Stop playback and release MediaPlayer resources
                soundShakeDice.reset(); // Resets the MediaPlayer to the idle state
                soundShakeDice.release(); // Releases MediaPlayer resources
                soundShakeDice = null;
            }

            soundShakeDice = MediaPlayer.create(context, R.raw.sound_shake_dice);
            // If creation fails, nothing plays and the field stays null.
            if (soundShakeDice != null) {
                soundShakeDice.setVolume(volume, volume);
                soundShakeDice.setLooping(true);
                soundShakeDice.start();
            }
        }

        if (Objects.equals(soundName, "sound_show_result")) {
            soundShowResult.start();
        }

        if (Objects.equals(soundName, "sound_start_betting")) {
            soundStartBetting.start();
        }

        if (Objects.equals(soundName, "sound_top3")) {
            soundTop3.start();
        }


    }

    /**
     * Only the shake-dice sound is stopped. reset leaves the player idle, and the next request for
     * this sound rebuilds it anyway.
     */
    public void stopAudio() {

        if (soundShakeDice != null) {
            try {
                if (soundShakeDice.isPlaying()) {
                    soundShakeDice.stop();
                }
                soundShakeDice.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each field is null until initSound runs, and null again after closeAudio.
     */
    MediaPlayer soundCollectIcoin;
    MediaPlayer soundCountdown;
    MediaPlayer soundCountdownting;
    MediaPlayer soundShakeDice;
    MediaPlayer soundShowResult;
    MediaPlayer soundStartBetting;
    MediaPlayer soundTop3;
    /**
     * Stays 1, the MediaPlayer default, until setVolume is called. Only players created in
     * soundClickButton pick it up when they are built.
     */
    float volume = 1f;
}
