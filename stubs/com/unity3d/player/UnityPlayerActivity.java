// Stand-in for the Unity export's com.unity3d.player.UnityPlayerActivity (the Unity engine is not to be had
// here). The activity starts with an empty player view and, as the game's close button would, finishes at
// once with the close result the room reads: RESULT_OK and the extra "unity" = "onCloseGameView".
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.getView().post(this::closeGameView);
    }

    /** What the game's close button does: the activity finishes with the close result. */
    private void closeGameView() {
        if (isFinishing()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("unity", "onCloseGameView");
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.kill();
        super.onDestroy();
    }

    @Override
    public void onUnityPlayerUnloaded() {
    }

    @Override
    public void onUnityPlayerQuitted() {
    }
}
