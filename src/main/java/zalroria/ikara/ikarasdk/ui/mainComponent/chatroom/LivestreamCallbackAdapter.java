/*
 * Routes three callbacks to static handlers, each casting the stored owner: onSuccess goes to
 * ChatRoomFragment2 with the result cast to Result, onFailure to MixStreamPlayer, and send5Second
 * to LiveStreamViewModel.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom;

import result.Result;

import result.ResultCallback;

import listener.Listener;

import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.LiveStreamViewModel;

import zalroria.ikara.nativelib.livestream.LiveStreamClient;

import zalroria.ikara.nativelib.livestream.MixStreamPlayer;

public final class LivestreamCallbackAdapter implements ResultCallback, LiveStreamClient.Send5SecondListener, Listener {
  /**
   * Since each callback casts owner to a different type, an instance may only be used for the
   * callback matching its owner; other calls throw ClassCastException unless owner is null.
   */
  public final Object owner;

  public LivestreamCallbackAdapter(Object self) {
    owner = self;
  }

  @Override
  public final void onSuccess(Object result) {
    ChatRoomFragment2.lambda$new$9((ChatRoomFragment2) this.owner, (Result) result);
  }

  @Override
  public final void onFailure(Exception error) {
    MixStreamPlayer.lambda$active$17((MixStreamPlayer) this.owner, error);
  }

  @Override
  public final void send5Second(boolean enabled) {
    LiveStreamViewModel.lambda$new$2((LiveStreamViewModel) this.owner, enabled);
  }
}
