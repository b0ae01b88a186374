/*
 * Runs beat downloads in the background as an Android lifecycle service. Each start command
 * carries a song and/or recording as JSON and leads to either a direct file download or a video
 * flow. Each flow pushes a parameter object into a SingleLiveEvent, whose switchMap turns it into
 * a repository Flow exposed as LiveData, and the service, as LifecycleOwner, observes the results.
 * Progress and failures go out as a broadcast Intent carrying an id, a percent and, for
 * non-negative percents, the serialized song or recording. All active downloads share the key list
 * arrCurrentDownloadBeat and the isSendFail flag; a key leaves the list at percent 100 or on the
 * first failure, when partial beat files are also deleted.
 */
package zalroria.ikara.ikarasdk.ui.service

import android.content.ContentResolver
import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import di.AppComponentHolder
import androidx.lifecycle.asLiveData
import java.nio.charset.Charset
import javax.inject.Inject
import messages.GiftListRequest
import messages.SongUploadRequest
import model.Recording
import model.Song
import model.User
import okhttp3.ResponseBody
import request.ContentRequest
import response.YtPatternResponse as SubmitFragment
import zalroria.ikara.ikarasdk.core.data.DataState
import zalroria.ikara.ikarasdk.core.data.Resource2 as Result
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.livedata.SingleLiveEvent
import zalroria.ikara.ikarasdk.utils.AudioUtils
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.UrlPinger
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.signature.DigitalSignature
import yt.YtMp4Respone
import pattern.YPatternRequest

class DownloadBeatService : LifecycleService() {
    var tag = "javaClass"
    /**
     * Taken from the app component when the instance is built, so it is usable before the inject
     * call in onCreate; it supplies language, device, platform and version fields and stores the
     * cached pattern requests and mp4 links.
     */
    private var spUtils = AppComponentHolder.appComponent.spUtils
    /**
     * Keys of downloads in progress: a recordingId, else the song _id string (file flow) or
     * videoId (video flow). A start command whose key is already present is dropped, so repeating
     * an intent does not start a second download. Held only in memory for this service instance.
     */
    private var arrCurrentDownloadBeat: MutableList<String> = mutableListOf()
    /**
     * Shared by every observer in this service: set when a failure is first handled so later
     * non-progress states skip cleanup and the -1 broadcast, and cleared again by any progress
     * update.
     */
    var isSendFail = false

    /**
     * Filled by the inject call in onCreate; nothing may use it before that.
     */
    @Inject
    lateinit var repository: Repository

    /**
     * Input for the per-pattern fetch: the video and the pattern requests to run against it.
     */
    data class YtPattern(var videoId: String, var listPattern: List<YPatternRequest>)
    /**
     * Parameters for the file download event; the switchMap in initDataIkara passes on only id,
     * url, folderUrl and isDuet.
     */
    data class DownloadFileIkara(var contentResolver: ContentResolver, var id: String, var url: String?, var folderUrl: String, var isNeedResample: Boolean, var isDuet: Boolean)

    /**
     * Parameters for the final video step; mp4Param and mp3Param are already signed strings, and
     * mp3Param is empty on the direct path.
     */
    data class DownloadFileAndGetMp4(var contentResolver: ContentResolver, var id: String, var videoId: String, var url: String?, var folderUrl: String, var isNeedResample: Boolean, var isDuet: Boolean, var mp4Param: String, var mp3Param: String)


    override fun onCreate() {
        super.onCreate()
        /**
         * Must run after super.onCreate and before any start command reaches repository.
         */
        AppComponentHolder.appComponent.inject(this)
    }

