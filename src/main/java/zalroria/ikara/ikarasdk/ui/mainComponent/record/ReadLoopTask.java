package zalroria.ikara.ikarasdk.ui.mainComponent.record;

import zalroria.ikara.nativelib.livestream.LiveStreamClient;

/**
 * The live-stream playback thread's body: runs the client's read loop. The second argument names
 * which loop; 2 is the playback loop, the only one there is.
 */
public final class ReadLoopTask implements Runnable {
    private final LiveStreamClient client;
    private final int which;

    public ReadLoopTask(LiveStreamClient client, int which) {
        this.client = client;
        this.which = which;
    }

    @Override
    public void run() {
        if (which == 2) {
            LiveStreamClient.runReadLoop(client);
        }
    }
}
