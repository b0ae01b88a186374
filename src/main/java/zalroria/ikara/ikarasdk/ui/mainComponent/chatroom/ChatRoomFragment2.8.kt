package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.YoKaraTalkRoomViewModel.ViewModelListener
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

/**
 * The fragment itself implements the widget and view model listener interfaces, so one instance
 * receives the callbacks from every chat room view.
 */
open class ChatRoomFragment2 : Fragment(),
    LuckyGiftTalkView.LuckyGiftListener,
    HeaderYoKaraTalkView.Listener, FooterYokaraView.FooterListener,
    ListCommentYokaraTalkView.CommentListListener,
    GiftFullScreenViewNew.GiftEventListener,
    CommentBoxView.CommentListener,
    ViewModelListener, LiveStageYoKaraTalkView.LiveStageListener, ListChairYokaraTalkView.ChairListener, ChangeTypeRoomView.ChangeTypeRoomListener, LiveStageYokaraTalkViewTablet.LiveStageListener, MainYoKaraUserLiveView.LyricClickListener {

    companion object

    // Registers the handlers for the room's requests and data once the socket is connected.
    fun initAfterConnectSocketSuccess() {
        viewModel.setRoomId(liveRoom.id.toLong())
        viewModel.setFacebookIdRequest(user.facebookId)

        subscribeFirebase()
        // The latency observer is attached before getAndroidLatency fires, so the response cannot
        // arrive before anything is listening for it.
        viewModel.getAndroidLatencyRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentLatencyConfigHandler(this),
                    null,
                    ChatRoomFragmentLatencyConfigErrorHandler
                )
            })
        viewModel.getAndroidLatency(requireActivity())


        // Each observe call is scoped to this fragment's lifecycle and adds a new observer.
        // Calling this method twice would make every handler run twice for each result.
        viewModel.inviteJoinFamilyRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ShowMessageCallback(this),
                    null,
                    IgnoreErrorCallback
                )
            }
        )
        viewModel.addFriendRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ShowFailureMessage(this),
                    null,
                    NoOpErrorAction
                )
            }
        )
        viewModel.removeFriendRequestObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, NoOpSuccessCallback, null, NoOpErrorCallback) }
        )
        viewModel.unblockNickRequestObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, NoOpSuccessHandler, null, NoOpErrorHandler) }
        )
        // Day, week and month rankings come from separate observables, each with its own handler
        // pair, so each one can arrive and fail on its own.
        viewModel.topUserInLiveRoomDayRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentTopUserDayHandler(this),
                    null,
                    ChatRoomFragmentTopUserDayErrorHandler
                )
            }
        )
        viewModel.topUserInLiveRoomWeekRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentTopUserWeekHandler(this),
                    null,
                    ChatRoomFragmentTopUserWeekErrorHandler
                )
            }
        )
        viewModel.topUserInLiveRoomMonthRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentTopUserMonthHandler(this),
                    null,
                    ChatRoomFragmentTopUserMonthErrorHandler
                )
            }
        )
        viewModel.getFriendsStatusRequestLuckyGiftObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, ChatRoomFragmentFriendStatusHandler(this), null, ChatRoomFragmentFriendStatusErrorHandler) }
        )
        viewModel.getLuckyGiftsHistoryRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentLuckyGiftDetailHandler(this),
                    null,
                    ChatRoomFragmentLuckyGiftDetailErrorHandler
                )
            }
        )

        viewModel.takeLuckyGiftRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ChatRoomFragmentLuckyGiftAdapterHandler(this),
                    null,
                    ChatRoomFragmentLuckyGiftAdapterErrorHandler
                )
            }
        )

        viewModel.allLuckyGiftsGaveRequestObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, AllLuckyGiftsGaveHandler(this), null, AllLuckyGiftsGaveErrorHandler) }
        )

        // Only a failed add-MC result is surfaced, as a long toast with the server message. A
        // successful result changes nothing here.
        viewModel.addMCObservable.observe(this, FunctionObserver {
            if (it.status.equals(RequestStatus.FAILED)) ToastUtils.longToast(this, it.message)
        })


        viewModel.renewLiveRoomRequestObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    RenewResultHandler(this),
                    null,
                    RenewErrorHandler
                )
            }
        )

        viewModel.roomBulletinObserve.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    BulletinUpdateHandler(this),
                    null,
                    BulletinErrorHandler
                )
            }
        )

        viewModel.roomNameObserve.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    RoomNameUpdateHandler(this),
                    null,
                    RoomNameErrorHandler
                )
            }
        )

        viewModel.roomIsLuckyGiftObserve.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    RoomIsLuckyGiftHandler(this),
                    null,
                    RoomIsLuckyGiftErrorHandler
                )
            }
        )
        viewModel.roomMCInfoObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, RoomMCInfoHandler(this), null, RoomMCInfoErrorHandler) }
        )
        viewModel.roomIsMCObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, RoomIsMCHandler(this), null, RoomIsMCErrorHandler) }
        )
        viewModel.topUsersGiftLiveObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, TopGiftListCallback(this), null, TopGiftListFailureCallback) }
        )
        viewModel.roomEntryEffectObserve.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, CommentEntryHandler(this), null, CommentEntryFailureHandler) }
        )

        viewModel.getAllFollowingUserStatus()

        viewModel.getAllFollowingUserStatusObserver.observe(
            this,
            FunctionObserver { c_ -> handleNetworkResult(c_!!, FollowListHandler(this), null, FollowListFailureHandler(this)) }
        )

        onHandlePositionLiveStream()
        viewModel.roomKindObserve.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, RoomKindSuccessHandler, null, NoOpDataConsumer)
        })
        viewModel.privacyLevelObserve.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, PrivacyLevelHandler(this), null, PrivacyLevelErrorHandler)
        })
        viewModel.exitZodiacGameStatusObserver.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, ExitZodiacGameSuccessHandler, null, ExitZodiacGameErrorHandler)
        })

        yoKaraTalkRoomViewModel.savePartnerDurationTimeStatusObserver.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, SavePartnerDurationSuccessHandler, null, SavePartnerDurationErrorHandler)
        })

        viewModel.collaboratorIdObserve.observe(this, FunctionObserver { c_ ->
            handleNetworkResult(c_!!, CollaboratorIdHandler(this), null, CollaboratorIdErrorHandler)
        })
        viewModel.progressTaskStatusObserver.observe(
            this,
            FunctionObserver { c_ ->
                handleNetworkResult(
                    c_!!,
                    ProgressTaskUpdateHandler(this),
                    null,
                    NoOpTaskResultConsumer
                )
            }
        )

        yoKaraTalkRoomViewModel.joinDuetSongObservable.observe(this, FunctionObserver {

        })

    }

}
