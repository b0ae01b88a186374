/*
 * Shows the view of the UnityPlayer held by a UnityUtil inside a fragment, sized from the window
 * height given to newInstance. setUnityUtil must be called before the view is created, because
 * onCreateView reads unityUtil.unityPlayer. Each time the view is created, the "user" string is
 * also sent to the Unity object "BetTable".
 */
package com.unity3d.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class UnityPlayerFragment extends Fragment {
    String value;
    UnityUtil unityUtil;

    public UnityPlayerFragment() {
    }


    /**
     * The width is stored, but onCreateView reads only the height and the user.
     */
    public static UnityPlayerFragment newInstance(float width, float height, String user) {
        UnityPlayerFragment fragment = new UnityPlayerFragment();
        Bundle args = new Bundle();
        args.putString("user", user);
        args.putFloat("width", width);
        args.putFloat("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    public void callMethod(String objName1, String methodName1, String methodVal) {
        UnityPlayer.UnitySendMessage(objName1, methodName1, methodVal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Arguments exist only when the fragment came from newInstance. A fragment built with the
        // empty constructor has none.
        Bundle args = getArguments();
        value = args.getString("user");
        float windowHeight = args.getFloat("height");
        float logicHeight = 896;
        float heightPlayer = 553;
        // For a window height of 1344 the ratio is 1.5, so the scaled value is 829.5, which
        // becomes 829, and the other side is about 621 before truncation.
        float ratioScreen =   windowHeight / logicHeight;

        // Scale the player height to the window height
        float widthAfterScaling = heightPlayer * ratioScreen;

        int widthAfterConverted = (int) widthAfterScaling;
        int heightAfterConverted = (int) (widthAfterScaling*0.74864376f);

        // FrameLayout.LayoutParams takes width and then height, so the view's width is
        // heightAfterConverted and its height is widthAfterConverted.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                heightAfterConverted,
                widthAfterConverted
        );


        // This is sent before the view is returned, and again every time the view is recreated.
        callMethod("BetTable","ReceiveParameter",value);
        unityUtil.unityPlayer.getView().setLayoutParams(layoutParams);


        return unityUtil.unityPlayer.getView();
    }

    public void setUnityUtil(UnityUtil unityUtil) {
        this.unityUtil = unityUtil;
    }
}
