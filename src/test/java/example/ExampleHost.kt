package example

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apiserver.ApiServer
import apiserver.FirebaseRoomState
import com.google.firebase.database.DatabaseTree
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import di.AppComponentHolder
import java.io.File
import java.io.FileOutputStream
import androidx.recyclerview.widget.RecyclerView
import zalroria.ikara.ikarasdk.ui.mainComponent.record.mp4.deepar.PrepAndRecordWithDeeparFlutterFragment
import zalroria.ikara.nativelib.aac.AACEncoder
import zalroria.ikara.nativelib.record.IkaraRecorder
import java.lang.reflect.Proxy
import java.net.URL
import model.Song
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.KaraokeSDKChatRoomListener
import zalroria.ikara.ikarasdk.KaraokeSDKMixingListener
import zalroria.ikara.ikarasdk.RecordListener
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.api.RetrofitService
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.EditActivity
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.EditForNormalFragment
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect.KaraokeEffectFragment
import zalroria.ikara.ikarasdk.ui.mainComponent.lyric.LyricEditorActivity
import zalroria.ikara.ikarasdk.ui.service.DownloadBeatService
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.nativelib.aac.AACFileDecoder
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * The example host: does the host app's part and no more. Run as
 * `mvn -B -o test -Dtest=ExampleHost -Dexample.call=openChatRoomActivity -Dexample.json=examples/talk-room.json`.
 * It starts the REST server replacement joined to the Firebase replacement, calls IkaraSdk.initSDK and the
 * named IkaraSdk call with the JSON file's text, prints each listener call, starts the activity the SDK
 * asked for and prints the texts its windows show (and saves target/example-<call>.png when it draws).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h860dp")
class ExampleHost {
    @Test
    fun run() {
        val call = System.getProperty("example.call", "openChatRoomActivity")
        val json = System.getProperty("example.json", "examples/talk-room.json")
        // The KARA room's live-stream server (stubs/livestream) on the port the example JSONs name, unless one runs already.
        try { livestream.LiveStreamServer().start() } catch (e: java.net.BindException) { }
        val screen = open(call, json) ?: return
        println("[host] screen ${screen.javaClass.simpleName}")
        texts(screen).forEach { println("[screen] $it") }
        savePng(screen, File("target/example-$call.png"))
        System.getProperty("example.then")?.let { then(it, screen) }
        if (call == "openEditRecord") slideEcho(screen)
    }

