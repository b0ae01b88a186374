/*
 * Turns calls on a RemoteSource2 into Kotlin flows. Most methods hand one remote request to
 * resultFlowNoCache, and the Firebase-backed reads go through getFirebaseData-style helpers with
 * one mapper each. One comment feed is bridged from a child listener with callbackFlow. The two
 * download methods collect DownloadFileFlow and fold its Progress percents into a small sticky
 * state built from the companion codes, and one of them also combines an MP4 link request. The
 * class holds no state besides the remote source, and isLocalFileChange does blocking network I/O
 * on its caller's thread.
 */
package zalroria.ikara.ikarasdk.core.repository

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.Song
import model.User
import pattern.YPatternRequest
import yt.YtMp4Respone
import okhttp3.ResponseBody
import zalroria.ikara.ikarasdk.core.data.DataState
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.core.data.getFirebaseData
import zalroria.ikara.ikarasdk.core.data.getFirebaseDataDirect
import zalroria.ikara.ikarasdk.core.data.getFirebaseDataItem
import zalroria.ikara.ikarasdk.core.data.resultFlowNoCache
import zalroria.ikara.ikarasdk.core.repository.remote.RemoteSource2

class Repository(private val remoteSource: RemoteSource2) {

    /**
     * Builds the download flow shared by both download entry points. The repository itself is
     * handed to DownloadFileFlow. flowOn moves the upstream work to IO while collectors keep their
     * own dispatcher; downloadFileIkara passes an empty mp3Param.
     */
    private fun downloadFile(
        context: Context,
        songId: String,
        url: String?,
        folderUrl: String,
        isDuet: Boolean,
        mp3Param: String,
    ): Flow<DataState<Any>> = DownloadFileFlow(
        url,
        isDuet,
        context,
        mp3Param,
        this,
        folderUrl,
        songId
    ).flowOn(Dispatchers.IO)


    /**
     * The argument order differs from the flow's: SaveFileFromUrlFlow takes id before urlVocal.
     */
    internal fun saveFileFromUrl(file: ResponseBody, urlVocal: String, id: String) =
        SaveFileFromUrlFlow(file, id, urlVocal).flowOn(Dispatchers.IO)

    /**
     * Percent codes read by the download folds. 10 and 20 are starting states, 100 marks a
     * finished download and -1 a failed one; each fold only ever holds one of these values.
     */
    companion object {
        const val PERCENT_OF_GET_YT_SUCCESS = 10
        const val PERCENT_OF_GET_YT_PATTERN_SUCCESS = 20
        const val PERCENT_OF_DOWNLOAD_FILE_SUCCESS = 100
        const val PERCENT_OF_DOWNLOAD_FILE_FAIL = -1
    }

