/* Agora stand-in: a plain stand-in for the Agora RTC SDK (io.agora.rtc2), whose engine is a native library that
 * cannot load here. It keeps the calls' state, joins channels in this process and reports joins and leaves; no
 * audio or video flows. Only the members the SDK calls. */
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;
    public int mirrorMode;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