    /**
     * With no song JSON, the recording's embedded song decides the flow: no videoId leads to file
     * download, otherwise to the video flow. Example: a song with videoId "abc" and no recording
     * gets key "abc" and the video flow, and the same intent sent again while it runs is ignored.
     * With neither song nor recording JSON nothing starts.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val userJson = intent?.getStringExtra(USER_JSON)
        val songJson = intent?.getStringExtra(SONG_JSON)
        val recordingJson = intent?.getStringExtra(RECORDING_JSON)
        val recording =
                recordingJson?.let {
                    getRecording(it)
                }
        val user =
                userJson?.let {
                    getUser(it)
                }

        arrCurrentDownloadBeat.size
        if (songJson == null) {
            recording?.let { rc ->
                val id = rc.recordingId
                if (!arrCurrentDownloadBeat.contains(id)) {
                    arrCurrentDownloadBeat.add(id)
                    val song = rc.song
                    if (song.videoId == null) {
                        initDataIkara(user, song, rc)
                    } else {
                        initDataVideo(user, song, rc)
                    }
                }
            }
        } else {
            val song = getSong(songJson)
            if (song.videoId == null) {
                // With a recording the key is its recordingId, which matches the key the observers
                // remove on completion or failure.
                val key = recording?.recordingId ?: song._id.toString()
                if (!arrCurrentDownloadBeat.contains(key)) {
                    arrCurrentDownloadBeat.add(key)
                    initDataIkara(user, song, recording)
                }
            } else {
                val key = recording?.recordingId ?: song.videoId
                if (!arrCurrentDownloadBeat.contains(key)) {
                    arrCurrentDownloadBeat.add(key)
                    initDataVideo(user, song, recording)
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Builds a new event and switchMap pair on every call, so concurrent downloads keep separate
     * chains. The value is set before subscribeUI observes the result, and the switchMap only runs
     * once that result has an active observer.
     */
    private fun initDataIkara(user: User?, song: Song?, recording: Recording?) {
        val downloadFileIkara = SingleLiveEvent<DownloadFileIkara>()
        val downloadFileIkaraObserve = downloadFileIkara.switchMap { param ->
            repository.downloadFileIkara(this, param!!.id, param.url, param.folderUrl, param.isDuet).asLiveData()
        }

        // Solo and duet differ in every argument. With no recording, the download uses the song
        // _id, its songUrl and the solo beat folder, and isDuet is false. With a recording, it
        // uses the recordingId, its onlineMp3Recording and the duet folder, and isDuet is true.
        downloadFileIkara(downloadFileIkara, applicationContext.contentResolver,
                if (recording == null) song?._id.toString() else recording.recordingId,
                if (recording == null) song?.songUrl else recording.onlineMp3Recording,
                if (recording == null) {
                    FileUtils.getBeatSoloFolder()
                } else {
                    FileUtils.getBeatDuetFolder()
                },
                AudioUtils.getNeedResample(applicationContext), !(recording == null))

        subscribeUI(song, recording, downloadFileIkaraObserve)
    }

    private fun downloadFileIkara(downloadFileIkara: SingleLiveEvent<DownloadFileIkara>, contentResolver: ContentResolver, id: String,
                                  url: String?, folderUrl: String, isNeedResample: Boolean, isDuet: Boolean) {
        downloadFileIkara.value = DownloadFileIkara(contentResolver, id, url, folderUrl, isNeedResample, isDuet)
    }


    /**
     * Video download. With a videoId, the mp4 request goes out at once with the signed
     * ContentRequest naming the video (language, videoId) and an empty mp3Param. The other branch
     * goes through the pattern chain: signed pattern request, then per-pattern fetch, then signed
     * mp4/mp3 request.
     */
    private fun initDataVideo(user: User?, song: Song?, recording: Recording?) {
        // Stage one: the request is serialized with Gson, passed through
        // DigitalSignature.encryption, and only the resulting string is sent.
        val ytPattern = SingleLiveEvent<GiftListRequest>()
        val ytPatternResponse = ytPattern.switchMap { pattern ->
            val json = GsonUtils.serialize(pattern)
            val signature = DigitalSignature.encryption(json)
            repository.getYTPattern(signature).asLiveData()
        }

        val ytPatterns = SingleLiveEvent<YtPattern>()
        // Stage two: each cached or fetched pattern request is run for the video; the observer in
        // subscribeUI reads the combined result at percent 20.
        val listPatternResponse = ytPatterns.switchMap { yt ->
            repository.getListYtPattern(yt!!.videoId, yt.listPattern).asLiveData()
        }


        val downloadFileAndGetMp4LiveData = SingleLiveEvent<DownloadFileAndGetMp4>()
        // Stage three: song and user are taken from this call, not from the event, so every event
        // on this chain downloads for the same song.
        val downloadFileAndGetMp4Observe = downloadFileAndGetMp4LiveData.switchMap { param ->
            repository.downloadFileAndGetMp4Link(this, song, user, param!!.id, param.videoId, param.url, param.folderUrl, param.isDuet, param.mp4Param, param.mp3Param).asLiveData()
        }


        if (song?.videoId != null) {
            downloadFileAndGetMp4(downloadFileAndGetMp4LiveData, applicationContext.contentResolver,
                    if (recording == null) song.videoId else recording.recordingId,
                    if (recording == null) song.videoId else recording.song.videoId,
                    if (recording == null) song.songUrl else recording.onlineMp3Recording,
                    if (recording == null) {
                        FileUtils.getBeatSoloFolder()
                    } else {
                        FileUtils.getBeatDuetFolder()
                    },
                    AudioUtils.getNeedResample(applicationContext), !(recording == null),
                    DigitalSignature.encryption(GsonUtils.serialize(ContentRequest().apply {
                        language = spUtils.getLanguage()
                        videoId = song.videoId
                    })), "")

        } else
            downloadBeat(ytPattern, ytPatternResponse, ytPatterns, song?.videoId!!)

        // The pattern-list result and the final download result are observed here; the stage-one
        // result is observed inside downloadBeat.
        subscribeUI(song, recording, downloadFileAndGetMp4LiveData, listPatternResponse, downloadFileAndGetMp4Observe)
    }