    companion object {
        /** The REST server replacement the screens talk to (a test acts for other users through its store). */
        var server: ApiServer? = null
            private set
        private val opened = mutableListOf<ActivityController<out Activity>>()

        /** The SDK as a fresh host process finds it (a test run's classes share one process): initSDK builds it anew. */
        fun freshProcess() {
            IkaraSdk::class.java.getDeclaredField("sdksInitState").apply { isAccessible = true }.get(IkaraSdk)
                .let { (it as kotlinx.coroutines.flow.MutableStateFlow<IkaraSdk.SdkState>).value = IkaraSdk.SdkState.SDK_NOT_INIT }
            IkaraSdk::class.java.getDeclaredField("application").apply { isAccessible = true }.set(IkaraSdk, null)
        }

        /** The newest screen open() started, recreated as a rotation does; the new instance. */
        fun recreate(): Activity = opened.last().recreate().get()

        /** Closes the screens open() started, as leaving them does (a test's screens end with it). */
        fun closeAll() {
            opened.forEach { it.pause().stop().destroy() }
            opened.clear()
        }

        /**
         * A host call made while the screen is open (`-Dexample.then=showToastNative:<text>`, `onNotification:<payload>`,
         * `stopLiveRoom`, `stopRecord`, `openDialogReportBug`); prints what the screen shows after it.
         */
        fun then(spec: String, screen: Activity) {
            val arg = spec.substringAfter(':', "")
            when (spec.substringBefore(':')) {
                "showToastNative" -> IkaraSdk.showToastNative(arg)
                "onNotification" -> IkaraSdk.onNotification(arg)
                "stopLiveRoom" -> IkaraSdk.stopLiveRoom(screen)
                "stopRecord" -> IkaraSdk.stopRecord(screen)
                "openDialogReportBug" -> IkaraSdk.openDialogReportBug()
            }
            idle()
            println("[host] after $spec: toast ${ShadowToast.getTextOfLatestToast()}, screen finishing ${screen.isFinishing}")
            texts(screen).forEach { println("[screen] $it") }
        }

        /** Starts the REST server replacement once (one per JVM: the SDK keeps its base URL), shares its state with the Firebase replacement. */
        fun startServers(): ApiServer = (server ?: ApiServer(0).start().also { server = it }).also {
            // Other test classes point the SDK at servers of their own: point it back at this one.
            System.setProperty(RetrofitService.BASE_URL_PROPERTY, it.baseUrl())
            // A fresh tree holding what the REST server keeps (users, rooms, passwords).
            DatabaseTree.get().reset()
            it.setRoomStateSink(FirebaseRoomState())
        }

        /** A listener of the host interface that prints each call. */
        inline fun <reified T> printing(): T = Proxy.newProxyInstance(
            T::class.java.classLoader, arrayOf(T::class.java)
        ) { _, method, args ->
            if (method.declaringClass == Any::class.java) return@newProxyInstance null
            println("[host] ${method.name} ${args?.joinToString() ?: ""}")
            null
        } as T

        /**
         * Opens a screen as the host app does: the servers, initSDK, the IkaraSdk call with the JSON
         * file's text, then the activity the SDK asked to start, set up and idle. Null when the SDK
         * started nothing.
         */
        fun open(call: String, jsonFile: String): Activity? {
            val server = startServers()
            val app = RuntimeEnvironment.getApplication()
            // The host app's own version, which the SDK's player puts in its user agent.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
            freshProcess()
            // A device's MediaPlayer opens the SDK's raw sounds; Robolectric's opens only media it is told of.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
            IkaraSdk.initSDK(app, "example")
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val text = withHostPart(server, File(jsonFile).readText()).let { if (call == "openEditRecord") withTake(server, it) else it }
            val record = printing<RecordListener>()
            val mixing = printing<KaraokeSDKMixingListener>()
            when (call) {
                "openChatRoomActivity" -> IkaraSdk.openChatRoomActivity(host, text, printing<KaraokeSDKChatRoomListener>())
                "openRecord" -> IkaraSdk.openRecord(host, text, record, mixing)
                "openRecordDuet" -> IkaraSdk.openRecordDuet(host, text, record, mixing)
                "openEditRecord" -> IkaraSdk.openEditRecord(host, text, record, mixing)
                "startDownloadBeat" -> IkaraSdk.startDownloadBeat(host, text, true)
                // the host's Flutter bridge call (RecordMethodHandler): the lyric editor with the song JSON, opened
                // after an SDK screen that stored the host's user and device (RecordActivity.getDeviceInfo)
                "openLyricEditorActivity" -> storeDevice(text).also { host.startActivity(Intent(host, LyricEditorActivity::class.java)
                    .putExtra("song", GsonUtils.serialize(GsonUtils.deserialize(text, Song::class.java)))) }
                else -> {
                    println("[host] unknown call $call: openChatRoomActivity, openRecord, openRecordDuet, openEditRecord, startDownloadBeat, openLyricEditorActivity")
                    return null
                }
            }
            idle()
            val intent = shadowOf(host).nextStartedActivity
            if (intent == null) {
                println("[host] the SDK started no activity")
                shadowOf(app).nextStartedService?.let { runService(it) }
                return null
            }
            println("[host] starting ${intent.component?.className}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val screen = Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()
            idle()
            return screen
        }

        /**
         * Runs a service the SDK started as the system does (create, then onStartCommand with its intent) and
         * prints what it broadcasts until its job ends (100 or -1), then the beat files written.
         */
        private fun runService(intent: Intent) {
            val app = RuntimeEnvironment.getApplication()
            println("[host] service ${intent.component?.className} ${intent.extras}")
            val serviceProgress = mutableListOf<Int>()
            app.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, sent: Intent) {
                    serviceProgress += sent.getIntExtra(DownloadBeatService.DOWNLOAD_PROGRESS, -2)
                    println("[host] broadcast id ${sent.getStringExtra(DownloadBeatService.ID)} progress ${serviceProgress.last()}" +
                        (sent.getStringExtra(DownloadBeatService.ERROR_MESSAGE)?.let { " error $it" } ?: ""))
                }
            }, IntentFilter(DownloadBeatService.BROADCAST_RECEIVER_ACTION))
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
            val end = System.currentTimeMillis() + 30_000
            while (100 !in serviceProgress && -1 !in serviceProgress && System.currentTimeMillis() < end) idle()
            listOf(FileUtils.getBeatSoloFolder(), FileUtils.getBeatDuetFolder()).flatMap { File(it).listFiles()?.toList() ?: listOf() }
                .forEach { println("[host] beat file ${it.path} ${it.length()} bytes") }
        }

        /** What the SDK stores of a host's user and device when the host opens one of its screens (RecordActivity.getDeviceInfo). */
        private fun storeDevice(text: String) {
            val device = JsonParser.parseString(text).asJsonObject.getAsJsonObject("deviceInfo") ?: return
            AppComponentHolder.appComponent.spUtils.apply {
                deviceId = device.get("userId").asString
                platform = device.get("platform").asString
                packageName = device.get("packageName").asString
                language = device.get("language").asString
            }
        }

        /**
         * The host app's part of the JSON: it signs its user in to the REST server for the Firebase
         * token, and downloads the song's beat for a recording, as a host app does before it calls.
         */
        private fun withHostPart(server: ApiServer, text: String): String {
            val root = JsonParser.parseString(text).asJsonObject
            val user = root.getAsJsonObject("user") ?: return text
            if (!user.has("firebaseToken") && user.has("password")) {
                val login = JsonObject().apply {
                    add("facebookId", user.get("facebookId"))
                    add("password", user.get("password"))
                }
                server.store().getFirebaseToken(login).get("firebaseToken")?.let { user.add("firebaseToken", it) }
            }
            val model = root.getAsJsonObject("nativeEditRecordModel")
            val song = model?.getAsJsonObject("songModel")
            val paths = model?.getAsJsonObject("localPathInfo")
            if (song != null && paths != null && !paths.has("localBeatPath") && song.has("songUrl")) {
                // the file keeps the URL's name (the recorder reads the length of .mp3 and .m4a beats)
                val beat = File(RuntimeEnvironment.getApplication().filesDir, song.get("songUrl").asString.substringAfterLast('/'))
                fetch(server, song.get("songUrl").asString, beat)
                paths.addProperty("localBeatPath", beat.path)
            }
            return root.toString()
        }

        /**
         * An edit's take, as the record screen leaves it on the device: the recording's vocal (its onlineVocalUrl)
         * in localVocalPath, its length told to Robolectric's MediaMetadataRetriever (which reads no file), and the
         * mix-stream server replacement the edit screen's preview plays from, on the player's port.
         */
        private fun withTake(server: ApiServer, text: String): String {
            try { mixstream.MixStreamServer().start() } catch (e: java.net.BindException) { }
            val root = JsonParser.parseString(text).asJsonObject
            val model = root.getAsJsonObject("nativeEditRecordModel")
            val paths = model.getAsJsonObject("localPathInfo") ?: return text
            val url = model.getAsJsonObject("newRecording").get("onlineVocalUrl")?.asString ?: return text
            val app = RuntimeEnvironment.getApplication()
            val vocal = File(app.filesDir, "vocal-${root.get("recordingIDLocal")}.wav")
            fetch(server, url, vocal)
            paths.addProperty("localVocalPath", vocal.path)
            val ms = AACFileDecoder().apply { open(vocal, 1024) }.getDuration()
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(vocal.path)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, ms.toString())
            return root.toString()
        }

        /** A file the REST server replacement serves at that path, saved as the host saves it. */
        private fun fetch(server: ApiServer, path: String, file: File) =
            URL(server.baseUrl().trimEnd('/') + path).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }

        /** The edit screen's preview once it has mixed the recording, the echo slider moved by a finger, and the preview's state. */
        fun slideEcho(screen: Activity) {
            val edit = (screen as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_main)!!
                .childFragmentManager.fragments.single() as EditForNormalFragment
            val preview = edit.preview ?: return
            val panel = edit.childFragmentManager.fragments.single() as KaraokeEffectFragment
            fun mixed() = preview.getGetStatusArray().count { it == preview.getGetHashCode() }
            await { preview.getGetStatusArray().let { it.isNotEmpty() && mixed() == it.size } }
            val before = preview.getGetHashCode()
            drag(panel.binding.seekBarEcho)
            await { preview.getGetHashCode() != before && preview.getGetStatusArray().last() == preview.getGetHashCode() }
            val karaoke = (screen as EditActivity).nativeEditRecordModel.newRecording.newEffects.effects!!["KARAOKE"]!!
            println("[preview] echo ${panel.binding.echoCounter.text}: ${mixed()} of ${preview.getGetStatusArray().size} frames mixed " +
                "with the recording's KARAOKE ${karaoke.parameters}, at ${preview.getGetPosition()} ms, playing ${preview.isPlaying()}")
        }

        /** Whether the check holds within a minute (the servers and the player work on their own threads, on a busy machine too). */
        fun await(check: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 60_000
            while (!check()) {
                if (System.currentTimeMillis() > end) return false
                Thread.sleep(20)
            }
            return true
        }

        /** A finger put down at a slider's start and slid to 90% of it. */
        fun drag(bar: View) {
            val t = SystemClock.uptimeMillis()
            val y = bar.height / 2f
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, y, 0))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.width * 0.9f, y, 0))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.width * 0.9f, y, 0))
        }

        /** A tap on a screen's view; the SDK's click guard takes taps half a second apart. */
        fun tap(view: View) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            view.performClick()
            idle()
        }

        /** The fragment a room screen shows (the chat-room graph's start destination). */
        @Suppress("UNCHECKED_CAST")
        fun <T> roomFragment(screen: Activity): T =
            (screen as androidx.fragment.app.FragmentActivity).supportFragmentManager
                .findFragmentById(zalroria.ikara.ikarasdk.R.id.navigation_chat_room)!!.childFragmentManager.fragments.first() as T

        /** The example's user signed in (the chair toggle, the notice and the lucky gifts ask for it), on that live-stream port. */
        fun loggedIn(example: String, streamPort: Int): String = File.createTempFile(example, ".json").apply {
            writeText(File("examples/$example.json").readText().replace("\"role\": \"USER\"", "\"role\": \"USER\", \"isLogin\": true")
                .replace("\"port\": 9091", "\"port\": $streamPort"))
        }.path

        /** The window of the dialog shown last. */
        fun dialog(): View = org.robolectric.shadows.ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

        fun closeDialogs() = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }

        /** The KARA example's room (examples/kara-room.json) with its live-stream socket on that port. */
        fun openKaraRoom(streamPort: Int): zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragmentNew {
            val json = File.createTempFile("kara-room", ".json")
            json.writeText(File("examples/kara-room.json").readText().replace("\"port\": 9091", "\"port\": $streamPort"))
            return roomFragment(open("openChatRoomActivity", json.path)!!)
        }

        /** A beat in the encoder stand-in's container (silent, 8 kHz mono), as the host downloads it. */
        fun beat(seconds: Int): String {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "beat-$seconds.mp3")
            FileOutputStream(file).use { out ->
                val encoder = AACEncoder().apply { init(128000, 8000, 1) }
                val encoded = ByteArray(encoder.bufferSize)
                repeat(seconds * 16000 / 4096 + 1) { out.write(encoded, 0, encoder.encodeFrame(ByteArray(4096), encoded)) }
            }
            return file.path
        }

        /** What the host's bridge broadcasts as the beat download goes on (onDownloadBeatProgressRecord). */
        fun beatProgress(percent: Int, mp3Path: String? = null, message: String? = null) {
            RuntimeEnvironment.getApplication().sendBroadcast(Intent("DOWNLOAD_BEAT_PERCENT_RECORD").putExtra("DOWNLOAD_BEAT_PERCENT_RECORD",
                """{"id":7,"percent":$percent,"songUrl":"song.mp3","message":${message?.let { "\"$it\"" }},"mp3Path":${mp3Path?.let { "\"$it\"" }}}"""))
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun waitFor(what: String, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /** M3 and M4: the beat arrives, the user taps the record button and the countdown runs out. */
        fun startTake(fragment: PrepAndRecordWithDeeparFlutterFragment, seconds: Int, inCountdown: () -> Unit = {}) {
            beatProgress(100, beat(seconds))
            val picker = fragment.binding.buttonPrepRecord.findViewById<RecyclerView>(R.id.picker)
            picker.getChildAt(0).findViewById<View>(R.id.rlBtnRecord).performClick()
            inCountdown()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
            waitFor("the take to start") { IkaraRecorder.isPlaying() }
            waitFor("the first vocal chunk") { File(fragment.playerRecordViewModel.getPCMPath()!!).length() > 0 }
        }

        /** Runs what the main looper holds, giving background work (HTTP, functions) a moment. */
        fun idle() {
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /**
         * Each view of those ids under [root] is shown within the window, at least 24 dp each way and clear of a
         * shown action bar, as a user can tap it; else the test fails naming each view missed and its rect.
         */
        fun assertReachable(root: View, vararg ids: Int) {
            // A frame's time: the window lays out what changed.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            idle()
            val min = 24 * root.resources.displayMetrics.density
            val bar = Rect().also { root.rootView.findViewById<View>(androidx.appcompat.R.id.action_bar_container)?.takeIf { it.isShown }?.getGlobalVisibleRect(it) }
            val missed = ids.toList().mapNotNull { id ->
                val view = root.findViewById<View>(id)
                val rect = Rect()
                val seen = view != null && view.isShown && view.getGlobalVisibleRect(rect)
                if (seen && rect.width() >= min && rect.height() >= min && !Rect.intersects(rect, bar)) null
                else "${root.resources.getResourceEntryName(id)} ${if (view?.isShown == true) rect.toShortString() else "not shown"}"
            }
            org.junit.Assert.assertEquals(emptyList<String>(), missed)
        }

        /** The visible texts of every window shown: the activity's, dialogs', popups'. */
        fun texts(screen: Activity): List<String> {
            val out = ArrayList<String>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString().replace('\n', ' '))
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            roots(screen).forEach { walk(it) }
            return out
        }

        private fun roots(screen: Activity): List<View> = try {
            val wmg = Class.forName("android.view.WindowManagerGlobal")
            val global = wmg.getMethod("getInstance").invoke(null)
            @Suppress("UNCHECKED_CAST")
            val names = wmg.getMethod("getViewRootNames").invoke(global) as Array<String>
            names.mapNotNull { wmg.getMethod("getRootView", String::class.java).invoke(global, it) as View? }
        } catch (e: Exception) {
            listOf(screen.window.decorView)
        }

        /** Saves the activity's window as a PNG when native graphics draws here; else does nothing. */
        fun savePng(screen: Activity, file: File) {
            try {
                val view = screen.window.decorView
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(0, 0, view.width, view.height)
                if (view.width <= 0 || view.height <= 0) return
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(android.graphics.Canvas(bitmap))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("[host] saved $file")
            } catch (e: Throwable) {
            }
        }
    }
}
