package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.GZIPOutputStream

/**
 * The app's folders for beats, vocals, videos, images, stickers and MC sounds, under the root the
 * host app gives (its files folder). Constructing one sets the root for every caller and makes the
 * folders; the rest is reached through the companion.
 *
 * A beat is kept as "<id>.mp3" or "<id>.m4a" in the solo or duet folder, with its decoded PCM as
 * "<id>_sample.pcm" and, on devices that need it, the 48 kHz copy as "<id>_resample.pcm".
 */
class FileUtils(rootFolder: String, needResample: Boolean) {

    init {
        root = if (rootFolder.endsWith(File.separator)) rootFolder else rootFolder + File.separator
        isNeedResample = needResample
        listOf(
            getBeatSoloFolder(), getBeatDuetFolder(), vocalFolder, videoFolder, imageFolder,
            getStickerFolder(), soundMcFolder
        ).forEach { File(it).mkdirs() }
    }

    companion object {
        private const val MP3 = ".mp3"
        private const val M4A = ".m4a"
        private const val SAMPLE = "_sample.pcm"
        private const val RESAMPLE = "_resample.pcm"

        private var root: String = ""

        /** Whether this device plays at 48 kHz, so beats need a resampled copy. */
        var isNeedResample: Boolean = false
            private set

        @JvmStatic
        fun getBeatSoloFolder(): String = root + "beat" + File.separator + "solo" + File.separator

        @JvmStatic
        fun getBeatDuetFolder(): String = root + "beat" + File.separator + "duet" + File.separator

        val vocalFolder: String
            @JvmName("vocalFolderPath") get() = root + "vocal" + File.separator

        @JvmStatic
        fun getVocalFolder(): String = vocalFolder

        val videoFolder: String
            get() = root + "video" + File.separator

        val imageFolder: String
            get() = root + "image" + File.separator

        @JvmStatic
        fun getStickerFolder(): String = root + "sticker" + File.separator

        private val soundMcFolder: String
            get() = root + "sound_mc" + File.separator

        // Beats

        fun getPathBeatSoloMp3Record(id: String): String = getBeatSoloFolder() + id + MP3

        fun getPathBeatSoloM4ARecord(id: String): String = getBeatSoloFolder() + id + M4A

        fun checkBeatSoloM4ARecord(id: String): Boolean = File(getPathBeatSoloM4ARecord(id)).exists()

        fun getPathBeatDuetMp3Record(id: String): String = getBeatDuetFolder() + id + MP3

        fun getPathBeatDuetM4ARecord(id: String): String = getBeatDuetFolder() + id + M4A

        fun checkBeatDuetM4ARecord(id: String): Boolean = File(getPathBeatDuetM4ARecord(id)).exists()

        fun removeFileFromBeatSoloMp3(id: String?) = removeFileFromSdcard(getBeatSoloFolder() + id + MP3)

        fun removeFileFromBeatSoloSample(id: String?) = removeFileFromSdcard(getBeatSoloFolder() + id + SAMPLE)

        fun removeFileFromBeatSoloResample(id: String?) = removeFileFromSdcard(getBeatSoloFolder() + id + RESAMPLE)

        fun removeFileFromBeatDuetMp3(id: String?) = removeFileFromSdcard(getBeatDuetFolder() + id + MP3)

        fun removeFileFromBeatDuetSample(id: String?) = removeFileFromSdcard(getBeatDuetFolder() + id + SAMPLE)

        fun removeFileFromBeatDuetResample(id: String?) = removeFileFromSdcard(getBeatDuetFolder() + id + RESAMPLE)

        // Videos

        /** The downloaded video of this id, or null when there is none. */
        fun getFileVideoLocal(videoId: String?): String? {
            if (videoId.isNullOrEmpty()) return null
            val file = File(videoFolder, videoId + ".mp4")
            return if (file.exists()) file.path else null
        }

        /** A new file in the video folder for a recording, named by the time; null if the folder can't be made. */
        val outputMediaFile: File?
            @JvmName("outputMediaFileValue") get() {
                val folder = File(videoFolder)
                if (!folder.exists() && !folder.mkdirs()) return null
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
                return File(folder, "VID_$timeStamp.mp4")
            }

        @JvmStatic
        fun getOutputMediaFile(): File? = outputMediaFile

        // Gift animations

        fun getPathAnimation(fileName: String): String = imageFolder + fileName

        fun checkAnimationExist(fileName: String): Boolean = File(getPathAnimation(fileName)).exists()

        // MC sounds

        fun getFileSoundForMC(id: String): String = soundMcFolder + id + MP3

        fun checkFileSoundMc(id: String): Boolean = File(getFileSoundForMC(id)).exists()

        // Files in general

        fun checkFileExists(path: String): Boolean = path.isNotEmpty() && File(path).exists()

        /** Deletes the file at this path, if any; a null path does nothing. */
        fun removeFileFromSdcard(path: String?): Boolean {
            if (path.isNullOrEmpty()) return false
            val file = File(path)
            return file.exists() && file.delete()
        }

        /** Gzips the text. */
        fun compress(text: String): ByteArray {
            val bytes = ByteArrayOutputStream()
            GZIPOutputStream(bytes).use { it.write(text.toByteArray(Charsets.UTF_8)) }
            return bytes.toByteArray()
        }

        /**
         * Writes the drawable as a PNG under this name in the image folder (once) and returns its
         * path, for code that takes a file rather than a resource.
         */
        fun getDrawableFilePath(context: Context, drawableId: Int, fileName: String?): String? {
            val folder = File(if (root.isEmpty()) context.filesDir.path + File.separator + "image" else imageFolder)
            folder.mkdirs()
            val file = File(folder, fileName ?: "drawable_$drawableId.png")
            if (file.exists()) return file.path
            val bitmap = BitmapFactory.decodeResource(context.resources, drawableId) ?: return null
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file.path
        }
    }
}
