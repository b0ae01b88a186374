// Stand-in for the host app's main activity (a Flutter activity of the host program, not to be had here):
// only the members app/bridge uses. A caller drives app/bridge's method-call handlers with this activity;
// what the handlers send back to the host goes to recordChannel or liveRoomChannel, which keep it.
package com.yokara.v3;

import android.app.Activity;

import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends Activity {

    /** The channel the recording calls and replies go over. */
    public MethodChannel recordChannel = new MethodChannel();

    /** The channel the live-room calls and the room's reports go over. */
    public MethodChannel liveRoomChannel = new MethodChannel();

    /** True while a "record" call from the host waits to be handled. */
    public boolean recordCallPending;

    /** True while a live-room call from the host waits to be handled. */
    public boolean liveRoomCallPending;

    /** The reply a "stopLiveRoom" call keeps until the room has stopped. */
    public MethodChannel.Result stopLiveRoomResult;
}
