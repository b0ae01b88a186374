// Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine, a native library, is not to be had
// here): only the members the SDK calls. The player is an empty view; no game runs. Lifecycle calls keep
// their state, events are not handled, and UnitySendMessage keeps each message it was sent.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final List<String[]> sMessages = Collections.synchronizedList(new ArrayList<String[]>());

    private final IUnityPlayerLifecycleEvents mLifecycleEvents;
    private boolean mResumed;
    private boolean mKilled;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        mLifecycleEvents = lifecycleEvents;
    }

    /** Sends a message to a game object's method; the stand-in keeps it as {object, method, value}. */
    public static void UnitySendMessage(String gameObject, String methodName, String value) {
        sMessages.add(new String[]{gameObject, methodName, value});
    }

    /** The messages UnitySendMessage was sent, oldest first. */
    public static List<String[]> sentMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }

    public View getView() {
        return this;
    }

    public void pause() {
        mResumed = false;
    }

    public void resume() {
        mResumed = !mKilled;
    }

    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
    }

    /** Ends the game: the player stops and tells its owner it quit. */
    public void kill() {
        if (mKilled) {
            return;
        }
        mKilled = true;
        mResumed = false;
        if (mLifecycleEvents != null) {
            mLifecycleEvents.onUnityPlayerQuitted();
        }
    }
}