    /**
     * Emits one DataState per download step, and also fetches an MP4 link when the song has no
     * videoUrl yet.
     */
    fun downloadFileAndGetMp4Link(
        context: Context,
        song: Song?,
        user: User?,
        songId: String,
        videoId: String,
        url: String?,
        folderUrl: String,
        isDuet: Boolean,
        param: String,
        mp3Param: String,
    ) = flow<DataState<Any>> {
        // percent is sticky. It starts at 10, moves to 100 on a progress of 100, and drops to -1
        // on any -1, after which nothing moves it back; every other progress, 20 included, leaves
        // it unchanged. For example, progresses 20, 55, 100 give 10, 10, 100, while 40, -1, 100
        // give 10, -1, -1.
        var percent = PERCENT_OF_GET_YT_SUCCESS
        val downloadFileFlow = downloadFile(
            context,
            songId,
            url,
            folderUrl,
            isDuet,
            mp3Param,
        )
        // This flow is built up front but collected only in the else branch, where it is combined
        // with the download.
        val getYtMp4UrlFlow = getYtMP4Link(param)
        // A song that already has a video URL only needs the download. Each progress event stores
        // the folded percent on the song and re-emits that same URL as success, so percentOfVideo
        // is what tells the collector where the download stands.
        if (song?.videoUrl != null) {
            downloadFileFlow.collect {
                (it as? DataState.Progress)?.percent?.let { progress ->
                    percent = when {
                        percent == PERCENT_OF_GET_YT_SUCCESS &&
                                progress == PERCENT_OF_GET_YT_PATTERN_SUCCESS -> {
                            PERCENT_OF_GET_YT_SUCCESS
                        }
                        percent == PERCENT_OF_DOWNLOAD_FILE_FAIL ||
                                progress == PERCENT_OF_DOWNLOAD_FILE_FAIL ->
                            PERCENT_OF_DOWNLOAD_FILE_FAIL
                        percent == PERCENT_OF_GET_YT_SUCCESS &&
                                progress == PERCENT_OF_DOWNLOAD_FILE_SUCCESS -> PERCENT_OF_DOWNLOAD_FILE_SUCCESS
                        else -> percent
                    }
                    song.percentOfVideo = percent
                    emit(DataStateSuccess(song.videoUrl))
                }
            }
        } else {
            // combine waits until both flows have emitted once, then emits the latest pair
            // whenever either side emits. The same download progress can therefore be folded again
            // beside a new link state; this changes nothing, because equal inputs give the same
            // percent.
            combine(
                downloadFileFlow,
                getYtMp4UrlFlow
            ) { fileRep, mp4LinkRep ->
                fileRep to mp4LinkRep
            }.collect { (fileRep, mp4LinkRep) ->
                (fileRep as? DataState.Progress)?.percent?.let { progress ->
                    percent = when {
                        percent == PERCENT_OF_GET_YT_SUCCESS &&
                                progress == PERCENT_OF_GET_YT_PATTERN_SUCCESS -> {
                            PERCENT_OF_GET_YT_SUCCESS
                        }
                        percent == PERCENT_OF_DOWNLOAD_FILE_FAIL ||
                                progress == PERCENT_OF_DOWNLOAD_FILE_FAIL ->
                            PERCENT_OF_DOWNLOAD_FILE_FAIL
                        percent == PERCENT_OF_GET_YT_SUCCESS &&
                                progress == PERCENT_OF_DOWNLOAD_FILE_SUCCESS
                        -> PERCENT_OF_DOWNLOAD_FILE_SUCCESS
                        else -> percent
                    }
                }

                // One state is emitted per combined pair. With the link, the download's own percent
                // is passed on, its 100 carrying the link; a failure of either side is an error.
                emit(
                    when (mp4LinkRep) {
                        is Resource.Success -> {
                            // The cast needs the latest download state to be a DataState.Progress.
                            // With a link success, a download at 45 gives Data(45) and one at 100
                            // gives success carrying the link in a one-item YtMp4Respone list.
                            // Once the folded percent is -1, the error wins even if the latest
                            // progress is not -1.
                            val progress = (fileRep as DataState.Progress).percent
                            if (percent == PERCENT_OF_DOWNLOAD_FILE_FAIL) {
                                DataStateError(
                                    exception = DownloadFileFailException(),
                                    message = "Lay linh ket thanh cong, tai file khong thanh cong"
                                )
                            } else if (progress == PERCENT_OF_DOWNLOAD_FILE_SUCCESS) {
                                DataStateSuccess(
                                    data = YtMp4Respone(listOf(mp4LinkRep.data)),
                                    message = "Tải video thành công"
                                )
                            } else DataState.Data(progress)
                        }
                        is Resource.ErrorResult -> {
                            // The link request's message becomes the exception message, and the
                            // download's state is not consulted.
                            DataStateError("Get Mp4 Url Failure", Exception(mp4LinkRep.message))
                        }
                        else -> {
                            // Any other link state is reported as loading, whatever the download
                            // shows.
                            DataStateLoading()
                        }
                    }
                )
            }
        }
    }.flowOn(Dispatchers.IO)

    fun downloadFileIkara(
        context: Context,
        songId: String,
        url: String?,
        folderUrl: String,
        isDuet: Boolean,
    ) = flow<DataState<Any>> {
        // Starting at 20, neither transition out of 10 can match, so the fold either keeps 20 or
        // drops to -1 on the first -1 progress and stays there. For example, progresses 30, -1, 60
        // emit Data(30, "1") and then an error twice.
        var percent = PERCENT_OF_GET_YT_PATTERN_SUCCESS
        val downloadFileFlow = downloadFile(
            context,
            songId,
            url,
            folderUrl,
            isDuet,
            "",
        )

        downloadFileFlow.collect {
            (it as? DataState.Progress)?.percent?.let { progress ->
                percent = when {
                    percent == PERCENT_OF_GET_YT_SUCCESS &&
                            progress == PERCENT_OF_GET_YT_PATTERN_SUCCESS -> {
                        PERCENT_OF_GET_YT_SUCCESS
                    }
                    percent == PERCENT_OF_DOWNLOAD_FILE_FAIL ||
                            progress == PERCENT_OF_DOWNLOAD_FILE_FAIL ->
                        PERCENT_OF_DOWNLOAD_FILE_FAIL
                    percent == PERCENT_OF_GET_YT_SUCCESS &&
                            progress == PERCENT_OF_DOWNLOAD_FILE_SUCCESS -> PERCENT_OF_DOWNLOAD_FILE_SUCCESS
                    else -> percent
                }
                // Each progress event is passed on with its own percent; a failure as an error.
                emit(
                    if (percent != PERCENT_OF_DOWNLOAD_FILE_FAIL) DataState.Data(progress, "1") else DataStateError(
                        "Tải file lên nen vui lòng thử lại.", null
                    )
                )
            }
        }
    }.flowOn(Dispatchers.IO)

