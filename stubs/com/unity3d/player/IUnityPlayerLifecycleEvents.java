// Stand-in for Unity's com.unity3d.player.IUnityPlayerLifecycleEvents (the Unity engine is not to be had
// here): only the members the SDK uses. What a UnityPlayer tells its owner when the game unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {

    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