    /**
     * Pattern requests are cached in spUtils. When a cached list exists, the network request is
     * skipped and the list goes straight to stage two. Otherwise a GiftListRequest built from
     * device fields is sent, and only a Success result stores and forwards the patterns. Other
     * states are ignored here, so stage one broadcasts no progress of its own.
     */
    private fun downloadBeat(ytPattern: SingleLiveEvent<GiftListRequest>, ytPatternResponse: LiveData<Result<SubmitFragment>>,
                             ytPatternLiveData: SingleLiveEvent<YtPattern>, videoId: String) {
        ytPatternResponse.observe(this) { resource ->
            when (resource) {
                is Result.Success -> {
                    // Stored first and then read back, so stage two gets whatever the store
                    // returns for the saved list.
                    spUtils.setYPatternRequest(resource.data.YTPatternRequests)
                    ytPatternLiveData.value =
                            spUtils.getYPatternRequest()?.let { YtPattern(videoId, it) }
                }
                else -> {}
            }
        }

        if (spUtils.getYPatternRequest() == null) {
            ytPattern.value = GiftListRequest().apply {
                userId = spUtils.getDeviceId()
                platform = spUtils.getPlatform()
                language = spUtils.getLanguage()
                packageName = spUtils.getPackageName()
            }
        } else ytPatternLiveData.value = spUtils.getYPatternRequest()?.let { YtPattern(videoId, it) }
    }

