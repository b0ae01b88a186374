/*
 * Backs a live chat room screen by turning UI calls into signed server requests and exposing the
 * replies as LiveData. Most one-shot requests follow one path. A public method fills a request
 * with the device id, platform, language and package name from spUtils and posts it to a private
 * SingleLiveEvent. A switchMap on that event then serializes and encrypts the request and turns
 * the repository Flow into LiveData for the UI. Room-state observers all hang off the shared
 * roomId event, and other actions call cloud functions directly, returning a Task whose
 * continuation parses the reply into ApiResponse.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import android.content.Context
import android.media.AudioManager
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson

import androidx.lifecycle.asLiveData

import firebase.FirebaseProvider

import kotlinx.coroutines.Dispatchers

import messages.AddCommentRequest
import messages.PasswordRequest as AddFriendRequest
import messages.RoomIdRequest as AddMcRequest
import messages.AndroidLatencyRequest
import messages.LuckyGiftRequest as AllLuckyGiftsGaveRequest
import messages.AuthenPasswordRequest
import messages.ChairRequest
import messages.ChangeRoomTypeRequest
import messages.ChatMessageRequest
import messages.ComboGiftRequest
import messages.CursorRequest
import messages.FacebookIdRequest as DegradedRequest
import messages.DoneRequest
import messages.FacebookIdRequest as ExpelFromFamilyRequest
import messages.FacebookIdOnlyRequest
import messages.FacebookIdRequest
import messages.FacebookRoomJoinRequest
import messages.FacebookRoomRequest2 as FacebookRoomRequest
import messages.FacebookRoomRequest2
import messages.FirebaseTokenRequest
import messages.FriendRoomRequest
import messages.FriendsStatusRequest
import messages.GiftGaveRequest
import messages.GiftListRequest
import messages.KindRoomRequest
import messages.LiveRoomRequest
import messages.LuckyGiftGaveRequest
import messages.LuckyGiftRequest
import messages.LyricRequest2
import messages.OnlineStatusRequest
import messages.PasswordRequest
import messages.RoomIdRequest as RemoveUserOnlineRequest
import messages.ResponseWrapper
import messages.RoomIdRequest
import messages.SongRequest
import messages.SongRoomRequest
import messages.StopSongRequest
import messages.UnblockRequest
import messages.UserCredentials
import messages.UserRoomRequest
import messages.UserVersionRequest

import model.DownloadingBeat
import model.FacebookProfile
import model.ProgressTask
import model.Song
import model.User
import model.LiveRoom

import response.ApiResponse
import response.AllLuckyGiftsGaveResponse
import response.AllLuckyGiftsResponse
import response.AudioConfig
import response.FirebaseAuthData
import response.FollowingStatusResponse
import response.FriendsStatusResponse
import response.GiftList
import response.LiveRoomInfo
import response.LuckyGiftHistoryResponse
import response.LyricResponse2
import response.RenewLiveRoomResponse
import response.TakeLuckyGiftResponse
import response.TopUserDayResponse

import unnamed.CloudFunctionsCaller
import util.CallableResultExtractor

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.livedata.SingleLiveEvent
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.utils.AudioUtils
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.signature.DigitalSignature
import zalroria.ikara.nativelib.signature.SignatureEncryptor
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.ChatCallResultParser as ChatCallResultParserA
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.CallableResponseParser as CallableResultParserA
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.EndpointResponseParser as CallableResultParserB
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.FunctionResponseParser as CallableResultParserC
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.HttpsResponseParser as CallableResultParserD
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.ChatCallResultParserI0 as RemoveMCResultParser

/**
 * The repository handles all data access. spUtils supplies the device id, package name, platform,
 * language and version that the methods below stamp onto their requests.
 */
