/*
 * Keeps one lazily created shared instance that forwards audio, volume, wallet and close-view
 * requests to a single registered listener. Each request is dropped silently while no listener is
 * set, and setListener replaces any earlier listener.
 */
package com.unity3d.player;

public class NativeBridge {

    private static NativeBridge instance;

    private NativeBridgeListener listener;

    public static NativeBridge getInstance() {
        if (instance == null) {
            instance = new NativeBridge();
        }
        return instance;
    }

    public void setListener(NativeBridgeListener listener) {
        this.listener = listener;
    }

    public void playAudio(String audioName) {
        if (listener != null) {
            listener.onPlayAudio(audioName);
        }
    }

    /**
     * The name is not passed on, because onStopAudio takes no arguments.
     */
    public void stopAudio(String audioName) {
        if (listener != null) {
            listener.onStopAudio();
        }
    }

    public void setVolume(String volume) {
        if (listener != null) {
            listener.onSetVolume(volume);
        }
    }

    public void OpenWallet(){
        if (listener != null) {
            listener.onOpenWallet();
        }
    }

    public void CloseGameView(){
        if (listener != null) {
            listener.onCloseGameView();
        }
    }

    public interface NativeBridgeListener {
        void onPlayAudio(String audioName);
        void onStopAudio();
        void onSetVolume(String volume);
        void onOpenWallet();
        void onCloseGameView();
    }
}