    /**
     * Drives the video flow after the patterns. Every Progress from the pattern fetch is
     * broadcast, and percent 20 triggers the signed mp4/mp3 request. Any other state broadcasts -1
     * without cleanup, because no beat file exists yet at that stage.
     */
    fun subscribeUI(song: Song?, recording: Recording?,
                    downloadFileAndGetMp4LiveData: SingleLiveEvent<DownloadFileAndGetMp4>,
                    ytPatternObserver: LiveData<DataState<Array<Result<out ResponseBody>>>>,
                    downloadFileAndGetMp4Observe: LiveData<DataState<Any>>) {

        val intent = Intent(BROADCAST_RECEIVER_ACTION)
        ytPatternObserver.observe(this) { dataState ->
            when (dataState) {
                is DataState.Progress -> {
                    sendBroadcast(intent, dataState.percent, recording, song)
                    // patterns fetched: compress them and request the mp4 link with signed parameters
                    if (dataState.percent == 20) {
                        val message = dataState.data!!
                        // All or nothing: if any response is not Success, arr stays empty, content
                        // becomes null and contents an empty list, but the request still goes out.
                        // Example: three responses with two Success give an empty arr.
                        val isSuccess = message.all { it is Result.Success }

                        val arr = ArrayList<String>(message.size)

                        arr.addAll(
                                if (isSuccess) message.map {
                                    // Each body is read in full once as UTF-8 text, compressed by
                                    // FileUtils.compress and Base64-encoded with DEFAULT flags,
                                    // which add line breaks to the output.
                                    Base64.encodeToString(
                                            FileUtils.compress((it as Result.Success<ResponseBody>).data.bytes().toString(Charset.forName("UTF-8"))), Base64.DEFAULT)
                                } else listOf()
                        )

                        val contentRequest = ContentRequest().apply {
                            this.language = spUtils.getLanguage()
                            this.videoId = song?.videoId
                            ip = UrlPinger.getIp(this@DownloadBeatService)
                            // The ContentRequest carries only the first encoded response, while
                            // the SongUploadRequest below carries all of them.
                            content = if (arr.isNotEmpty()) arr[0] else null
                        }
                        val songUploadRequest = SongUploadRequest().apply {
                            userId = spUtils.getDeviceId()
                            language = spUtils.getLanguage()
                            platform = spUtils.getPlatform()
                            packageName = spUtils.getPackageName()
                            version = spUtils.getVersion()
                            videoId = song?.videoId
                            songName = song?.songName
                            pitchShift = song?.pitchShift
                            contents = ArrayList(arr)
                        }
                        val json2 = GsonUtils.serialize(contentRequest)
                        val json3 = GsonUtils.serialize(songUploadRequest)
                        // The ids, url, folder and isDuet chosen here follow the same solo/duet
                        // split as the direct path in initDataVideo.
                        if (recording == null) {
                            downloadFileAndGetMp4(downloadFileAndGetMp4LiveData, applicationContext.contentResolver,
                                    song!!.videoId,
                                    song.videoId,
                                    song.songUrl,
                                    FileUtils.getBeatSoloFolder(),
                                    AudioUtils.getNeedResample(applicationContext), false, DigitalSignature.encryption(json2), DigitalSignature.encryption(json3))

                        } else {
                            downloadFileAndGetMp4(downloadFileAndGetMp4LiveData, applicationContext.contentResolver,
                                    recording.recordingId,
                                    recording.song.videoId,
                                    recording.onlineMp3Recording,
                                    FileUtils.getBeatDuetFolder(),
                                    AudioUtils.getNeedResample(applicationContext), true, DigitalSignature.encryption(json2), DigitalSignature.encryption(json3))
                        }
                    }
                }
                else -> {
                    sendBroadcast(intent, -1, recording, song)
                }
            }
        }

        // Handles the final download. Percent 100 stores the mp4 link and frees the key. Any other
        // state runs the cleanup once, until the next progress update clears isSendFail.
        downloadFileAndGetMp4Observe.observe(this) { dataState ->
            when (dataState) {
                is DataState.Progress -> {
                    isSendFail = false
                    sendBroadcast(intent, dataState.percent, recording, song)
                    if (dataState.percent == 100) {
                        //update song.link
                        if (dataState.data != null && (dataState.data as YtMp4Respone).videos.isNotEmpty()) {
                            val mp4link = (dataState.data as YtMp4Respone).videos[0].url
                            song?.mp4link = mp4link
                            spUtils.setHashMapMp4Link(hashMapOf(song?.videoId.toString() to mp4link!!))
                        }
                        // The recordingId is freed when there is a recording, otherwise the song's
                        // videoId, matching the keys onStartCommand adds for the video flow.
                        recording?.let { rc ->
                            if (arrCurrentDownloadBeat.contains(rc.recordingId)) {
                                arrCurrentDownloadBeat.remove(rc.recordingId)
                            }
                        } ?: song?.let { s ->
                            if (arrCurrentDownloadBeat.contains(s.videoId)) {
                                arrCurrentDownloadBeat.remove(s.videoId)
                            }
                        }

                    }
                }
                else -> {
                    // Only the first failure deletes the mp3, resample and sample beat files, duet
                    // ones by recordingId and solo ones by videoId.
                    if (!isSendFail) {
                        isSendFail = true
                        recording?.let { rc ->
                            if (arrCurrentDownloadBeat.contains(rc.recordingId)) {
                                arrCurrentDownloadBeat.remove(rc.recordingId)
                            }
                            //error down beat
                            FileUtils.removeFileFromBeatDuetMp3(rc.recordingId)
                            FileUtils.removeFileFromBeatDuetResample(rc.recordingId)
                            FileUtils.removeFileFromBeatDuetSample(rc.recordingId)
                        } ?: song?.let { s ->
                            if (arrCurrentDownloadBeat.contains(s.videoId)) {
                                arrCurrentDownloadBeat.remove(s.videoId)
                            }
                            //error down beat
                            FileUtils.removeFileFromBeatSoloMp3(s.videoId)
                            FileUtils.removeFileFromBeatSoloResample(s.videoId)
                            FileUtils.removeFileFromBeatSoloSample(s.videoId)
                        }
                        // The same Intent is reused, so the ID and JSON extras left by earlier
                        // progress broadcasts stay on it; this broadcast only sets percent -1 and,
                        // for DataState.Error, its message.
                        intent.putExtra(DOWNLOAD_PROGRESS, -1)
                        if (dataState is DataState.Error) intent.putExtra(ERROR_MESSAGE, dataState.message)
                        sendBroadcast(intent)
                    }
                }
            }
        }
    }

    private fun downloadFileAndGetMp4(downloadFileAndGetMp4LiveData: SingleLiveEvent<DownloadFileAndGetMp4>, contentResolver: ContentResolver,
                                       id: String, videoId: String, url: String?, folderUrl: String, isNeedResample: Boolean, isDuet: Boolean,
                                       mp4Param: String, mp3Param: String) {
        downloadFileAndGetMp4LiveData.value = DownloadFileAndGetMp4(contentResolver, id, videoId, url, folderUrl, isNeedResample, isDuet, mp4Param, mp3Param)
    }

