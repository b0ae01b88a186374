package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment
import java.util.Date
import model.Comment
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.YoKaraTalkRoomViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.CommentBoxView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.GiftFullScreenViewNew
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ChangeTypeRoomView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.FooterYokaraView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.HeaderYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListChairYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.ListCommentYokaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYoKaraTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LiveStageYokaraTalkViewTablet
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.LuckyGiftTalkView
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk.MainYoKaraUserLiveView
import zalroria.ikara.ikarasdk.utils.ToastUtils

open class ChatRoomFragment2 :
    Fragment(),
    LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener,
    FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener,
    GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener,
    YoKaraTalkRoomViewModel.ViewModelListener,
    LiveStageYoKaraTalkView.LiveStageListener,
    ListChairYokaraTalkView.ChairListener,
    ChangeTypeRoomView.ChangeTypeRoomListener,
    LiveStageYokaraTalkViewTablet.LiveStageListener,
    MainYoKaraUserLiveView.LyricClickListener {

    private var userReply: User? = null
    private var mcInfo: User? = null
    private var newComment: Comment? = null
    var currentSongLiveStream: Song? = null

    override fun onMCClick() {
        // A null isLogin counts as logged out, so only an explicit true gets past here.
        if (user.isLogin == true) {
            if (mcInfo != null) {
                // Case-sensitive match; a null MC id matches only a null user id. A match means
                // the current user is the MC and is asked to step down.
                if (mcInfo?.facebookId.equals(
                        user.facebookId,
                        false
                    )
                ) {
                    ConfirmDialog2(
                        this@ChatRoomFragment2.requireActivity(),
                        getString(StringRes.room_remove_mc),
                        getString(StringRes.common_yes),
                        getString(StringRes.common_no),
                        {
                            // Only while playing: if someone else owns the song being streamed,
                            // the MC mic is stopped; otherwise the chair view is shown instead.
                            if (effectViewModel.getIsPlaying()) {
                                if (currentSongLiveStream?.owner?.facebookId != user.facebookId) {
                                    stopMicMC(true)
                                } else {
                                    showViewChairWhenMCStopLive()
                                }
                            }
                            // Runs after confirmation whether or not anything was playing.
                            viewModel.removeMC(liveRoom.id.toString())
                        }, {}
                    )
                } else {
                    // Only the room owner may remove another user's MC; everyone else just gets a
                    // toast naming the current MC.
                    if (liveRoom.owner.facebookId.equals(user.facebookId, false)) {
                        ConfirmDialog2(
                            requireActivity(),
                            getString(StringRes.room_owner_remove_mc)
                                .format(mcInfo?.name),
                            true,
                            {
                                viewModel.removeMC(liveRoom.id.toString())
                            }, {}
                        )
                    } else {
                        ToastUtils.longToast(
                            this@ChatRoomFragment2,
                            getString(StringRes.room_mc_exist)
                                .format(mcInfo?.name)
                        )
                    }
                }
            } else {
                // No MC yet, so the user is offered the MC seat.
                ConfirmDialog2(
                    this@ChatRoomFragment2.requireActivity(),
                    getString(StringRes.room_add_mc),
                    getString(StringRes.onto_chair),
                    getString(StringRes.common_cancel),
                    {
                        viewModel.addMC(liveRoom.id.toString())
                    }, {}
                )
            }

        } else {
            openLoginView()
        }
    }

    override fun onSendComment(newCommentString: String) {
        // The reply target only counts while the comment still starts with the replied user's name
        val targetFacebookId =
            if (userReply != null && newCommentString.startsWith(userReply?.name ?: "")) {
                userReply?.facebookId
            } else {
                null
            }
        if (newCommentString.isNotEmpty()) {
            // Fetched once so the local comment and the one sent to the view model share the same
            // key.
            val keyComment =
                viewModel.getKeyComment(liveRoom.id.toLong())
            val commentP = Comment()
            commentP.dateTime = Date().time
            commentP.message = newCommentString
            commentP.idFirebase = keyComment
            commentP.userId = user.facebookId
            commentP.userName = user.name
            // A missing level is stored as 0.
            commentP.userLevel = user.level?.toInt() ?: 0
            commentP.userProfile = user.profileImageLink
            commentP.userType = user.roomUserType
            commentP.vipInfo = user.vipInfo
            commentP.roomType = "COMMENT"
            commentP.targetId = targetFacebookId
            // If several CommentFrame items are equipped, the last one in the list sets the colour
            // and resource.
            user.shopEquips?.forEach {
                if (it.type == "CommentFrame") {
                    commentP.colorCode = it.colorCode
                    commentP.resourceUrl = it.resourceUrl
                }
            }
            userReply?.let {
                commentP.targetName = it.name
            }
            // The view model only receives the text, key, target and room id, not this object.
            newComment = commentP
            viewModel.addComment(
                newCommentString,
                keyComment,
                targetFacebookId,
                liveRoom.id.toString()
            )
        }
        // Cleared even when the text is empty, so a reply target never carries over to the next
        // send.
        userReply = null
    }

}