    fun getMp4Link(parameter: String?) =
        mp4LinkFlow(parameter).flowOn(Dispatchers.IO)

    /**
     * The arguments reach ytPatternListFlow in reversed order, with the request list first.
     */
    fun getListYtPattern(videoId: String, ytPatternRequest: List<YPatternRequest>) =
        ytPatternListFlow(ytPatternRequest, videoId).flowOn(Dispatchers.IO)

    /**
     * Streams child events of a room's comment reference for as long as the flow is collected.
     */
    fun getRoomAllCommentNew(roomId: Long) = callbackFlow {
        val ref = remoteSource.getRoomAllCommentNew(roomId)
        // The listener gets the producer scope, through which it sends values into this flow.
        val listener = RoomAllCommentListener(this)

        ref.addChildEventListener(listener)

        // awaitClose keeps the flow open until the collector cancels and then unregisters the
        // listener. callbackFlow fails if its block returns without it.
        awaitClose { ref.removeEventListener(listener) }
    }.flowOn(Dispatchers.IO)

    // remote source
    fun addFriend(parameter: String?) = resultFlowNoCache(
        request = { remoteSource.addFriend(parameter) }
    )

    /**
     * Like addFriend above, every method from here through joinDuetSong passes its arguments
     * unchanged to one remote call, wraps that call in resultFlowNoCache and returns the flow as
     * is, without flowOn.
     */
    fun removeFriend(parameter: String?) = resultFlowNoCache(
        request = { remoteSource.removeFriend(parameter) }
    )

    fun getFriendsStatus(parameter: String?) = resultFlowNoCache(
        request = { remoteSource.getFriendsStatus(parameter) }
    )

    fun getAllDeepAREffect(parameter: String?) = resultFlowNoCache(
        request = { remoteSource.getAllDeepAREffect(parameter) }
    )

    fun getAllLuckyGifts(parameter: String?) = resultFlowNoCache(
        request = { remoteSource.getAllLuckyGifts(parameter) }
    )

    fun renewLiveRoom(parameter: String?) = resultFlowNoCache(
        request = { remoteSource.renewLiveRoom(parameter) }
    )

    fun getAndroidLatency(parameter: String?) = resultFlowNoCache(
        request = { remoteSource.getAndroidLatency(parameter) }
    )