    /**
     * Mutates and sends the shared intent. The id is the recordingId, else the videoId, else the
     * song _id string; for example, a song with no videoId and _id 42 gives "42". JSON is attached
     * only when percent >= 0, so a -1 keeps whatever JSON an earlier call left.
     */
    private fun sendBroadcast(intent: Intent, percent: Int, recording: Recording?, song: Song?) {
        val id = when {
            recording != null -> {
                //ikara
                if (percent >= 0) intent.putExtra(RECORDING_JSON, GsonUtils.serialize(recording))
                recording.recordingId
            }
            else -> {
                //ikara, youtube
                if (percent >= 0) intent.putExtra(SONG_JSON, GsonUtils.serialize(song))
                song?.videoId ?: song?._id.toString()
            }
        }
        intent.putExtra(ID, id)
        intent.putExtra(DOWNLOAD_PROGRESS, percent)
        sendBroadcast(intent)
    }

    /**
     * Same pattern as the video observer, but for direct file downloads, whose key and file names
     * use the song _id string rather than the videoId.
     */
    fun subscribeUI(song: Song?, recording: Recording?, downloadFileIkaraObserve: LiveData<DataState<Any>>) {
        val intent = Intent(BROADCAST_RECEIVER_ACTION)
        downloadFileIkaraObserve.observe(this) { dataState ->
            when (dataState) {
                is DataState.Progress -> {
                    isSendFail = false
                    sendBroadcast(intent, dataState.percent, recording, song)
                    // The return@observe branches only end this callback early when the key is
                    // already gone; nothing else follows them.
                    if (dataState.percent == 100) {
                        recording?.let { rc ->
                            if (arrCurrentDownloadBeat.contains(rc.recordingId)) {
                                arrCurrentDownloadBeat.remove(rc.recordingId)
                            } else return@observe
                        } ?: run {
                            if (arrCurrentDownloadBeat.contains(song?._id.toString())) {
                                arrCurrentDownloadBeat.remove(song?._id.toString())
                            } else return@observe
                        }
                    }
                }
                else -> {
                    if (!isSendFail) {
                        isSendFail = true
                        recording?.let { rc ->
                            if (arrCurrentDownloadBeat.contains(rc.recordingId)) {
                                arrCurrentDownloadBeat.remove(rc.recordingId)
                            }
                            //error down beat
                            FileUtils.removeFileFromBeatDuetMp3(rc.recordingId)
                            FileUtils.removeFileFromBeatDuetResample(rc.recordingId)
                            FileUtils.removeFileFromBeatDuetSample(rc.recordingId)
                        } ?: run {
                            // The solo cleanup uses the song _id string, the same id initDataIkara
                            // used to name the download.
                            if (arrCurrentDownloadBeat.contains(song?._id.toString())) {
                                arrCurrentDownloadBeat.remove(song?._id.toString())
                            }
                            //error down beat
                            FileUtils.removeFileFromBeatSoloMp3(song?._id.toString())
                            FileUtils.removeFileFromBeatSoloResample(song?._id.toString())
                            FileUtils.removeFileFromBeatSoloSample(song?._id.toString())
                        }
                        intent.putExtra(DOWNLOAD_PROGRESS, -1)
                        if (dataState is DataState.Error) intent.putExtra(ERROR_MESSAGE, dataState.message)
                        sendBroadcast(intent)
                    }
                }
            }
        }
    }

    /**
     * Action and extra keys shared by the intents this service receives and the broadcasts it
     * sends.
     */
    companion object {
        const val BROADCAST_RECEIVER_ACTION = "vn.yokara.v2.downloadprogress"
        const val DOWNLOAD_PROGRESS = "download_progress"
        const val ERROR_MESSAGE = "error_message"
        const val SONG_JSON = "song_json"
        const val RECORDING_JSON = "recording_json"
        const val USER_JSON = "user_json"
        const val ID = "id"

        /**
         * Gson-based parsers for the JSON extras read in onStartCommand.
         */
        private fun getSong(songJson: String): Song = GsonUtils.deserialize(songJson, Song::class.java)
        private fun getUser(json: String): User = GsonUtils.deserialize(json, User::class.java)
        fun getRecording(jsonData: String): Recording = GsonUtils.deserialize(jsonData, Recording::class.java)

    }
}
