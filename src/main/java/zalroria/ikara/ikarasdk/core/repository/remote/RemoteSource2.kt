/*
 * Puts two backends behind one RemoteSource. The suspend REST methods each pass their arguments to
 * the RetrofitService method of the same name, inside the private call wrapper. That wrapper turns
 * every Exception other than cancellation into an ErrorResult, so those methods report failure
 * only through their result. The plain methods only build Realtime Database references or queries
 * and read nothing; the DataSnapshot mappers in this package turn what is later read into
 * Resource2. Room paths come from room and info when the id is a Long, while methods taking String
 * keys spell out the same liveRooms paths themselves. The only state held is the service and
 * database passed in, so the methods can be called in any order.
 */
package zalroria.ikara.ikarasdk.core.repository.remote

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import cy.Mp4LinkResponse
import kotlinx.coroutines.CancellationException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.HttpException
import zalroria.ikara.ikarasdk.core.api.RetrofitService
import zalroria.ikara.ikarasdk.core.data.Resource2
import response.AllLuckyGiftsGaveResponse
import response.AllLuckyGiftsResponse
import response.ApiResponse
import response.AudioConfig
import response.EffectListResponse
import response.FirebaseAuthData
import response.FollowingStatusResponse
import response.FriendsStatusResponse
import response.GiftList
import response.LuckyGiftHistoryResponse
import response.LyricResponse
import response.LyricResponse2
import response.RenewLiveRoomResponse
import response.TakeLuckyGiftResponse
import response.TopUserDayResponse
import response.YtMp3LinkResponse
import response.YtPatternResponse

/**
 * RemoteSource over the REST server (RetrofitService) and the Realtime Database.
 *
 * A server call answers Resource2.Success with the parsed body, or Resource2.ErrorResult with the
 * HTTP code and the server's message when the call fails. A refusal (status FAILED) is a
 * Success when the answer type carries a status the caller reads, else an ErrorResult with the
 * server's message (RetrofitService's converter).
 *
 * Database layout (liveRooms/<id> as the Cloud Functions keep it): info/<field> for the room's
 * name, kind, privacyLevel, bulletin, isMC, mcInfo, isLuckyGift, collaboratorId, background,
 * queueLimit and whoCanSing; chairs, comments, usersOnline, songs and showTime beside it;
 * topUsersGift/<facebookId> (the sender with its gift score in the room) and
 * userScores/<facebookId> (the score a user received in the room), written from the REST
 * server's gifts; entryEffects/<facebookId> and giftEffects/<facebookId>. Outside the rooms:
 * users/<facebookId>/badges, usersUnlucky/<uid>, inProgressTasks/<facebookId>, messages/<chat>
 * and config/bestServerDomain.
 */