    /**
     * This spelling forwards a single parameter string. The internal getYtPattern below instead
     * forwards an explicit method, URL, headers map and params map.
     */
    fun getYTPattern(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.getYTPattern(
                    parameter
                )
            }
        )

    internal fun getYtPattern(
        method: String,
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>
    ) =
        resultFlowNoCache(
            request = {
                remoteSource.getYtPattern(
                    method, url, headers, params
                )
            }
        )

    fun getSong(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.getSong(
                    parameter
                )
            }
        )

    fun getSoundMc(parameter: String?) =
        resultFlowNoCache(
            { remoteSource.getSoundMc(parameter) }
        )

    fun getGiftsForLiveRoom(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.getGiftsForLiveRoom(
                    parameter
                )
            }
        )

    fun authenPasswordLiveRoom(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.authenPasswordLiveRoom(
                    parameter
                )
            }
        )

    fun sendGiftInLiveRoom(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.sendGiftInLiveRoom(
                    parameter
                )
            }
        )

    fun degraded(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.degraded(
                    parameter
                )
            }
        )

    fun promoted(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.promoted(
                    parameter
                )
            }
        )

    fun addLyric(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.addLyric(
                    parameter
                )
            }
        )

    fun getLyric(parameter: String?) =
        resultFlowNoCache(
            request = { remoteSource.getLyric(parameter) }
        )

    fun getAllFollowingUserStatus(parameter: String?) =
        resultFlowNoCache(
            request = {
                remoteSource.getAllFollowingUserStatus(
                    parameter
                )
            }
        )

    fun getBpmAndKeySong(param: String?) = resultFlowNoCache(
        request = { remoteSource.getBpmAndKeySong(param) }
    )

    fun acceptInviteJoinFamily(param: String?) = resultFlowNoCache(
        request = { remoteSource.acceptInviteJoinFamily(param) }
    )

    fun expelFromFamily(param: String?) = resultFlowNoCache(
        request = { remoteSource.expelFromFamily(param) }
    )

    fun getAllLuckyGiftsGave(param: String?) = resultFlowNoCache(
        request = { remoteSource.getAllLuckyGiftsGave(param) }
    )

    fun getLuckyGiftsHistory(param: String?) = resultFlowNoCache(
        request = { remoteSource.getLuckyGiftsHistory(param) }
    )

    fun sendLuckyGift(param: String?) = resultFlowNoCache(
        request = { remoteSource.sendLuckyGift(param) }
    )

    fun takeLuckyGift(param: String?) = resultFlowNoCache(
        request = { remoteSource.takeLuckyGift(param) }
    )

    fun topUsersInLiveRoom(param: String?) = resultFlowNoCache(
        request = { remoteSource.topUsersInLiveRoom(param) }
    )

    fun changeTypeRoom(param: String?) = resultFlowNoCache(
        request = { remoteSource.changeTypeRoom(param) }
    )

    fun getYtMp3Link(param: String?) = resultFlowNoCache(
        request = { remoteSource.getYtMp3Link(param) }
    )

    fun savePartnerDurationTime(param: String?) = resultFlowNoCache(
        request = { remoteSource.savePartnerDurationTime(param) }
    )

    fun unblockNick(param: String?) = resultFlowNoCache(
        request = { remoteSource.unblockNick(param) }
    )

    fun exitZodiacGame(param: String?) = resultFlowNoCache(
        request = { remoteSource.exitZodiacGame(param) }
    )

    fun getFirebaseToken(param: String?) = resultFlowNoCache(
        request = { remoteSource.getFirebaseToken(param) }
    )

    fun getLinkMp4Lv1(param: String?) = resultFlowNoCache(
        request = { remoteSource.getLinkMp4Lv1(param) }
    )

    fun joinDuetSong(param: String?) = resultFlowNoCache(
        request = { remoteSource.joinDuetSong(param) }
    )

    /**
     * Feeds the link side of downloadFileAndGetMp4Link, and takes a non-null parameter, unlike the
     * public wrappers.
     */
    internal fun getYtMP4Link(param: String) = resultFlowNoCache(
        request = { remoteSource.getYtMp4Url(param) }
    )

    /**
     * Exposes the remote download as a flow of the raw ResponseBody, the same type saveFileFromUrl
     * takes.
     */
    fun checkOnlineVocalUrl(urlVocal: String): Flow<Resource<ResponseBody>> =
        resultFlowNoCache(
            request = { remoteSource.downloadFile(urlVocal) }
        )

    /**
     * Returns false when either argument is null; otherwise it compares the length the server
     * declares with the local file's length. A server length of 5000000 against a 4800000-byte
     * file gives true. A missing file reads as 0, and an undeclared length reads as -1, so both
     * also give true. The URL constructor throws on a malformed address.
     */
    internal fun isLocalFileChange(vocalUrl: String?, vocalPath: String?) =
        vocalUrl != null && vocalPath != null &&
                URL(vocalUrl).openConnection().let { connection ->
                    try {
                        // Reading contentLengthLong opens the connection and returns the declared
                        // length, or -1 when none is sent. The finally block disconnects even when
                        // this read throws.
                        connection.contentLengthLong
                    } finally {
                        (connection as? HttpURLConnection)?.disconnect()
                    }
                } != File(vocalPath).length()

    // firebase
    fun getBestServerDomain() =
        remoteSource.getBestServerDomain().getFirebaseData(BestServerDomainMapper)

    /**
     * Like getBestServerDomain, each read from here on wraps one remote reference with
     * getFirebaseData and the mapper for its shape, except where noted below.
     */
    fun getChair(idLive: Long) =
        remoteSource.getChair(idLive).getFirebaseData(ChairMapper)

    fun getRoomIsLuckyGift(idLive: Long) =
        remoteSource.getRoomIsLuckyGift(idLive).getFirebaseData(RoomIsLuckyGiftMapper)

    fun getRoomName(idLive: Long) =
        remoteSource.getRoomName(idLive).getFirebaseData(RoomNameMapper)

    fun getcollaboratorId(idLive: Long) =
        remoteSource.getCollaboratorId(idLive).getFirebaseData(CollaboratorIdMapper)

    fun getRoomAllComment(idLive: Long) =
        remoteSource.getRoomAllComment(idLive).getFirebaseData(RoomAllCommentMapper)

    fun getRoomAllUserOnline(idLive: Long) =
        remoteSource.getRoomAllUserOnline(idLive).getFirebaseData(RoomAllUserOnlineMapper)

    fun getInfoUser(roomId: String, facebookId: String) =
        remoteSource.getInfoUser(roomId, facebookId).getFirebaseData(ShopEquipsMapper)

    fun getPrivacyLevel(idLive: Long) =
        remoteSource.getRoomPrivacyLevel(idLive).getFirebaseData(RoomPrivacyLevelMapper)

    /**
     * getFirebaseId and getKeyComment return the remote source's result without any mapper.
     */
    fun getFirebaseId(roomId: String) = remoteSource.getFirebaseId(roomId)

    fun getKeyComment(idLive: Long) = remoteSource.getKeyComment(idLive)

    fun getRoomKind(idLive: Long) =
        remoteSource.getRoomKind(idLive).getFirebaseData(RoomKindMapper)

    fun getUserImage(facebookId: String) =
        remoteSource.getUserImage(facebookId).getFirebaseData(ProfileItemListMapper)

    fun getRoomShowTime(idLive: Long) =
        remoteSource.getRoomShowTime(idLive).getFirebaseData(RoomShowTimeMapper)

    /**
     * Reads the same reference as getRoomShowTime, but through getFirebaseDataDirect and a
     * different mapper.
     */
    fun getRoomShowTimeOptimized(idLive: Long) =
        remoteSource.getRoomShowTime(idLive)
            .getFirebaseDataDirect(RoomShowTimeOptimizedMapper)

    fun getTopUsersGiftLive(idLive: Long) =
        remoteSource.getTopUsersGiftLive(idLive).getFirebaseData(UserProfileListMapper)

    /**
     * Reads the same reference as getTopUsersGiftLive, but through the item helper with three
     * mappers; getUserItem uses the same trio.
     */
    fun getTopUsersGiftItemLive(idLive: Long) =
        remoteSource.getTopUsersGiftLive(idLive).getFirebaseDataItem(
            UserProfileResultMapper,
            UserProfileResultMapper2,
            UserProfileResultMapper3
        )

    fun getRoomIsMC(idLive: Long) =
        remoteSource.getRoomIsMC(idLive).getFirebaseData(RoomIsMcMapper)

    fun getRoomBulletin(idLive: Long) =
        remoteSource.getRoomBulletin(idLive).getFirebaseData(RoomBulletinMapper)

    fun getRoomMCInfo(idLive: Long) =
        remoteSource.getRoomMCInfo(idLive).getFirebaseData(RoomMcInfoMapper)

    fun getRoomEntryEffect(roomId: String, facebookId: String) =
        remoteSource.getRoomEntryEffect(roomId, facebookId).getFirebaseData(RoomEntryEffectMapper)

    fun getGiftEffect(roomId: String, facebookId: String) =
        remoteSource.getGiftEffect(roomId, facebookId).getFirebaseData(GiftEffectMapper)

    /**
     * The numeric uid is converted to its decimal string for the remote call, and getListSongs
     * does the same with idLive.
     */
    fun getUserUnlucky(uid: Long) =
        remoteSource.getUserUnlucky(uid.toString()).getFirebaseData(SettingsMapper)

    fun getRoomUserScore(roomId: String, facebookId: String) =
        remoteSource.getRoomUserScore(roomId, facebookId).getFirebaseData(RoomUserScoreMapper)

    fun getInProgressTask(facebookId: String) =
        remoteSource.getInProgressTask(facebookId).getFirebaseData(InProgressTaskMapper)

    fun getListSongs(idLive: Long) =
        remoteSource.getListSongs(idLive.toString()).getFirebaseData(ProfileItemListMapper2)

    /**
     * Shares its reference with getRoomAllUserOnline, which maps it with a single list mapper
     * instead of the three item mappers.
     */
    fun getUserItem(idLive: Long) =
        remoteSource.getRoomAllUserOnline(idLive).getFirebaseDataItem(
            UserProfileResultMapper,
            UserProfileResultMapper2,
            UserProfileResultMapper3
        )
}