class ChatRoomViewModel(val repository: Repository, val spUtils: SpUtils) :
    BaseViewModel() {
    /**
     * Defaults to false and is written by setValueMicMCAudio or by direct assignment, since it is
     * a public var.
     */
    var isAudioEnable = false
    var isNotAddUserOnline: Boolean = false
    /**
     * The UI and this class share this list object. listDownLoad returns this same reference,
     * removeItemDownload edits it in place, and setListDownload swaps the reference, so anyone
     * holding the old list stops seeing changes after a swap.
     */
    var listDownloadBeat: MutableList<DownloadingBeat> = mutableListOf()

    var numberChair = ""

    var isCancelConnect: Boolean = false

    /**
     * Shared trigger for every room-scoped observer built with roomId.switchMap. A new id makes
     * each observed switchMap drop its old inner LiveData and start a fresh repository stream for
     * that id.
     */
    private val roomId: SingleLiveEvent<Long> = SingleLiveEvent()
    /**
     * Filled and posted by setTotalScoreRequest. Only totalGiftScoreUser listens to it.
     */
    private val totalScoreRequest: SingleLiveEvent<FriendRoomRequest> = SingleLiveEvent()

    /**
     * Each new request starts a liveData block on Dispatchers.IO. The block attaches the source
     * that Resource2.call builds from a TotalGiftScoreCollector for this view model and the
     * request. The !! throws if a null request is ever posted.
     */
    var totalGiftScoreUser: LiveData<Resource2<Long?>> =
        totalScoreRequest.switchMap {
            liveData(Dispatchers.IO) { emitSource(Resource2.call(TotalGiftScoreCollector(this@ChatRoomViewModel, it!!)::invoke)) }
        }

    /**
     * roomNameObserver collects the repository Flow for this id and emits each Resource2 in order
     * for as long as the liveData block runs.
     */
    var roomNameObserve: LiveData<Resource2<String>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) { roomNameObserver(it!!) }
        }

    /**
     * Same pattern as the room name, fed by repository.getRoomIsMC through roomMcObserver.
     */
    var roomIsMCObserve: LiveData<Resource2<Boolean>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) { roomMcObserver(it!!) }
        }

    /**
     * Fed by repository.getRoomMCInfo through roomMcInfoObserver. It restarts whenever setRoomId
     * posts a new id.
     */
    var roomMCInfoObserve: LiveData<Resource2<User>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) { roomMcInfoObserver(it!!) }
        }

    /**
     * Unlike the name and MC observers, the bulletin comes from a RoomBulletinCollector wrapped by
     * Resource2.call. It is attached with emitSource instead of being collected here.
     */
    var roomBulletinObserve: LiveData<Resource2<String>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) { emitSource(Resource2.call(RoomBulletinCollector(this@ChatRoomViewModel, it!!)::invoke)) }
        }

    /**
     * Collected from repository.getRoomIsLuckyGift by luckyGiftObserver.
     */
    var roomIsLuckyGiftObserve: LiveData<Resource2<Boolean>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) { luckyGiftObserver(it!!) }
        }

    /**
     * Emits the whole list of top gift users for the room, built through
     * TopUsersGiftLiveCollector. The item-by-item stream below is separate.
     */
    var topUsersGiftLiveObserve: LiveData<Resource2<List<User>>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) { emitSource(Resource2.call(TopUsersGiftLiveCollector(this@ChatRoomViewModel, it!!)::invoke)) }
        }

    var getTopUsersGiftItemLiveObserve: LiveData<Resource<User>> =
        roomId.switchMap {
            // Each top giver arrives on its own (added, changed or removed), not the whole list.
            liveData(Dispatchers.IO) { emitSource(Resource2.call(TopUsersGiftCollector(this@ChatRoomViewModel, it!!)::invoke)) }
        }

    /**
     * Kept outside the request and switchMap pattern. addUserOnline hands this view model to
     * AddUserOnlineResultHandler, which can reach this public field.
     */
    var addUserOnlineObservable: SingleLiveEvent<LiveRoomInfo> = SingleLiveEvent()
    /**
     * addMC likewise passes this view model to AddMCResultHandler, which can reach this field.
     */
    var addMCObservable: SingleLiveEvent<ApiResponse> = SingleLiveEvent()

    /**
     * Filled with targetId by getAllLuckyGiftsGave. The alias AllLuckyGiftsGaveRequest is
     * LuckyGiftRequest under another name.
     */
    private val allLuckyGiftsGaveRequest: SingleLiveEvent<AllLuckyGiftsGaveRequest> =
        SingleLiveEvent()
    val allLuckyGiftsGaveRequestObserver: LiveData<Resource2<AllLuckyGiftsGaveResponse>> =
        allLuckyGiftsGaveRequest.switchMap {
            // Most repository calls follow this step: serialize the whole request with GsonUtils,
            // then encrypt the string with DigitalSignature.encryption. getLyric uses
            // SignatureEncryptor instead. exitZodiacGame and the progress-task call pass their
            // string as is.
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            // asLiveData collects the repository Flow only while the result has an active
            // observer. A later request replaces this LiveData through switchMap, so the UI only
            // ever sees the latest request's reply.
            repository.getAllLuckyGiftsGave(encrypt).asLiveData()
        }

    /**
     * renewLiveRoom posts a LiveRoomRequest that carries the room id beside the common fields.
     */
    private val renewLiveRoomRequest: SingleLiveEvent<LiveRoomRequest> = SingleLiveEvent()
    val renewLiveRoomRequestObserver: LiveData<Resource2<RenewLiveRoomResponse>> =
        renewLiveRoomRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.renewLiveRoom(encrypt).asLiveData()
        }

    /**
     * Day, week and month rankings each have their own trigger and observer but use the same
     * repository call, topUsersInLiveRoom. The type field set by the getTopUsersInLiveRoom methods
     * is what tells the requests apart.
     */
    private val topUserInLiveRoomDayRequest: SingleLiveEvent<CursorRequest> = SingleLiveEvent()
    /**
     * getTopUsersInLiveRoomDay reads the cursor from this field for the next page. If it holds no
     * value when cursor > 0, the request goes out with a null cursor.
     */
    var topUserInLiveRoomDayRespone: SingleLiveEvent<TopUserDayResponse> =
        SingleLiveEvent()
    /**
     * The reply arrives here, not in topUserInLiveRoomDayRespone. Whatever should feed the next
     * page has to be stored into that field separately.
     */
    val topUserInLiveRoomDayRequestObserver: LiveData<Resource2<TopUserDayResponse>> =
        topUserInLiveRoomDayRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.topUsersInLiveRoom(encrypt).asLiveData()
        }

    /**
     * The week ranking follows the same pattern as the day ranking, reading its paging cursor from
     * topUserInLiveRoomWeekRespone.
     */
    private val topUserInLiveRoomWeekRequest: SingleLiveEvent<CursorRequest> = SingleLiveEvent()
    var topUserInLiveRoomWeekRespone: SingleLiveEvent<TopUserDayResponse> =
        SingleLiveEvent()
    val topUserInLiveRoomWeekRequestObserver: LiveData<Resource2<TopUserDayResponse>> =
        topUserInLiveRoomWeekRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.topUsersInLiveRoom(encrypt).asLiveData()
        }

    /**
     * The month ranking follows the same pattern, reading its paging cursor from
     * topUserInLiveRoomMonthRespone.
     */
    private val topUserInLiveRoomMonthRequest: SingleLiveEvent<CursorRequest> = SingleLiveEvent()
    var topUserInLiveRoomMonthRespone: SingleLiveEvent<TopUserDayResponse> =
        SingleLiveEvent()
    val topUserInLiveRoomMonthRequestObserver: LiveData<Resource2<TopUserDayResponse>> =
        topUserInLiveRoomMonthRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.topUsersInLiveRoom(encrypt).asLiveData()
        }

    /**
     * Public, unlike the other request triggers, so outside code can post a LuckyGiftGaveRequest
     * directly as well as through takeLuckyGift.
     */
    var takeLuckyGiftRequest: SingleLiveEvent<LuckyGiftGaveRequest> = SingleLiveEvent()
    val takeLuckyGiftRequestObserver: LiveData<Resource2<TakeLuckyGiftResponse>> =
        takeLuckyGiftRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.takeLuckyGift(encrypt).asLiveData()
        }

    /**
     * getLuckyGiftsHistory fills luckyGiftGaveId, which may be null, and posts it here.
     */
    private val getLuckyGiftsHistoryRequest: SingleLiveEvent<GiftGaveRequest> = SingleLiveEvent()
    val getLuckyGiftsHistoryRequestObserver: LiveData<Resource2<LuckyGiftHistoryResponse>> =
        getLuckyGiftsHistoryRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getLuckyGiftsHistory(encrypt).asLiveData()
        }

    /**
     * Kept apart from getFriendsStatusInfoUser below. Both use repository.getFriendsStatus, but a
     * reply for this trigger reaches only this observer.
     */
    private val getFriendsStatusUserGiveLuckyGift: SingleLiveEvent<FriendsStatusRequest> =
        SingleLiveEvent()
    val getFriendsStatusRequestLuckyGiftObserver: LiveData<Resource2<FriendsStatusResponse>> =
        getFriendsStatusUserGiveLuckyGift.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getFriendsStatus(encrypt).asLiveData()
        }

    /**
     * The user-info sheet's own friends-status trigger. Requests posted here never show up on the
     * lucky-gift observer above.
     */
    private val getFriendsStatusInfoUser: SingleLiveEvent<FriendsStatusRequest> =
        SingleLiveEvent()
    val getFriendsStatusInfoUserObserver: LiveData<Resource2<FriendsStatusResponse>> =
        getFriendsStatusInfoUser.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getFriendsStatus(encrypt).asLiveData()
        }


    /**
     * addFriend and removeFriend both send a PasswordRequest (AddFriendRequest is an import alias
     * for it). Only the repository call and the observer differ.
     */
    private val addFriendRequest: SingleLiveEvent<AddFriendRequest> = SingleLiveEvent()
    val addFriendRequestObserver: LiveData<Resource2<ApiResponse>> =
        addFriendRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.addFriend(encrypt).asLiveData()
        }

    private val removeFriendRequest: SingleLiveEvent<PasswordRequest> = SingleLiveEvent()
    val removeFriendRequestObserver: LiveData<Resource2<ApiResponse>> =
        removeFriendRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.removeFriend(encrypt).asLiveData()
        }

    /**
     * unblockNick fills unblockedUserId and posts it here.
     */
    private val unblockNickRequest: SingleLiveEvent<UnblockRequest> = SingleLiveEvent()
    val unblockNickRequestObserver: LiveData<Resource2<ApiResponse>> =
        unblockNickRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.unblockNick(encrypt).asLiveData()
        }

    /**
     * DegradedRequest and ExpelFromFamilyRequest are both aliases of FacebookIdRequest, the same
     * type promotedRequest uses. Only the repository call differs between the three.
     */
    private val degradedRequest: SingleLiveEvent<DegradedRequest> = SingleLiveEvent()
    val degradedRequestObserver: LiveData<Resource2<ApiResponse>> =
        degradedRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.degraded(encrypt).asLiveData()
        }

    /**
     * Result channels for the room-role actions that return a Task. The SetAdmin and SetBlockUser
     * handlers below write their parsed reply here on completion. The cancel-admin, cancel-VIP,
     * set-VIP and invite handlers are given this view model as well.
     */
    var cancelAdminForUserObservable: SingleLiveEvent<ApiResponse> = SingleLiveEvent()
    var cancelVipForUserObservable = SingleLiveEvent<ApiResponse>()
    var setAdminForUserObservable = SingleLiveEvent<ApiResponse>()
    var setBlockUserObservable = SingleLiveEvent<ApiResponse>()
    var setVipForUserObservable = SingleLiveEvent<ApiResponse>()
    var inviteMemberForUserObservable = SingleLiveEvent<ApiResponse>()

    private val promotedRequest: SingleLiveEvent<FacebookIdRequest> = SingleLiveEvent()
    val promotedRequestObserver: LiveData<Resource2<ApiResponse>> =
        promotedRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.promoted(encrypt).asLiveData()
        }

    private val expelFromFamilyRequest: SingleLiveEvent<ExpelFromFamilyRequest> = SingleLiveEvent()
    val expelFromFamilyRequestObserver: LiveData<Resource2<ApiResponse>> =
        expelFromFamilyRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.expelFromFamily(encrypt).asLiveData()
        }

    /**
     * getAndroidLatency posts to this trigger only while spUtils.isGetAndroidLatency is false.
     */
    private val getAndroidLatencyRequest: SingleLiveEvent<AndroidLatencyRequest> = SingleLiveEvent()
    val getAndroidLatencyRequestObserver: LiveData<Resource2<AudioConfig>> =
        getAndroidLatencyRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getAndroidLatency(encrypt).asLiveData()
        }

    /**
     * The posted request goes to repository.acceptInviteJoinFamily.
     */
    private val inviteJoinFamilyRequest: SingleLiveEvent<FacebookIdOnlyRequest> = SingleLiveEvent()
    val inviteJoinFamilyRequestObserver: LiveData<Resource2<ApiResponse>> =
        inviteJoinFamilyRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.acceptInviteJoinFamily(encrypt).asLiveData()
        }

    /**
     * getAllGifts and getAllLuckyGifts post a GiftListRequest built by the caller. The common
     * device and language fields are therefore the caller's job, not filled here.
     */
    private val allGiftsRequest: SingleLiveEvent<GiftListRequest> = SingleLiveEvent()
    val allGiftsRequestObserver: LiveData<Resource2<GiftList>> =
        allGiftsRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getGiftsForLiveRoom(encrypt).asLiveData()
        }

    /**
     * sendGiftInRecording posts a caller-built ComboGiftRequest here. The reply from
     * sendGiftInLiveRoom arrives on the observer below.
     */
    private val sendGiftInLiveRoomRequest: SingleLiveEvent<ComboGiftRequest> = SingleLiveEvent()
    val sendGiftInLiveRoomRequestObserver: LiveData<Resource2<ApiResponse>> =
        sendGiftInLiveRoomRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.sendGiftInLiveRoom(encrypt).asLiveData()
        }

    private val getAllLuckyGiftsRequest: SingleLiveEvent<GiftListRequest> = SingleLiveEvent()
    val getAllLuckyGiftsRequestObserver: LiveData<Resource2<AllLuckyGiftsResponse>> =
        getAllLuckyGiftsRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getAllLuckyGifts(encrypt).asLiveData()
        }

    private val sendLuckyGiftRequest: SingleLiveEvent<LuckyGiftRequest> = SingleLiveEvent()
    val sendLuckyGiftRequestObserver: LiveData<Resource2<ApiResponse>> =
        sendLuckyGiftRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.sendLuckyGift(encrypt).asLiveData()
        }

    /**
     * Entry effects and gift effects use the same UserRoomRequest type and both yield a nullable
     * FacebookProfile. Each has its own trigger so that their results do not mix.
     */
    private val roomEntryEffectRequest: SingleLiveEvent<UserRoomRequest> = SingleLiveEvent()
    val roomEntryEffectObserve: LiveData<Resource2<FacebookProfile?>> =
        roomEntryEffectRequest.switchMap {
            // Runs on Dispatchers.IO and attaches the Resource2 source built around a
            // RoomEntryEffectCollector. The !! throws on a null request.
            liveData(Dispatchers.IO) {
                emitSource(
                    Resource2.call(
                        RoomEntryEffectCollector(
                            this@ChatRoomViewModel,
                            it!!
                        )::invoke
                    )
                )
            }
        }

    private val giftEffectRequest: SingleLiveEvent<UserRoomRequest> = SingleLiveEvent()
    val giftEffectObserve: LiveData<Resource2<FacebookProfile?>> =
        giftEffectRequest.switchMap {
            // Same shape as the entry effect, but built around GiftEffectObserver and fed by
            // setGiftEffectRequest.
            liveData(Dispatchers.IO) {
                emitSource(
                    Resource2.call(
                        GiftEffectObserver(
                            this@ChatRoomViewModel,
                            it!!
                        )::invoke
                    )
                )
            }
        }

    private val infoUserRequest: SingleLiveEvent<FacebookRoomJoinRequest> = SingleLiveEvent()
    /**
     * setInfoUserRequest posts room id and facebookId here. InfoUserObserver produces the User
     * stream on the IO dispatcher.
     */
    var infoUserObserve: LiveData<Resource2<User>> =
        infoUserRequest.switchMap {
            liveData(Dispatchers.IO) {
                emitSource(
                    Resource2.call(
                        InfoUserObserver(
                            this@ChatRoomViewModel,
                            it!!
                        )::invoke
                    )
                )
            }
        }

    /**
     * listSongsObserver collects repository.getListSongs for the id. Like the other room
     * observers, it restarts each time roomId changes.
     */
    var getListSongsObserve: LiveData<Resource2<List<Song>>> =
        roomId.switchMap { data ->
            liveData(Dispatchers.IO) { listSongsObserver(data!!) }
        }

    private val getLyricRequest: SingleLiveEvent<LyricRequest2> = SingleLiveEvent()
    val getLyricRequestObserver: LiveData<Resource2<LyricResponse2>> =
        getLyricRequest.switchMap {
            // SignatureEncryptor is used here, not DigitalSignature, so the lyric request is
            // encrypted differently from its neighbours.
            val encrypt = SignatureEncryptor.encryption(GsonUtils.serialize(it))
            repository.getLyric(encrypt).asLiveData()
        }

    /**
     * getAllFollowingUserStatus posts a GiftListRequest holding only the common fields.
     */
    private val getAllFollowingUserStatus: SingleLiveEvent<GiftListRequest> = SingleLiveEvent()
    val getAllFollowingUserStatusObserver: LiveData<Resource2<FollowingStatusResponse>> =
        getAllFollowingUserStatus.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getAllFollowingUserStatus(encrypt).asLiveData()
        }

    /**
     * roomKindObserver collects repository.getRoomKind for the current room id.
     */
    var roomKindObserve: LiveData<Resource2<String>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) {
                roomKindObserver(it!!)
            }
        }

    private val changeTypeRoomRequest: SingleLiveEvent<KindRoomRequest> = SingleLiveEvent()
    /**
     * changeTypeRoom posts a KindRoomRequest here. The reply comes from repository.changeTypeRoom.
     */
    val changeTypeRoomStatusObserver: LiveData<Resource2<ApiResponse>> =
        changeTypeRoomRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.changeTypeRoom(encrypt).asLiveData()
        }


    /**
     * The serialized and encrypted object is the ResponseWrapper itself. uid and pass travel
     * inside its data field.
     */
    private val authenPasswordLiveRoomRequest: SingleLiveEvent<ResponseWrapper<AuthenPasswordRequest>> =
        SingleLiveEvent()
    val authenPasswordLiveRoomStatusObserver: LiveData<Resource2<ApiResponse>> =
        authenPasswordLiveRoomRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.authenPasswordLiveRoom(encrypt).asLiveData()
        }

    /**
     * Built through PrivacyLevelObserver and Resource2.call. It restarts with each new roomId.
     */
    var privacyLevelObserve: LiveData<Resource2<String>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) {
                emitSource(Resource2.call(PrivacyLevelObserver(this@ChatRoomViewModel, it!!)::invoke))
            }
        }

    /**
     * exitZodiacGame posts a raw key string here. The switchMap hands it to
     * repository.exitZodiacGame without serializing or encrypting it.
     */
    private val exitZodiacGameRequest: SingleLiveEvent<String> =
        SingleLiveEvent()
    val exitZodiacGameStatusObserver: LiveData<Resource2<ApiResponse>> =
        exitZodiacGameRequest.switchMap {
            repository.exitZodiacGame(it).asLiveData()
        }

    /**
     * The collaborator id stream comes from CollaboratorIdCollector. Like the other room
     * observers, it restarts on each roomId.
     */
    var collaboratorIdObserve: LiveData<Resource2<String>> =
        roomId.switchMap {
            liveData(Dispatchers.IO) {
                emitSource(Resource2.call(CollaboratorIdCollector(this@ChatRoomViewModel, it!!)::invoke))
            }
        }

    /**
     * setFacebookIdRequest posts into this trigger. The parameter allows null, but the switchMap's
     * !! throws on a null value, so callers must pass an id.
     */
    private val facebookIdUserRequest: SingleLiveEvent<String?> = SingleLiveEvent()
    val progressTaskStatusObserver: LiveData<Resource2<ProgressTask>> =
        facebookIdUserRequest.switchMap {
            repository.getInProgressTask(it!!).asLiveData()
        }

    /**
     * Not fed by a switchMap. submitDailyTaskTimer hands this view model to
     * SubmitDailyTaskResultHandler, which can reach this public field.
     */
    var submitDailyTaskObservable: SingleLiveEvent<ApiResponse> = SingleLiveEvent()

    /**
     * getFirebaseToken passes password and facebookId to the FirebaseTokenRequest constructor
     * before filling the common fields.
     */
    private val getFirebaseTokenRequest: SingleLiveEvent<FirebaseTokenRequest> = SingleLiveEvent()
    val getFirebaseTokenObserver: LiveData<Resource2<FirebaseAuthData>> =
        getFirebaseTokenRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getFirebaseToken(encrypt).asLiveData()
        }

    /**
     * exitRoomGame hands this view model to ExitRoomCallableResultParser, which can reach this
     * field.
     */
    var exitRoomGameObservable = SingleLiveEvent<ApiResponse>()

    /**
     * Reached through handleMic(true, ...). The body carries the room and chair ids beside the
     * common fields.
     */
    private fun startSpeaking(roomId: String, chair: String): Task<ApiResponse?> {
        val request = ChairRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.chair = chair
        }
        // The whole request is serialized, encrypted with encryptForFirebase and sent as the
        // single "parameters" entry of the map. The cloud-function methods below build their
        // payload the same way, except exitRoomGame.
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        // continueWith without an executor runs ChatCallResultParserA1 on the main thread once the
        // call completes. The Task returned to the caller resolves to whatever that parser
        // returns.
        return CloudFunctionsCaller.call(parameters, "v10-StartSpeaking", parameters)
            .continueWith(
                ChatCallResultParserA1(
                    "v10-StartSpeaking"
                )
            )
    }

    /**
     * Mirror of startSpeaking, sent to v10-StopSpeaking and parsed by ChatCallResultParserC1. It
     * is reached through handleMic(false, ...).
     */
    private fun stopSpeaking(roomId: String, chair: String): Task<ApiResponse?> {
        val request = ChairRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.chair = chair
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v10-StopSpeaking", parameters)
            .continueWith(
                ChatCallResultParserC1(
                    "v10-StopSpeaking"
                )
            )
    }

    /**
     * commentId and targetId may be null and are placed on the request unchanged. The caller gets
     * a Task that resolves to ChatCallResultParserA's parse of the reply.
     */
    fun addComment(
        message: String,
        commentId: String?,
        targetId: String?,
        roomId: String
    ): Task<ApiResponse?> {
        val request = AddCommentRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.message = message
            this.commentId = commentId
            this.targetId = targetId
            this.roomId = roomId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v10-AddComment", parameters)
            .continueWith(
                ChatCallResultParserA(
                    "v10-AddComment"
                )
            )
    }

    /**
     * AddMcRequest is RoomIdRequest under another name, so the body is just the room id plus
     * common fields. The result handler also receives this view model.
     */
    fun addMC(roomId: String): Task<ApiResponse?> {
        val request = AddMcRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v3-AddMC", parameters)
            .continueWith(
                AddMCResultHandler(
                    "v3-AddMC",
                    this
                )
            )
    }

    /**
     * Only the user's password and firebaseToken travel, inside a UserCredentials, not the whole
     * User. Unlike most calls here, version is included and the room id is taken from liveRoom.id.
     */
    fun addUserOnline(user: User, liveRoom: LiveRoom): Task<LiveRoomInfo?> {
        val userCredentials = UserCredentials().apply {
            password = user.password
            firebaseToken = user.firebaseToken
        }
        val request = UserVersionRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            version = spUtils.version
            platform = spUtils.platform
            language = spUtils.language
            this.user = userCredentials
            roomId = liveRoom.id
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v11-AddUserOnline", parameters)
            .continueWith(
                AddUserOnlineResultHandler(
                    "v11-AddUserOnline",
                    this
                )
            )
    }

    /**
     * FacebookRoomRequest is an alias of FacebookRoomRequest2, the type the set-admin, set-VIP,
     * block and invite calls use. Only the endpoint and handler differ.
     */
    fun cancelAdminForUser(roomId: String, facebookId: String?): Task<ApiResponse?> {
        val request = FacebookRoomRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.facebookId = facebookId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_CancelAdminForUser", parameters)
            .continueWith(
                CancelAdminResultHandler(
                    "v1_CancelAdminForUser",
                    this
                )
            )
    }

    /**
     * Same body as cancelAdminForUser, sent to v1_CancelVipForUser. The handler receives this view
     * model.
     */
    fun cancelVipForUser(roomId: String, facebookId: String?): Task<ApiResponse?> {
        val request = FacebookRoomRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.facebookId = facebookId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_CancelVipForUser", parameters)
            .continueWith(
                CancelVipResultHandler(
                    "v1_CancelVipForUser",
                    this
                )
            )
    }

    /**
     * The full Song object, possibly null, is serialized inside the request. The reply is parsed
     * by the HttpsResponseParser imported as CallableResultParserD.
     */
    fun doneSong(roomId: String, song: Song?): Task<ApiResponse?> {
        val request = SongRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.song = song
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_DoneSong", parameters)
            .continueWith(
                CallableResultParserD(
                    "v1_DoneSong"
                )
            )
    }

    /**
     * Builds the same room-plus-facebookId body as the role calls. InviteMemberResultHandler
     * receives this view model.
     */
    fun inviteMemberForUser(roomId: String, facebookId: String?): Task<ApiResponse?> {
        val request = FacebookRoomRequest2().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.facebookId = facebookId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v6-InviteMemberForUser", parameters)
            .continueWith(
                InviteMemberResultHandler(
                    "v6-InviteMemberForUser",
                    this
                )
            )
    }

    /**
     * Sends a bare RoomIdRequest. The reply goes through ChatCallResultParserI0, imported as
     * RemoveMCResultParser.
     */
    fun removeMC(roomId: String): Task<ApiResponse?> {
        val request = RoomIdRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_RemoveMC", parameters)
            .continueWith(
                RemoveMCResultParser(
                    "v1_RemoveMC"
                )
            )
    }

    /**
     * Sends a StopSongRequest with no typeStopSong to the v11-ByPassSong function, unlike
     * stopSong, which targets v3-StopSong.
     */
    fun removeSong(roomId: String, song: Song?): Task<ApiResponse?> {
        val request = StopSongRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.song = song
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v11-ByPassSong", parameters)
            .continueWith(
                CallableResultParserA(
                    "v11-ByPassSong"
                )
            )
    }

    /**
     * RemoveUserOnlineRequest is RoomIdRequest under another name. The reply is parsed by
     * EndpointResponseParser, imported as CallableResultParserB.
     */
    fun removeUser(roomId: String): Task<ApiResponse?> {
        val request = RemoveUserOnlineRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v10-RemoveUserOnline", parameters)
            .continueWith(
                CallableResultParserB(
                    "v10-RemoveUserOnline"
                )
            )
    }

    /**
     * The chat key is computed first with getFirebaseId, so both users of a pair address the same
     * conversation whoever sends.
     */
    fun sendMessage(liveRoom: LiveRoom, fromUser: User, toUser: User): Task<ApiResponse?> {
        val gson = Gson()
        val firebaseId = getFirebaseId(fromUser, toUser)
        val request = ChatMessageRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            // The message body is the live room itself, serialized with a plain Gson instance
            // rather than GsonUtils. It travels as a JSON string inside the encrypted request.
            this.message = gson.toJson(liveRoom)
            this.firebaseId = firebaseId
            this.fromUser = fromUser
            this.toUser = toUser
            // The type is always the literal "live" for messages sent from here.
            type = "live"
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v10-SendMessage", parameters)
            .continueWith(
                ActionResultParser(
                    "v10-SendMessage"
                )
            )
    }

    /**
     * SetAdminResultHandler is an inner class. On completion it writes the parsed reply into
     * setAdminForUserObservable as well as returning it.
     */
    fun setAdminForUser(roomId: String, facebookId: String?): Task<ApiResponse?> {
        val request = FacebookRoomRequest2().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.facebookId = facebookId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_SetAdminForUser", parameters)
            .continueWith(
                SetAdminResultHandler(
                    "v1_SetAdminForUser"
                )
            )
    }

    /**
     * The reply is both returned and written into setBlockUserObservable by
     * SetBlockUserResultHandler.
     */
    fun setBlockUser(roomId: String, facebookId: String?): Task<ApiResponse?> {
        val request = FacebookRoomRequest2().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.facebookId = facebookId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_BlockUser", parameters)
            .continueWith(
                SetBlockUserResultHandler(
                    "v1_BlockUser"
                )
            )
    }

    /**
     * The status is passed to the OnlineStatusRequest constructor. No room id is set, unlike the
     * room actions.
     */
    fun setOnlineStatus(status: Boolean): Task<ApiResponse?> {
        val request = OnlineStatusRequest(status).apply {
            userId = spUtils.deviceId
            platform = spUtils.platform
            language = spUtils.language
            packageName = spUtils.packageName
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "/v6-SetOnlineStatus", parameters)
            .continueWith(
                EndpointResultContinuation(
                    "/v6-SetOnlineStatus"
                )
            )
    }

    /**
     * Same body as setAdminForUser. SetVipContinuation receives this view model.
     */
    fun setVipForUser(roomId: String, facebookId: String?): Task<ApiResponse?> {
        val request = FacebookRoomRequest2().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.facebookId = facebookId
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_SetVipForUser", parameters)
            .continueWith(
                SetVipContinuation(
                    "v1_SetVipForUser",
                    this
                )
            )
    }

    /**
     * stopByCall decides whether typeStopSong and language are sent with values or as null.
     */
    fun stopSong(roomId: String, song: Song?, stopByCall: Boolean): Task<ApiResponse?> {
        val request = StopSongRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.roomId = roomId
            this.song = song
            // Only a stop caused by a call sets typeStopSong to "CALL" and keeps the language.
            // Otherwise both are set to null, overriding the language assigned just above.
            if (stopByCall) {
                typeStopSong = "CALL"
                language = spUtils.language
            } else {
                language = null
                typeStopSong = null
            }
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v3-StopSong", parameters)
            .continueWith(
                ChatCallResultParserB1(
                    "v3-StopSong"
                )
            )
    }

    /**
     * fromAPI is forwarded as given. SubmitDailyTaskResultHandler receives this view model.
     */
    fun submitDailyTaskTimer(fromAPI: String): Task<ApiResponse?> {
        val request = DoneRequest().apply {
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
            this.fromAPI = fromAPI
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v11-SubmitDailyTaskTimer", parameters)
            .continueWith(
                SubmitDailyTaskResultHandler(
                    "v11-SubmitDailyTaskTimer",
                    this
                )
            )
    }

    /**
     * Sends a trimmed copy of the song rather than the caller's object, with the owner rebuilt
     * from mainUser.
     */
    fun updateSong(roomId: String, song: Song, mainUser: User): Task<ApiResponse?> {
        // The fresh Song copies only name, firebaseId, _id and videoId from the input, so no other
        // fields of song go out. The input song itself is not modified.
        val songUpdate = Song()
        songUpdate.songName = song.songName
        songUpdate.firebaseId = song.firebaseId
        songUpdate._id = song._id
        songUpdate.videoId = song.videoId
        // The owner is replaced by a new User holding only facebookId, image link, name,
        // roomUserType, uid and coupleInfo from mainUser, whatever owner the input song had.
        songUpdate.owner = User()
        songUpdate.owner.facebookId = mainUser.facebookId
        songUpdate.owner.profileImageLink = mainUser.profileImageLink
        songUpdate.owner.name = mainUser.name
        songUpdate.owner.roomUserType = mainUser.roomUserType
        songUpdate.owner.uid = mainUser.uid
        songUpdate.owner.coupleInfo = mainUser.coupleInfo
        // status is set to 5 regardless of the input song's status.
        songUpdate.status = 5
        val request = SongRoomRequest().apply {
            this.roomId = roomId
            this.song = songUpdate
            userId = spUtils.deviceId
            packageName = spUtils.packageName
            platform = spUtils.platform
            language = spUtils.language
        }
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        return CloudFunctionsCaller.call(parameters, "v1_UpdateSong", parameters)
            .continueWith(
                CallableResultParserC(
                    "v1_UpdateSong"
                )
            )
    }

    // The chat id is built from both facebook ids in sorted order, so both users get the same key.
    private fun getFirebaseId(fromUser: User, toUser: User): String {
        // Stays empty if either facebookId is null, and that empty string is what goes to
        // repository.getFirebaseId.
        var firebaseId = ""
        if (fromUser.facebookId != null && toUser.facebookId != null) {
            // String compareTo is lexicographic, not numeric. Ids "9" and "10" give "10-9", since
            // "9" sorts after "10". Ids "100" and "200" give "100-200" from either side, and equal
            // ids take the else branch.
            if ((fromUser.facebookId?.compareTo(toUser.facebookId ?: "") ?: 0) > 0) {
                firebaseId = toUser.facebookId + "-" + fromUser.facebookId
            } else {
                firebaseId = fromUser.facebookId + "-" + toUser.facebookId
            }
        }
        // The joined pair is passed through repository.getFirebaseId. Its return value, not the
        // raw pair, becomes the firebaseId in sendMessage.
        return repository.getFirebaseId(firebaseId)
    }

    /**
     * Builds the request field by field and posts it. The reply arrives on
     * addFriendRequestObserver.
     */
    fun addFriend(fromFacebookId: String, password: String, toFacebookId: String?) {
        val addFriendRequest = AddFriendRequest()
        addFriendRequest.userId = spUtils.deviceId
        addFriendRequest.platform = spUtils.platform
        addFriendRequest.language = spUtils.language
        addFriendRequest.packageName = spUtils.packageName
        addFriendRequest.fromFacebookId = fromFacebookId
        addFriendRequest.password = password
        addFriendRequest.toFacebookId = toFacebookId
        this.addFriendRequest.value = addFriendRequest
    }

    /**
     * uid and pass go into the wrapper's data, and the wrapper is what the switchMap encrypts.
     */
    fun authenPasswordLiveRoom(uid: String, pass: String, language: String?) {
        val authenPasswordRequest = AuthenPasswordRequest()
        authenPasswordRequest.uid = uid
        authenPasswordRequest.pass = pass
        val request = ResponseWrapper<AuthenPasswordRequest>()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        // This is the only request here whose language goes through CommonUtils.getLanguageApp
        // with the caller's value instead of spUtils.language.
        request.language = CommonUtils.getLanguageApp(language)
        request.packageName = spUtils.packageName
        request.data = authenPasswordRequest
        this.authenPasswordLiveRoomRequest.value = request
    }

    fun changeTypeRoom(roomType: String, roomId: Long) {
        val changeTypeRequest = ChangeRoomTypeRequest()
        changeTypeRequest.roomType = roomType
        changeTypeRequest.roomId = roomId
        val request = ResponseWrapper<ChangeRoomTypeRequest>()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.data = changeTypeRequest

        val request1 = KindRoomRequest()
        request1.userId = spUtils.deviceId
        request1.platform = spUtils.platform
        request1.language = spUtils.language
        request1.packageName = spUtils.packageName
        request1.kind = roomType
        request1.roomId = roomId
        // Posts a KindRoomRequest carrying roomType as kind and the numeric room id. The reply
        // arrives on changeTypeRoomStatusObserver.
        this.changeTypeRoomRequest.value = request1
    }

    /**
     * Sends the facebookId, possibly null, through repository.degraded. The reply arrives on
     * degradedRequestObserver.
     */
    fun degraded(facebookId: String?) {
        val request = DegradedRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.facebookId = facebookId
        this.degradedRequest.value = request
    }

    /**
     * Unlike the other cloud-function calls, this one goes straight through
     * FirebaseProvider.getFunctions with an empty map, not an encrypted "parameters" entry.
     */
    fun exitRoomGame(): Task<ApiResponse?> {
        val parameters: HashMap<String, Any> = HashMap()
        GsonUtils.serialize(parameters)
        return FirebaseProvider.getFunctions().getHttpsCallable("g1-ExitGame").call(parameters)
            .continueWith(
                ExitRoomCallableResultParser(
                    "g1-ExitGame",
                    this
                )
            )
    }

    /**
     * The key is posted as is. The switchMap passes it to repository.exitZodiacGame without
     * wrapping it in a request object.
     */
    fun exitZodiacGame(key: String?) {
        this.exitZodiacGameRequest.value = key
    }

    /**
     * Same body as degraded and promoted. The reply arrives on expelFromFamilyRequestObserver.
     */
    fun expelFromFamily(facebookId: String?) {
        val request = ExpelFromFamilyRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.facebookId = facebookId
        this.expelFromFamilyRequest.value = request
    }

    /**
     * Only the common fields are sent. The server works out the following list from the device and
     * user identity in them.
     */
    fun getAllFollowingUserStatus() {
        val request = GiftListRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        this.getAllFollowingUserStatus.value = request
    }

    /**
     * Posts the caller's GiftListRequest unchanged, so the caller must fill the common fields.
     */
    fun getAllGifts(allGiftsRequest: GiftListRequest) {
        this.allGiftsRequest.value = allGiftsRequest
    }

    fun getAllLuckyGifts(getAllLuckyGiftsRequest: GiftListRequest) {
        this.getAllLuckyGiftsRequest.value = getAllLuckyGiftsRequest
    }

    /**
     * targetId names whose received lucky gifts are listed. The reply arrives on
     * allLuckyGiftsGaveRequestObserver.
     */
    fun getAllLuckyGiftsGave(targetId: String) {
        val request = AllLuckyGiftsGaveRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.targetId = targetId
        this.allLuckyGiftsGaveRequest.value = request
    }

    /**
     * Reports build details and the current audio setup beside the device values that spUtils
     * holds from the server.
     */
    fun getAndroidLatency(context: Context) {
        val request = AndroidLatencyRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.version = spUtils.version
        request.manufacturer = Build.MANUFACTURER
        request.model = Build.MODEL
        request.buildId = Build.ID
        request.versionRelease = Build.VERSION.RELEASE
        request.bufferSize = 1024L
        // If AudioUtils.getNeedResample returns true, currentSampleRate goes out as 48000,
        // otherwise as 44100. bufferSize and currentChannelCount are fixed at 1024 and 1.
        val sampleRate = if (AudioUtils.getNeedResample(context)) 48000L else 44100L
        request.currentSampleRate = sampleRate
        // AudioManager.STREAM_MUSIC is an Int constant, converted to Long to fit the field.
        request.currentStreamType = AudioManager.STREAM_MUSIC.toLong()
        request.currentChannelCount = 1L
        // These three come from values spUtils stored from an earlier server reply, not from the
        // device audio APIs.
        request.deviceChannelCount = spUtils.channelCountFromServer
        request.deviceStreamType = spUtils.streamTypeFromServer
        request.deviceSampleRate = spUtils.sampleRateFromServer
        // The request is always built, but it is posted only while isGetAndroidLatency is false.
        // Once that flag is true, no latency call goes out.
        if (!spUtils.isGetAndroidLatency)
            this.getAndroidLatencyRequest.value = request
    }

    fun getFirebaseToken(facebookId: String, password: String) {
        val request = FirebaseTokenRequest(password, facebookId)
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        this.getFirebaseTokenRequest.value = request
    }

    /**
     * Fills the info-user trigger, so the reply reaches getFriendsStatusInfoUserObserver and not
     * the lucky-gift observer.
     */
    fun getFriendsStatusInfoUser(friends: ArrayList<String>) {
        val request = FriendsStatusRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.friends = friends
        this.getFriendsStatusInfoUser.value = request
    }

    /**
     * Same body as getFriendsStatusInfoUser, posted to the lucky-gift trigger instead.
     */
    fun getFriendsStatusUserGiveLuckyGift(friends: ArrayList<String>) {
        val request = FriendsStatusRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.friends = friends
        this.getFriendsStatusUserGiveLuckyGift.value = request
    }

    /**
     * Delegates to the repository with the numeric target id. No request or encryption is
     * involved.
     */
    fun getKeyComment(targetId: Long): String {
        return repository.getKeyComment(targetId)
    }

    /**
     * Returns the same object as listDownloadBeat, not a copy, so edits through it change the view
     * model's list.
     */
    val listDownLoad: MutableList<DownloadingBeat>
        get() {
            return listDownloadBeat
        }

    /**
     * A null luckyGiftGaveId is passed through unchanged. The reply arrives on
     * getLuckyGiftsHistoryRequestObserver.
     */
    fun getLuckyGiftsHistory(luckyGiftGaveId: Long?) {
        val request = GiftGaveRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.luckyGiftGaveId = luckyGiftGaveId
        this.getLuckyGiftsHistoryRequest.value = request
    }

    /**
     * lyricKey may be null. This request is the one encrypted with SignatureEncryptor in its
     * switchMap.
     */
    fun getLyric(lyricKey: String?) {
        val request = LyricRequest2()
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.lyricKey = lyricKey
        this@ChatRoomViewModel.getLyricRequest.value = request
    }

    /**
     * The cursor argument acts only as a flag: any value above 0 copies the cursor from
     * topUserInLiveRoomDayRespone. For example, (0, 7) leaves request.cursor unset, while (3, 7)
     * uses the stored cursor, or null if none is stored.
     */
    fun getTopUsersInLiveRoomDay(cursor: Int, liveRoomId: Long) {
        val request = CursorRequest()
        request.userId = spUtils.deviceId
        request.version = spUtils.version
        request.platform = spUtils.platform
        request.language = spUtils.language
        // type is 0 here, 1 for the week method and 2 for the month method. The shared
        // topUsersInLiveRoom call gets the ranking kind only from this field.
        request.type = 0
        request.liveRoomId = liveRoomId
        if (cursor > 0)
            request.cursor = this.topUserInLiveRoomDayRespone.value?.cursor
        this.topUserInLiveRoomDayRequest.value = request
    }

    /**
     * Month ranking, type 2. The next-page cursor is read from topUserInLiveRoomMonthRespone when
     * cursor > 0.
     */
    fun getTopUsersInLiveRoomMonth(cursor: Int, liveRoomId: Long) {
        val request = CursorRequest()
        request.userId = spUtils.deviceId
        request.version = spUtils.version
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.type = 2
        request.liveRoomId = liveRoomId
        if (cursor > 0)
            request.cursor = this.topUserInLiveRoomMonthRespone.value?.cursor;
        this.topUserInLiveRoomMonthRequest.value = request
    }

    /**
     * Week ranking, type 1. The next-page cursor is read from topUserInLiveRoomWeekRespone when
     * cursor > 0.
     */
    fun getTopUsersInLiveRoomWeek(cursor: Int, liveRoomId: Long) {
        val request = CursorRequest()
        request.userId = spUtils.deviceId
        request.version = spUtils.version
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.type = 1
        request.liveRoomId = liveRoomId
        if (cursor > 0)
            request.cursor = this.topUserInLiveRoomWeekRespone.value?.cursor;
        this.topUserInLiveRoomWeekRequest.value = request
    }

    /**
     * Picks startSpeaking or stopSpeaking for the chair. The Task each returns is dropped here, so
     * only its parser continuation sees the reply.
     */
    fun handleMic(on: Boolean, roomId: String, chairId: String) {
        if (on) {
            startSpeaking(roomId, chairId)
        } else {
            stopSpeaking(roomId, chairId)
        }
    }

    /**
     * Posts to inviteJoinFamilyRequest, whose switchMap calls repository.acceptInviteJoinFamily.
     */
    fun inviteJoinFamily(facebookId: String) {
        val request = FacebookIdOnlyRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.facebookId = facebookId
        this.inviteJoinFamilyRequest.value = request
    }

    /**
     * Same body as degraded and expelFromFamily, routed to repository.promoted.
     */
    fun promoted(facebookId: String?) {
        val request = FacebookIdRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.facebookId = facebookId
        this.promotedRequest.value = request
    }

    /**
     * Same PasswordRequest shape as addFriend, posted to removeFriendRequest so the reply comes
     * from repository.removeFriend.
     */
    fun removeFriend(fromFacebookId: String, password: String, toFacebookId: String?) {
        val request = PasswordRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.fromFacebookId = fromFacebookId
        request.password = password
        request.toFacebookId = toFacebookId
        this.removeFriendRequest.value = request
    }

    /**
     * Matches by id and removes only the first match. An unknown id leaves the list untouched, and
     * with duplicate ids the later copies remain.
     */
    fun removeItemDownload(item: DownloadingBeat) {
        val index = listDownloadBeat.indexOfFirst { it.id == item.id }
        if (index != -1)
            listDownloadBeat.removeAt(index)
    }

    /**
     * The reply arrives on renewLiveRoomRequestObserver.
     */
    fun renewLiveRoom(liveRoomId: Long) {
        val request = LiveRoomRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.liveRoomId = liveRoomId
        this.renewLiveRoomRequest.value = request
    }

    /**
     * Posts to sendGiftInLiveRoomRequest, so the reply comes from repository.sendGiftInLiveRoom.
     */
    fun sendGiftInRecording(sendGiftInLiveRoomRequest: ComboGiftRequest) {
        this.sendGiftInLiveRoomRequest.value = sendGiftInLiveRoomRequest
    }

    /**
     * Posts the caller's LuckyGiftRequest unchanged. The caller fills the common fields.
     */
    fun sendLuckyGift(sendLuckyGiftRequest: LuckyGiftRequest) {
        this.sendLuckyGiftRequest.value = sendLuckyGiftRequest
    }

    /**
     * Only stores the flag. No request is sent.
     */
    fun setValueMicMCAudio(isAudioEnable: Boolean) {
        this.isAudioEnable = isAudioEnable
    }

    /**
     * The id must not be null, because progressTaskStatusObserver's switchMap applies !! to it.
     */
    fun setFacebookIdRequest(facebookId: String?) {
        facebookIdUserRequest.value = facebookId
    }

    /**
     * Reply comes through giftEffectObserve.
     */
    fun setGiftEffectRequest(roomId: String, userFacebookId: String) {
        val request = UserRoomRequest()
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.roomId = roomId
        request.userFacebookId = userFacebookId
        this.giftEffectRequest.value = request
    }

    /**
     * The reply comes through infoUserObserve as a Resource2 of User.
     */
    fun setInfoUserRequest(roomId: String, facebookId: String) {
        val request = FacebookRoomJoinRequest()
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.roomId = roomId
        request.facebookId = facebookId
        this.infoUserRequest.value = request
    }

    /**
     * Replaces the reference, so lists previously returned by listDownLoad no longer track this
     * view model.
     */
    fun setListDownload(listDownloadNew: MutableList<DownloadingBeat>) {
        listDownloadBeat = listDownloadNew
    }

    /**
     * Reply comes through roomEntryEffectObserve.
     */
    fun setRoomEntryEffectRequest(roomId: String, userFacebookId: String) {
        val request = UserRoomRequest()
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.roomId = roomId
        request.userFacebookId = userFacebookId
        this.roomEntryEffectRequest.value = request
    }

    /**
     * Every room observer built from roomId depends on this call. None of them produce data until
     * an id is posted.
     */
    fun setRoomId(id: Long) {
        // Checks the id after conversion to Int. A zero id returns early without posting.
        if (id.toInt() == 0)
            return
        // postValue rather than value lets this run off the main thread. The observers see the id
        // once the main thread dispatches it.
        roomId.postValue(id)
    }

    /**
     * Reply comes through totalGiftScoreUser.
     */
    fun setTotalScoreRequest(roomId: String, facebookId: String?) {
        val request = FriendRoomRequest()
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.roomId = roomId
        request.facebookId = facebookId
        this.totalScoreRequest.value = request
    }

    /**
     * The reply arrives on takeLuckyGiftRequestObserver.
     */
    fun takeLuckyGift(luckyGiftGaveId: Long) {
        val request = LuckyGiftGaveRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.luckyGiftGaveId = luckyGiftGaveId
        this.takeLuckyGiftRequest.value = request
    }

    /**
     * A null unblockedUserId is sent unchanged. The reply arrives on unblockNickRequestObserver.
     */
    fun unblockNick(unblockedUserId: String?) {
        val request = UnblockRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.packageName = spUtils.packageName
        request.unblockedUserId = unblockedUserId
        this.unblockNickRequest.value = request
    }


    /**
     * This is an extension on LiveDataScope so that it can call emit. collect suspends until the
     * Flow ends or the liveData block is cancelled, re-emitting each Resource in order.
     */
    private suspend fun LiveDataScope<Resource<User>>.roomMcInfoObserver(id: Long) {
        repository
            .getRoomMCInfo(id)
            .collect {
                emit(it)
            }
    }

    /**
     * Same collect-and-emit loop over repository.getRoomIsMC.
     */
    private suspend fun LiveDataScope<Resource<Boolean>>.roomMcObserver(id: Long) {
        repository
            .getRoomIsMC(id)
            .collect {
                emit(it)
            }
    }

    /**
     * Same loop over repository.getRoomName.
     */
    private suspend fun LiveDataScope<Resource<String>>.roomNameObserver(id: Long) {
        repository
            .getRoomName(id)
            .collect {
                emit(it)
            }
    }

    /**
     * Same loop over repository.getRoomKind.
     */
    private suspend fun LiveDataScope<Resource<String>>.roomKindObserver(id: Long) {
        repository
            .getRoomKind(id)
            .collect {
                emit(it)
            }
    }

    /**
     * Same loop over repository.getListSongs.
     */
    private suspend fun LiveDataScope<Resource<List<Song>>>.listSongsObserver(id: Long) {
        repository
            .getListSongs(id)
            .collect {
                emit(it)
            }
    }

    /**
     * Same loop over repository.getRoomIsLuckyGift.
     */
    private suspend fun LiveDataScope<Resource<Boolean>>.luckyGiftObserver(
        id: Long
    ) {
        repository
            .getRoomIsLuckyGift(id)
            .collect {
                emit(it)
            }
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the view model. It
     * only turns the callable's data into an ApiResponse.
     */
    class ActionResultParser(private val endPoint: String) : Continuation<HttpsCallableResult, ApiResponse?> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
            // Reading task.result throws if the call failed, so the failure propagates to the Task
            // that continueWith returns. CallableResultExtractor gets both the result and the
            // task, and GsonUtils maps what it extracts onto ApiResponse.
            return GsonUtils.deserialize(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java) as ApiResponse?
        }
    }

    /**
     * This is an inner class so that it can write setAdminForUserObservable. Assigning value here
     * is allowed because continueWith without an executor runs the continuation on the main
     * thread.
     */
    inner class SetAdminResultHandler(private val endPoint: String) : Continuation<HttpsCallableResult, ApiResponse?> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
            // If the call failed, task.result throws before the observable is touched. If it
            // succeeded, the same parsed reply is published and returned.
            val result = GsonUtils.deserialize(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java) as ApiResponse?
            setAdminForUserObservable.value = result
            return result
        }
    }

    /**
     * An inner class for the same reason as SetAdminResultHandler. It publishes into
     * setBlockUserObservable.
     */
    inner class SetBlockUserResultHandler(private val endPoint: String) :
        Continuation<HttpsCallableResult, ApiResponse?> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
            // Parsed the same way as the set-admin reply. On a failed call, task.result throws
            // before setBlockUserObservable is set.
            val result = GsonUtils.deserialize(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java) as ApiResponse?
            setBlockUserObservable.value = result
            return result
        }
    }
}