class RemoteSource2(
    private val service: RetrofitService,
    private val database: FirebaseDatabase
) : RemoteSource {

    /**
     * Every REST override below is only this wrapper around one RetrofitService call, so the order
     * of the catch clauses here decides how each kind of failure is reported.
     */
    private suspend fun <T> call(request: suspend () -> T): Resource2<T> =
        try {
            Resource2.Success(request())
        } catch (e: CancellationException) {
            // Must come before the general Exception clause, because CancellationException is
            // itself an Exception. Caught there, a cancelled coroutine would turn into an
            // ErrorResult and its scope would not cancel.
            throw e
        } catch (e: HttpException) {
            // The server's JSON answer, when there is one, carries the message to show.
            val body = try {
                // An OkHttp body can be consumed only once; any failure while reading it just
                // leaves body null, so the fallback message is used.
                e.response()?.errorBody()?.string()
            } catch (ignored: Exception) {
                null
            }
            val message = try {
                // Example: a body of {"message":"Room is full"} gives "Room is full". Text that is
                // not JSON, or a JSON object whose message is missing or empty (optString returns
                // ""), gives null, and the HTTP status text is used instead.
                body?.let { JSONObject(it).optString("message").takeIf { m -> m.isNotEmpty() } }
            } catch (ignored: Exception) {
                null
            }
            // errorId and code both carry the HTTP status as text, for example "404" for a 404
            // answer.
            Resource2.ErrorResult(
                errorId = e.code().toString(),
                message = message ?: e.message(),
                code = e.code().toString()
            )
        } catch (e: Exception) {
            // Any other failure, such as an IOException from the network or a parse error, has no
            // HTTP code. e.message may be null, and then toString supplies at least the
            // exception's class name.
            Resource2.ErrorResult(message = e.message ?: e.toString())
        }

    /**
     * Every Long-keyed room reader starts from here, so the liveRooms/<roomId> prefix is built in
     * one place.
     */
    private fun room(roomId: Long): DatabaseReference = database.getReference("liveRooms/$roomId")

    /**
     * Example: info(42, "name") points at liveRooms/42/info/name.
     */
    private fun info(roomId: Long, field: String): DatabaseReference = room(roomId).child("info/$field")

    // REST calls

    override suspend fun acceptInviteJoinFamily(params: String?): Resource2<ApiResponse> =
        call { service.acceptInviteJoinFamily(params) }

    /**
     * Like every REST override here, params is passed on unchanged, null included, and its outcome
     * comes back only through call.
     */
    override suspend fun addFriend(params: String?): Resource2<ApiResponse> =
        call { service.addFriend(params) }

    override suspend fun addLyric(params: String?): Resource2<LyricResponse> =
        call { service.addLyric(params) }

    override suspend fun authenPasswordLiveRoom(params: String?): Resource2<ApiResponse> =
        call { service.authenPasswordLiveRoom(params) }

    override suspend fun changeTypeRoom(params: String?): Resource2<ApiResponse> =
        call { service.changeTypeRoom(params) }

    override suspend fun degraded(params: String?): Resource2<ApiResponse> =
        call { service.degraded(params) }

    /**
     * The !! runs inside the lambda, so a null url surfaces as an ErrorResult from call's general
     * catch rather than as an exception at the caller.
     */
    override suspend fun downloadFile(url: String?): Resource2<ResponseBody> =
        call { service.downloadFile(url!!) }

    override suspend fun exitZodiacGame(params: String?): Resource2<ApiResponse> =
        call { service.exitZodiacGame(params) }

    override suspend fun expelFromFamily(params: String?): Resource2<ApiResponse> =
        call { service.expelFromFamily(params) }

    override suspend fun getAllDeepAREffect(params: String?): Resource2<EffectListResponse> =
        call { service.getAllDeepAREffect(params) }

    override suspend fun getAllFollowingUserStatus(params: String?): Resource2<FollowingStatusResponse> =
        call { service.getAllFollowingUserStatus(params) }

    override suspend fun getAllLuckyGifts(params: String?): Resource2<AllLuckyGiftsResponse> =
        call { service.getAllLuckyGifts(params) }

    override suspend fun getAllLuckyGiftsGave(params: String?): Resource2<AllLuckyGiftsGaveResponse> =
        call { service.getAllLuckyGiftsGave(params) }

    override suspend fun getAndroidLatency(params: String?): Resource2<AudioConfig> =
        call { service.getAndroidLatency(params) }

    /**
     * The answer type is Any, so no model is parsed here: whatever RetrofitService's converter
     * yields is passed on as is.
     */
    override suspend fun getBpmAndKeySong(params: String?): Resource2<Any> =
        call { service.getBpmAndKeySong(params) }

    override suspend fun getFirebaseToken(params: String?): Resource2<FirebaseAuthData> =
        call { service.getFirebaseToken(params) }

    override suspend fun getFriendsStatus(params: String?): Resource2<FriendsStatusResponse> =
        call { service.getFriendsStatus(params) }

    override suspend fun getGiftsForLiveRoom(params: String?): Resource2<GiftList> =
        call { service.getGiftsForLiveRoom(params) }

    override suspend fun getLinkMp4Lv1(params: String?): Resource2<Mp4LinkResponse> =
        call { service.getLinkMp4Lv1(params) }

    override suspend fun getLuckyGiftsHistory(params: String?): Resource2<LuckyGiftHistoryResponse> =
        call { service.getLuckyGiftsHistory(params) }

    override suspend fun getLyric(params: String?): Resource2<LyricResponse2> =
        call { service.getLyric(params) }

    override suspend fun getSong(params: String?): Resource2<Any> =
        call { service.getSong(params) }

    override suspend fun getSoundMc(params: String?): Resource2<Any> =
        call { service.getSoundMc(params) }

    override suspend fun getYTPattern(params: String?): Resource2<YtPatternResponse> =
        call { service.getYTPattern(params) }

    override suspend fun getYtMp3Link(params: String?): Resource2<YtMp3LinkResponse> =
        call { service.getYtMp3Link(params) }

    override suspend fun getYtMp4Url(params: String?): Resource2<Mp4LinkResponse> =
        call { service.getYtMp4Url(params) }

    /**
     * Repository passes the pattern's method first, then its url; the server's patterns are GETs.
     */
    override suspend fun getYtPattern(
        url: String?,
        params: String?,
        headers: Map<String, String>?,
        queryMap: Map<String, String>?
    ): Resource2<ResponseBody> =
        call { service.getYtPattern(params!!, headers ?: emptyMap(), queryMap ?: emptyMap()) }

    override suspend fun joinDuetSong(params: String?): Resource2<ApiResponse> =
        call { service.joinDuetSong(params) }

    override suspend fun promoted(params: String?): Resource2<ApiResponse> =
        call { service.promoted(params) }

    override suspend fun removeFriend(params: String?): Resource2<ApiResponse> =
        call { service.removeFriend(params) }

    override suspend fun renewLiveRoom(params: String?): Resource2<RenewLiveRoomResponse> =
        call { service.renewLiveRoom(params) }

    override suspend fun savePartnerDurationTime(params: String?): Resource2<ApiResponse> =
        call { service.savePartnerDurationTime(params) }

    override suspend fun sendGiftInLiveRoom(params: String?): Resource2<ApiResponse> =
        call { service.sendGiftInLiveRoom(params) }

    override suspend fun sendLuckyGift(params: String?): Resource2<ApiResponse> =
        call { service.sendLuckyGift(params) }

    override suspend fun takeLuckyGift(params: String?): Resource2<TakeLuckyGiftResponse> =
        call { service.takeLuckyGift(params) }

    override suspend fun topUsersInLiveRoom(params: String?): Resource2<TopUserDayResponse> =
        call { service.topUsersInLiveRoom(params) }

    override suspend fun unblockNick(params: String?): Resource2<ApiResponse> =
        call { service.unblockNick(params) }

    // Realtime Database references

    override fun getBestServerDomain(): DatabaseReference = database.getReference("config/bestServerDomain")

    /**
     * chairs, comments, usersOnline, songs, showTime and topUsersGift sit directly under the room
     * node, not under info.
     */
    override fun getChair(roomId: Long): DatabaseReference = room(roomId).child("chairs")

    override fun getCollaboratorId(roomId: Long): DatabaseReference = info(roomId, "collaboratorId")

    /** A new message key in the chat between two users (key "<facebookId>-<facebookId>"). */
    override fun getFirebaseId(key: String?): String = database.getReference("messages/$key").push().key!!

    /**
     * key stands where room() puts the Long id, so the path matches room()'s only when key is that
     * id as text. A Kotlin string template writes a null key or childKey as the text null.
     */
    override fun getGiftEffect(key: String?, childKey: String?): DatabaseReference =
        database.getReference("liveRooms/$key/giftEffects/$childKey")

    override fun getInProgressTask(key: String?): DatabaseReference = database.getReference("inProgressTasks/$key")

    /**
     * Same path rule as getGiftEffect: key is the room segment and childKey the entry under
     * usersOnline.
     */
    override fun getInfoUser(key: String?, childKey: String?): DatabaseReference =
        database.getReference("liveRooms/$key/usersOnline/$childKey")

    /** A new comment key in the room. */
    override fun getKeyComment(id: Long): String = room(id).child("comments").push().key!!

    /**
     * String-keyed like getGiftEffect; the reference covers the room's whole songs node.
     */
    override fun getListSongs(key: String?): DatabaseReference = database.getReference("liveRooms/$key/songs")

    /**
     * orderByKey makes the snapshot's children iterate by key, which gives RoomAllCommentMapper
     * its comment order.
     */
    override fun getRoomAllComment(roomId: Long): Query = room(roomId).child("comments").orderByKey()

    /**
     * A plain reference with no ordering applied; RoomAllCommentListener attaches to it for child
     * events.
     */
    override fun getRoomAllCommentNew(roomId: Long): DatabaseReference = room(roomId).child("comments")

    /**
     * The whole usersOnline node; RoomAllUserOnlineMapper turns each child into one User.
     */
    override fun getRoomAllUserOnline(roomId: Long): DatabaseReference = room(roomId).child("usersOnline")

    override fun getRoomBackground(roomId: Long): DatabaseReference = info(roomId, "background")

    override fun getRoomBulletin(roomId: Long): DatabaseReference = info(roomId, "bulletin")

    override fun getRoomEntryEffect(key: String?, childKey: String?): DatabaseReference =
        database.getReference("liveRooms/$key/entryEffects/$childKey")

    override fun getRoomIsLuckyGift(roomId: Long): DatabaseReference = info(roomId, "isLuckyGift")

    override fun getRoomIsMC(roomId: Long): DatabaseReference = info(roomId, "isMC")

    override fun getRoomKind(roomId: Long): DatabaseReference = info(roomId, "kind")

    override fun getRoomMCInfo(roomId: Long): DatabaseReference = info(roomId, "mcInfo")

    override fun getRoomName(roomId: Long): DatabaseReference = info(roomId, "name")

    override fun getRoomPrivacyLevel(roomId: Long): DatabaseReference = info(roomId, "privacyLevel")

    override fun getRoomQueueLimit(roomId: Long): DatabaseReference = info(roomId, "queueLimit")

    /**
     * Under the room rather than info; an empty node here means no song, which both show-time
     * mappers read as null.
     */
    override fun getRoomShowTime(roomId: Long): DatabaseReference = room(roomId).child("showTime")

    /**
     * Same path rule as getGiftEffect; the value under it is what RoomUserScoreMapper reads as a
     * Number.
     */
    override fun getRoomUserScore(key: String?, childKey: String?): DatabaseReference =
        database.getReference("liveRooms/$key/userScores/$childKey")

    override fun getRoomWhoCanSing(roomId: Long): DatabaseReference = info(roomId, "whoCanSing")

    /**
     * One child per sender, as the room's layout describes; this returns the whole node, not a
     * sorted query.
     */
    override fun getTopUsersGiftLive(roomId: Long): DatabaseReference = room(roomId).child("topUsersGift")

    /**
     * Ordered by key, so the snapshot lists the user's badges in key order.
     */
    override fun getUserImage(key: String?): Query = database.getReference("users/$key/badges").orderByKey()

    /**
     * Lives outside liveRooms, keyed directly by key with no room segment.
     */
    override fun getUserUnlucky(key: String?): DatabaseReference = database.getReference("usersUnlucky/$key")
}
