/*
 * Formatting, media and badge helpers for a karaoke chat-room UI, all held in one shared
 * singleton. Gift animations go through loadAnimationFile: it looks up a cached file by gift id
 * and plays it, or it downloads the file through saveAnimationUrl and downloadAnimation on an IO
 * thread and then calls itself again to play the cached copy. Lyric helpers reshape lyric lines.
 * One splits long lines, and the other turns word start times into timed karaoke lines. The object
 * shares three pieces of state: a coroutine scope for timers, one PrettyTime formatter, and a weak
 * map that keeps one running color animator per name TextView.
 */
package zalroria.ikara.ikarasdk.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import kotlinx.coroutines.Job
import org.ocpsoft.prettytime.PrettyTime
import oupson.apng.decoder.ApngDecoder
import di.AppComponentHolder
import vip.LevelVipInfo
import zalroria.ikara.ikarasdk.utils.ScreenUtils as SizeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.BgLevel
import model.Comment
import model.KaraokeWord
import model.LyricLine
import model.LyricLine2
import model.LyricLine3
import model.LyricsObject
import span.AnimatedColorSpan
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RoleConstants
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.net.URLConnection
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import kotlin.math.pow
import kotlin.math.roundToLong

object CommonUtils {
    /**
     * Parent job of scope, so every timer launched by startCoroutineTimer is a child of it.
     */
    private val job = Job()
    /**
     * Coroutines started here default to Dispatchers.Default, and startCoroutineTimer moves them
     * to IO or Main explicitly.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)
    /**
     * One shared formatter with the "vi" locale, so createTimeAgo produces Vietnamese relative
     * phrases.
     */
    private val prettyTime = PrettyTime(Locale("vi"))
    /**
     * Keyed weakly by TextView, so each view has at most one running name animator, and an entry
     * goes away once its view is garbage collected.
     */
    private val nameAnimators = WeakHashMap<TextView, ObjectAnimator>()

    // Downloads the file on an IO thread, then calls done on the main thread
    @SuppressLint("CheckResult")
    private fun saveAnimationUrl(id: String, urlServer: String, type: String, done: () -> Unit) {
        // The Boolean result of downloadAnimation is not passed to done, so callers check again
        // whether the file exists before they use it.
        Observable.fromCallable { downloadAnimation(urlServer, id, type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                done()
            }
    }

    /**
     * Whole minutes are not capped at 59. For example, 125000 ms gives minute 2 and second 125 %
     * 60 = 5, which formats as "02:05", and 3600000 ms gives "60:00".
     */
    fun convertMilisecond2String(milis: Int): String {
        val minute = milis / 60000 // Minutes
        val second = (milis / 1000) % 60 // seconds
        val stringMinute = if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }
        val stringSecond = if (second < 10) {
            "0$second"
        } else {
            "$second"
        }
        return "$stringMinute:$stringSecond"
    }

    /**
     * Formats the time left until the epoch-millisecond timestamp. For example, 90500 ms ahead
     * gives second 90, minute 1, second 90 − 60 = 30, which formats as "01:30".
     */
    fun convertMilisecond2StringWithDuration(durationTimestamp: Long): String {
        var second = (durationTimestamp - Date().time).div(1000).toInt()
        var minute = (second).div(60)
        // Minute is clamped before it is subtracted. For a past timestamp, −90 s gives minute −1,
        // which becomes 0, so second stays −90 and is then clamped to 0, and the result is
        // "00:00".
        if (minute < 0) minute = 0
        second -= (minute) * 60
        if (second < 0) second = 0

        val stringMinute = if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }
        val stringSecond = if (second < 10) {
            "0$second"
        } else {
            "$second"
        }
        return "$stringMinute:$stringSecond"
    }

    //Animation View
    fun loadAnimationFile(
        mContext: Context,
        idGift: String,
        urlImage: String,
        viewWebpPng: ImageView,
        viewSvga: SVGAImageView,
        canSaveUrl: Boolean,
        loadAnimationDone: () -> Unit
    ) {
        // When canSaveUrl is true, files are played from the local cache and loadAnimationDone
        // signals the end. When it is false, files are streamed straight from the URL, and that
        // branch does not call loadAnimationDone.
        if (canSaveUrl) {
            // Spaces are removed so the id can be used as the cache file name. For example, "Rose
            // Gift" becomes "RoseGift.svga", the same name that downloadAnimation writes.
            val idGiftNoEmtySpace = idGift.replace(" ", "")
            // The three type checks are separate ifs. The URL has a single extension, so at most
            // one of them matches.
            if (urlImage.getMimeType("svga")) {
                viewWebpPng.visibility = View.GONE
                if (FileUtils.checkAnimationExist("$idGiftNoEmtySpace.svga")) {
                    val parser = SVGAParser(mContext)
                    // Parses the cached SVGA file, and the result arrives in the ParseCompletion
                    // callbacks below.
                    parser.decodeFromInputStream(FileInputStream(FileUtils.getPathAnimation("$idGiftNoEmtySpace.svga")), "", object :
                        SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            viewSvga.visibility = View.VISIBLE
                            val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
                            viewSvga.setImageDrawable(drawable)
                            // A single loop lets the animation end, so onFinished fires and
                            // reports done.
                            viewSvga.loops = 1
                            viewSvga.callback = object : SVGACallback {
                                // Clears the view and removes this callback before reporting done,
                                // so a reused SVGAImageView does not call an older
                                // loadAnimationDone when it plays again.
                                override fun onFinished() {
                                    viewSvga.visibility = View.GONE
                                    viewSvga.stopAnimation(viewSvga.clearsAfterStop)
                                    viewSvga.clearAnimation()
                                    viewSvga.clear()
                                    viewSvga.callback = null
                                    loadAnimationDone()
                                }

                                override fun onPause() {
                                }

                                override fun onRepeat() {
                                }

                                override fun onStep(frame: Int, percentage: Double) {
                                }

                            }
                            viewSvga.startAnimation()
                        }

                        // A parse error ends here, and loadAnimationDone is called so the caller can go on.
                        override fun onError() {
                            loadAnimationDone()
                        }
                    }, true, null, null)
                } else {
                    // Cache miss. After the download, if the file exists, the same arguments are
                    // passed back in so that the cached branch above plays it. If the file is
                    // still missing, done is reported so the caller is not left waiting.
                    saveAnimationUrl(idGiftNoEmtySpace, urlImage, "svga") {
                        if (!FileUtils.checkAnimationExist("$idGiftNoEmtySpace.svga")) loadAnimationDone()
                        else loadAnimationFile(mContext, idGift, urlImage, viewWebpPng, viewSvga, true) {
                            loadAnimationDone()
                        }
                    }
                }
            }
            if (urlImage.getMimeType("webp")) {
                viewWebpPng.background = null
                viewSvga.visibility = View.GONE
                val option = CenterInside()
                // Wraps CenterInside so that animated WebP frames get the same scaling as a static
                // image.
                val decodeFormat = WebpDrawableTransformation(option)
                if (FileUtils.checkAnimationExist("$idGiftNoEmtySpace.webp")) {
                    val pathFile = FileUtils.getPathAnimation("$idGiftNoEmtySpace.webp")
                    Glide.with(mContext)
                            .load(pathFile).listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false leaves the failure to Glide's normal
                                    // handling for the target.
                                    return false
                                }

                                override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    viewWebpPng.visibility = View.VISIBLE
                                    // A loop count of 1 lets the WebP animation end, which fires
                                    // onAnimationEnd and then loadAnimationDone. A non-WebP
                                    // drawable is only shown.
                                    if (resource is WebpDrawable) {
                                        resource.loopCount = 1
                                        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                            override fun onAnimationEnd(drawable: Drawable) {
                                                super.onAnimationEnd(drawable)
                                                viewWebpPng.background = null
                                                viewWebpPng.visibility = View.GONE
                                                loadAnimationDone()
                                            }
                                        })
                                    } else {
                                        viewWebpPng.setImageDrawable(resource)
                                    }
                                    // Returning false lets Glide hand the resource to viewWebpPng
                                    // itself, which is what starts the WebP animation.
                                    return false
                                }


                            })
                            .optionalTransform(option)
                            .optionalTransform(WebpDrawable::class.java, decodeFormat)
                            .into(viewWebpPng)
                } else {
                    viewWebpPng.background = null
                    saveAnimationUrl(idGiftNoEmtySpace, urlImage, "webp") {
                        if (!FileUtils.checkAnimationExist("$idGiftNoEmtySpace.webp")) loadAnimationDone()
                        else loadAnimationFile(mContext, idGift, urlImage, viewWebpPng, viewSvga, true) {
                            loadAnimationDone()
                        }
                    }
                }
            }
            // PNG URLs are treated as possibly animated PNGs and decoded with ApngDecoder.
            if (urlImage.getMimeType("png")) {
                // Resets the view before decoding so that a frame from an earlier gift is not left
                // on screen.
                viewWebpPng.visibility = View.GONE
                viewWebpPng.background = null
                viewWebpPng.setImageResource(0)
                viewSvga.visibility = View.GONE
                // On a cache miss, a download starts and null is returned, so both let blocks
                // below are skipped. The recursive call plays the file once it is saved.
                val pathFile = if (FileUtils.checkAnimationExist("$idGiftNoEmtySpace.png")) {
                    val pathImage = FileUtils.getPathAnimation("$idGiftNoEmtySpace.png")
                    Uri.fromFile(File(pathImage))
                } else {
                    saveAnimationUrl(idGiftNoEmtySpace, urlImage, "png") {
                        if (!FileUtils.checkAnimationExist("$idGiftNoEmtySpace.png")) loadAnimationDone()
                        else loadAnimationFile(mContext, idGift, urlImage, viewWebpPng, viewSvga, true) {
                            loadAnimationDone()
                        }
                    }
                    null
                }
                pathFile?.let {
                    val config = Bitmap.Config.ARGB_8888
                    // A scale factor of 1.0 means frames are decoded at their own size, in full
                    // ARGB_8888 color.
                    val size = 1.0f

                    val listener = object : ApngDecoder.Callback {
                        override fun onError(ex: Exception) {
                            viewWebpPng.visibility = View.GONE
                            viewWebpPng.background = null
                            loadAnimationDone()
                            viewWebpPng.setImageResource(0)
                        }

                        override fun onSuccess(drawable: Drawable) {
                            viewWebpPng.background = null
                            viewWebpPng.visibility = View.VISIBLE
                            // A still image has no frames to wait for, so done is reported at once.
                            if (drawable !is AnimationDrawable) {
                                loadAnimationDone()
                                return
                            }
                            checkIfAnimationDone(drawable, viewWebpPng) {
                                loadAnimationDone()
                            }
                        }
                    }
                    // openInputStream on the file Uri must not return null, because the !! throws
                    // in that case.
                    val inputStream = mContext.contentResolver.openInputStream(it)!!
                    // Decodes the animated image off the main thread and reports to the listener
                    ApngDecoder.decodeApngAsyncInto(
                        mContext,
                        inputStream,
                        viewWebpPng,
                        size,
                        config,
                        listener
                    )
                }

                // Reads only the image bounds (inJustDecodeBounds), then sizes the view to the
                // full screen width at the image's aspect ratio. For example, a 750×1334 image on
                // a 1080-pixel-wide screen gets height 1334·1080/750 = 1920 after integer
                // division.
                pathFile?.let { uri ->
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    mContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                    val imageHeight = options.outHeight
                    val imageWidth = options.outWidth
                    // The cast requires mContext to be a ChatRoomActivity. Multiplying before
                    // dividing keeps the integer height accurate.
                    val height = imageHeight * getSize(mContext as ChatRoomActivity).x / imageWidth;
                    val params = RelativeLayout.LayoutParams(getSize(mContext as Activity).x, height)
                    // RelativeLayout.LayoutParams with bottom alignment means viewWebpPng's parent
                    // must be a RelativeLayout. The view is pinned to its bottom edge.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    viewWebpPng.layoutParams = params
                }
            }

        } else {
            // Streams the SVGA from the URL and plays it with the view's own loop setting. Parse
            // errors are ignored here.
            if (urlImage.getMimeType("svga")) {
                viewWebpPng.visibility = View.GONE
                viewSvga.visibility = View.VISIBLE
                val parser = SVGAParser(mContext)
                parser.decodeFromURL(URL(urlImage), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        viewSvga.setVideoItem(videoItem)
                        viewSvga.startAnimation()
                    }

                    override fun onError() {
                    }
                },
                    object : SVGAParser.PlayCallback {
                        override fun onPlay(file: List<File>) {
                        }

                    }
                )
            }
            // DiskCacheStrategy.ALL keeps both the source file and the transformed result in
            // Glide's disk cache for later plays of the same URL.
            if (urlImage.getMimeType("webp") || urlImage.getMimeType("png")) {
                viewWebpPng.visibility = View.VISIBLE
                viewSvga.visibility = View.GONE
                Glide.with(mContext)
                        .load(urlImage)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(viewWebpPng)
            }
        }
    }

    /**
     * Picks a thousands suffix from floor(log10(n)) / 3 and sets the decimals by how many integer
     * digits remain. Examples are 1234 → "1.23K", 12345 → "12.3K", 123456 → "123K" and 999 →
     * "999". Separators follow the default locale.
     */
    fun prettyCount(number: Number): String {
        val suffix = arrayOf(' ', 'K', 'M', 'B', 'T', 'P', 'E')
        val numValue = number.toLong()
        val value = Math.floor(Math.log10(numValue.toDouble())).toInt()
        val base = value / 3
        // Values below 1000, including 0 (log10 gives −Infinity, which converts to Int.MIN_VALUE),
        // are printed whole with grouping.
        return if (value >= 3 && base < suffix.size) {
            val temp = DecimalFormat("#0.0").format(
                numValue / 10.0.pow((base * 3).toDouble())
            )
            val text = DecimalFormat("#0").format(
                numValue / 10.0.pow((base * 3).toDouble())
            )
            val textcheck = DecimalFormat("#0.00").format(
                numValue / 10.0.pow((base * 3).toDouble())
            )

            if (text.length == 1) {
                textcheck + suffix[base]
            } else if (text.length == 2) {
                temp + suffix[base]
            } else {
                text + suffix[base]
            }
        } else {
            DecimalFormat("#,##0").format(numValue)
        }
    }

    /**
     * The span offsets are found in message but applied to spannableString, so both must hold the
     * same text.
     */
    fun renderNameComment(
        context: Context,
        message: String,
        comment: Comment,
        spannableString: SpannableStringBuilder,
        nameUser: TextView,
        idColorUsername: Int,
    ) {
        val mSpan = AnimatedColorSpan(context, idColorUsername)
        // Invite-duet comments highlight the room owner's name instead of the commenter's name.
        val splitName = if (comment.roomType == "INVITE_LIVE_DUET") comment.ownerInfo.name else comment.userName
        val substring = "$splitName:"
        // Looks for "name:", so only the name followed by a colon gets the color. If it is
        // missing, the name is shown without animation.
        val endColorSpan = message.indexOf(substring)
        var animatedDraw: ObjectAnimator
        if (endColorSpan >= 0) {
            spannableString.setSpan(mSpan, endColorSpan, endColorSpan + substring.length, 0)

            animatedDraw = ObjectAnimator.ofFloat(
                    mSpan,
                    AnimatedColorSpan.ANIMATED_COLOR_SPAN_FLOAT_PROPERTY,
                    0f,
                    100f
            )
            // Use the evaluator for the first animated value
            val evaluator = FloatEvaluator()
            animatedDraw.setEvaluator(evaluator)
            // Assigning the text again on every frame makes the TextView redraw with the span's
            // updated color value.
            animatedDraw.addUpdateListener { nameUser.text = spannableString }
            animatedDraw.interpolator = LinearInterpolator()
            animatedDraw.setupStartValues()
            // Repeats forever, so the animator runs until it is replaced or cancelled through
            // nameAnimators.
            animatedDraw.repeatCount = ObjectAnimator.INFINITE
            // put returns the animator this view held before. Cancelling it stops a recycled
            // TextView from animating a span it no longer shows.
            nameAnimators.put(nameUser, animatedDraw)?.cancel()
            animatedDraw.start()
        } else {
            // Stops any earlier animation on this view before showing the text without color.
            nameAnimators.remove(nameUser)?.cancel()
            nameUser.text = spannableString
        }
    }

    /**
     * Animates the color across the whole name. It does the same as renderNameComment, but without
     * looking up a comment prefix.
     */
    fun showNameGradient(context: Context, name: String, myname: TextView, idColorUsername: Int) {
        val mSpan = AnimatedColorSpan(context, idColorUsername)
        val spannableString =
            SpannableStringBuilder(name)
        val splitName: String = name.lowercase(Locale.ROOT)
        val substring = name.lowercase(Locale.ROOT)
        // Both strings are the same lowercase name, so the index is 0 and the span covers the full
        // name. For example, "Lan" gets a span from 0 to 3.
        val endColorSpan = substring.indexOf(splitName)
        spannableString.setSpan(mSpan, endColorSpan, endColorSpan + splitName.length, 0)
        val animatedDraw = ObjectAnimator.ofFloat(
                mSpan,
                AnimatedColorSpan.ANIMATED_COLOR_SPAN_FLOAT_PROPERTY,
                0f,
                100f
        )
        // Use the evaluator for the first animated value
        val evaluator = FloatEvaluator()
        animatedDraw.setEvaluator(evaluator)
        animatedDraw.addUpdateListener { myname.text = spannableString }
        animatedDraw.interpolator = LinearInterpolator()
        animatedDraw.setupStartValues()
        animatedDraw.repeatCount = ObjectAnimator.INFINITE
        // Shares nameAnimators with renderNameComment, so either function replaces and cancels the
        // other's animator on the same TextView.
        nameAnimators.put(myname, animatedDraw)?.cancel()
        animatedDraw.start()
    }

    /**
     * Plays a ripple SVGA from a URL and falls back to the Lottie view if parsing fails.
     */
    fun showRipple(
            context: Context,
            item: String,
            viewSvga: SVGAImageView,
            viewLottie: LottieAnimationView
    ) {
        val parser = SVGAParser(context)
        // URL() is called outside the try, so a malformed item string throws to the caller rather
        // than into the catch below.
        val url = URL(item)
        try {
            parser.decodeFromURL(url,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        viewLottie.visibility = View.GONE
                        viewSvga.visibility = View.VISIBLE
                        viewSvga.setVideoItem(videoItem)
                        viewSvga.startAnimation()
                    }

                    override fun onError() {
                        viewSvga.visibility = View.GONE
                        viewSvga.clearAnimation()
                        viewLottie.visibility = View.VISIBLE
                        viewLottie.playAnimation()
                    }
                }, null
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Hands the parse result to the caller, leaving all view handling to the callbacks.
     */
    fun showRippleChair(
            context: Context,
            item: String,
            onComplete: (videoItem: SVGAVideoEntity) -> Unit,
            onError: () -> Unit
    ) {
        val parser = SVGAParser(context)
        val url = URL(item)
        try {
            parser.decodeFromURL(url,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        onComplete.invoke(videoItem)
                    }

                    override fun onError() {
                       onError.invoke()
                    }
                }, null
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Loads the SVGA into viewSvga without starting it. A callback value of true means the item is
     * set and ready to play.
     */
    fun showRippleMc(
            context: Context,
            item: String,
            viewSvga: SVGAImageView,
            onCompleteCallback: (Boolean) -> Unit,
    ) {
        val parser = SVGAParser(context)
        val url = URL(item)
        try {
            parser.decodeFromURL(url,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Clears the previous item before setting the new one, so the old
                        // animation does not remain attached.
                        viewSvga.clear()
                        viewSvga.setVideoItem(videoItem)
                        onCompleteCallback(true)
                    }

                    override fun onError() {
                        onCompleteCallback(false)

                    }
                }, null
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            // A synchronous failure also reports false, so the caller hears back on every outcome
            // except a malformed URL.
            onCompleteCallback(false)
        }
    }

    // Splits lines longer than maxCharactor into shorter ones at word boundaries
    fun splitTooLongLine(lyric: LyricsObject?, maxCharactor: Int): LyricsObject? {
        // Returns null if the lyric or its line list is null. A single null line also makes the
        // whole result null.
        lyric?.lines ?: return null
        val newList = LyricsObject()
        newList.lines = ArrayList()
        for (line in lyric.lines) {
            line ?: return null
            var numOfLetter = 0
            line.words?.forEach { word ->
                numOfLetter += word.text.length
            }
            if (numOfLetter > maxCharactor) {
                // For 50 letters with a maximum of 20, maxCharactorPerLine is round(2.5 + 0.5) =
                // 3, which works as a piece count. numbersOfNewLine is then round(50 / 3) = 17,
                // which works as the letter target per piece.
                val maxCharactorPerLine =
                    (numOfLetter.toFloat() / maxCharactor.toFloat() + 0.5).roundToLong()
                val numbersOfNewLine =
                    (numOfLetter.toFloat() / maxCharactorPerLine).roundToLong()
                var curLine = LyricLine2()
                curLine.words = arrayListOf()
                curLine.sex = line.sex
                var numOfLetterInNewLine = 0
                for (i in line.words.indices) {
                    val word = line.words[i]
                    numOfLetterInNewLine += word.text.length
                    // The last word always closes the current piece, so no words are dropped.
                    if (i == line.words.size - 1) {
                        curLine.words.add(word)
                        newList.lines.add(curLine)
                    } else {
                        // A piece is closed only when it has at least the target letter count and
                        // sits at a word boundary, meaning the word ends with a space or the next
                        // word starts with one. A piece can therefore run past the target.
                        if (numOfLetterInNewLine >= numbersOfNewLine && (word.text.endsWith(" ") || line.words[i + 1].text.startsWith(
                                " "
                            ))
                        ) {
                            curLine.words.add(word)
                            newList.lines.add(curLine)
                            curLine = LyricLine2()
                            curLine.sex = line.sex
                            curLine.words = arrayListOf()
                            numOfLetterInNewLine = 0
                        } else {
                            curLine.words.add(word)
                        }
                    }
                }
            } else {
                // Lines that fit are reused as the same objects rather than copied.
                newList.lines.add(line)
            }
        }
        return newList
    }

    /**
     * Returns the launched Job, and cancelling it stops the loop. With repeatMillis of 0 or less,
     * both actions run once after delayMillis.
     */
    fun startCoroutineTimer(
            delayMillis: Long = 0,
            repeatMillis: Long = 0,
            actionIO: () -> Unit,
            actionMain: () -> Unit
    ) = scope.launch(Dispatchers.IO) {
        delay(delayMillis)
        if (repeatMillis > 0) {
            while (true) {
                actionIO()
                // actionMain is launched in scope, not inside this job, and the loop does not wait
                // for it. Cancelling the returned Job does not cancel a main action that is
                // already queued.
                scope.launch(Dispatchers.Main) {
                    actionMain()
                }
                // The period is the time actionIO takes plus repeatMillis, because the delay
                // starts after actionIO returns.
                delay(repeatMillis)
            }
        } else {
            actionIO()
            scope.launch(Dispatchers.Main) {
                actionMain()
            }
        }
    }

    fun adjustFontScale(context: Context, resources: Resources, scale: Float) {
        // Changes the given Resources' configuration object in place.
        resources.configuration.fontScale = scale
        val metrics: DisplayMetrics = resources.displayMetrics
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.getDefaultDisplay().getMetrics(metrics)
        // Text scales with fontScale times density. For example, fontScale 1.15 at density 2.75
        // gives scaledDensity 3.1625.
        metrics.scaledDensity = resources.configuration.fontScale * metrics.density
        val superContext = context.resources
        // Applies the changed configuration and metrics to the context's own Resources, which may
        // be a different object from the resources argument.
        superContext?.updateConfiguration(resources.configuration, metrics)
    }

    /**
     * Builds one LyricLine per non-empty source line. The line starts at its first word's start
     * time and ends near the next line's start, and each word ends where the next word starts.
     */
    fun convertLyricsInObjectToRKL(lyric: LyricsObject?): ArrayList<LyricLine>? {
        lyric?.lines ?: return null
        val dataList = ArrayList<LyricLine>()
        var nextLineWords: ArrayList<LyricLine3>? = null
        for (i in lyric.lines.indices) {
            try {
                // nextLineWords was set to line i's words on the previous pass, so curLineWords is
                // line i's words on every pass.
                val curLineWords = if (nextLineWords == null) lyric.lines[i].words else nextLineWords
                if (i < lyric.lines.size - 1) {
                    nextLineWords = lyric.lines[i + 1].words
                }
                // An empty word list is skipped. A null word list fails at the !! below and is
                // dropped by the catch.
                if (curLineWords?.size == 0) {
                    continue
                }
                val lineLyric = LyricLine()
                // A sex value other than "b", "f", "m" or null leaves lineLyric.sex at its
                // default.
                when (lyric.lines[i].sex) {
                    "b" -> lineLyric.sex = "both"
                    "f" -> lineLyric.sex = "female"
                    "m" -> lineLyric.sex = "male"
                    null -> lineLyric.sex = "both"
                }
                lineLyric.start = curLineWords!![0].startTime
                val end = curLineWords[curLineWords.size - 1].startTime!!
                val nextLineStart = nextLineWords?.firstOrNull()?.startTime
                // The line ends at the next line's start if that start is less than 2 time units
                // after the last word's start, and otherwise 2 units after the last word. For
                // example, with a last word at 30, a next line at 31 gives an end of 31, and a
                // next line at 40 gives 32.
                lineLyric.end = if (i < lyric.lines.size - 1) {
                    if (nextLineStart != null && nextLineStart - end < 2) {
                        nextLineStart
                    } else {
                        end + 2
                    }
                } else {
                    end + 2
                }
                val listWords = ArrayList<KaraokeWord>()
                for (idx in curLineWords.indices) {
                    val word = KaraokeWord()
                    // The last word ends when the line ends. Every other word ends at the next
                    // word's start.
                    word.end = if (idx == curLineWords.size - 1) {
                        lineLyric.end
                    } else {
                        curLineWords[idx + 1].startTime
                    }
                    word.start = curLineWords[idx].startTime
                    word.text = curLineWords[idx].text
                    listWords.add(word)
                }
                lineLyric.line = listWords
                dataList.add(lineLyric)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return dataList
    }

    //Date format
    fun convertTimestamp2DateTime(timestamp: Long): String {
        // Uses a 24-hour clock and no year, in the device's default locale and time zone.
        val simpleDateFormat = SimpleDateFormat("HH:mm dd/MM", Locale.getDefault())
        val date = Date(timestamp)
        return simpleDateFormat.format(date)
    }

    fun createTimeAgo(date: Date?): String = prettyTime.format(date)

    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getLanguageApp(languageCode: String?): String? {
        // An explicit code wins. Otherwise, an "en" locale maps to "eng", and any other locale
        // uses the stored language setting.
        return languageCode ?: if (TokenUtils.spUtils.localeString == "en")
            "eng"
        else
            TokenUtils.spUtils.language
    }

    fun getNameApp() = "iKara"

    fun getSize(context: Activity): Point {
        val metrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(metrics)
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Masking with MAX_VALUE clears the sign bit, so the result is in the range 0 to 2147483647.
     * For example, a hash of −5 becomes 2147483643. Equal ids always give equal values, but
     * different ids can share one.
     */
    fun getUidNotLogin(userId: String) = userId.hashCode().and(Integer.MAX_VALUE)

    fun isIncomingCall(context: Context): Boolean {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A phone that is ringing also counts, not only a call that is in progress.
        return (manager.mode == AudioManager.MODE_IN_CALL || manager.mode == AudioManager.MODE_RINGTONE)
    }

    fun isScreenLandscape(context: Context): Boolean {
        val orientation = context.resources.configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Any role value other than RoleConstants.USER counts as a tester.
     */
    fun isTester() = AppComponentHolder.appComponent.spUtils.roleUser != RoleConstants.USER

    /**
     * Divides by 1000 until the value is below 1000 and counts the steps to pick the unit. For
     * example, 1250000.0 goes to 1250 and then 1.25 in two steps, giving "1.2M", because
     * DecimalFormat rounds half-even. Negative values get no unit.
     */
    fun pretty(d: Double): String {
        var mutD = d
        val formatter = DecimalFormat("###.#")
        var suffix = 0
        while (mutD >= 1000) {
            mutD /= 1000
            suffix++
        }
        return try {
            formatter.format(mutD) + getUnit(suffix)
        } catch (ex: Exception) {
            // If formatting fails, the result falls back to "0" with no unit.
            formatter.format(0L) + getUnit(0)
        }
    }

    /**
     * Keeps the drawable's aspect ratio by deriving the width from the view's current layout
     * height. For example, a 120×40 drawable at height 60 gives width 180, so the height must
     * already be a fixed pixel value.
     */
    fun setBackgroundWithAspectRatio(context: Context, imageView: ImageView, resourceId: Int) {
        val drawable = context.getDrawable(resourceId)
        drawable?.let {
            val originalWidth = it.intrinsicWidth
            val originalHeight = it.intrinsicHeight
            val desiredHeight: Int = imageView.layoutParams.height
            val desiredWidth = originalWidth * desiredHeight / originalHeight
            val layoutParams = imageView.layoutParams
            layoutParams.width = desiredWidth
            imageView.layoutParams = layoutParams
            imageView.background = it
        }
    }

    /**
     * showRoleUser must run first, because the padding and margin branch below depends on the
     * visibility it sets.
     */
    fun showIcRoleView(
            mContext: Context,
            role: String?,
            icRole: View,
            myname: View,
            paddingLeftOfmyname: Int,
            marginStartOfMyName: Int,
            resizeSizeOfIconTo: Int,
            isVisibility: Boolean,
            isMyAvatar: Boolean = false,
    ) {
        val originalSize = mContext.resources.getDimension(resizeSizeOfIconTo)
        val sizeScaled = SizeUtils.scaleToTextSize(mContext, originalSize)
        SizeUtils.updateSize(icRole, sizeScaled, sizeScaled)
        showRoleUser(mContext, role, icRole)
        // The cast requires icRole's parent to be a RelativeLayout.
        val localLayoutParams = icRole.layoutParams as RelativeLayout.LayoutParams
        if (icRole.visibility == View.VISIBLE) {
            val maxpadding =
                SizeUtils.scaleToTextSize(mContext, mContext.resources.getDimension(paddingLeftOfmyname)).toInt()
            if (isVisibility) {
                // Here it is the dimension resource id marginStartOfMyName, used for the margin of
                // an icon that is not the user's own avatar.
                marginStartOfMyName.also {
                    myname.setPaddingRelative(
                        maxpadding,
                        myname.paddingTop,
                        maxpadding,
                        myname.paddingBottom
                    )
                    // For the user's own avatar, the negative margin pulls the icon back over the
                    // name's start padding, by that padding minus the dp_4 dimension.
                    localLayoutParams.marginStart = if (isMyAvatar) {
                        -(maxpadding - mContext.resources.getDimension(R.dimen.dp_4)
                            .toInt())
                    } else mContext.resources.getDimensionPixelSize(it)
                }
            } else {
                myname.setPaddingRelative(
                    myname.paddingStart,
                    myname.paddingTop,
                    maxpadding,
                    myname.paddingBottom
                )
                localLayoutParams.marginStart =
                    mContext.resources.getDimensionPixelSize(marginStartOfMyName)
            }
        } else {
            // With no role icon, both the name's padding and the icon's margin return to zero.
            myname.setPaddingRelative(0, 0, 0, 0)
            localLayoutParams.marginStart = 0
        }
        icRole.layoutParams = localLayoutParams
    }

    /*ShowLevelUser*/
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun showLevelVip(
            mContext: Context,
            showLevelVipInvoke: LevelVipInfo,
            listBgLevel: ArrayList<BgLevel>
    ) {
        // A VIP icon appears only for VIP levels 2 to 12. Other levels, and users without vipInfo,
        // hide it.
        if (showLevelVipInvoke.user != null && showLevelVipInvoke.user.vipInfo != null) {
            showLevelVipInvoke.rlIcVip.visibility = View.VISIBLE
            val vipLevel = showLevelVipInvoke.user.vipInfo?.vipLevel ?: 0
            if (vipLevel in 2..12) {
                showLevelVipInvoke.rlIcVip.visibility = View.VISIBLE
                var path = "assets/images/svg/ic_vip/ic_vip"
                // The file name is the level number. For example, level 5 loads "ic_vip5.svg" from
                // the ic_vip folder.
                path = "$path${showLevelVipInvoke.user.vipInfo?.vipLevel}.svg"
                showLevelVipInvoke.icVip.setImageBitmap(SvgUtils.getBitmapFromSVG(mContext, "svg", path))
            } else {
                showLevelVipInvoke.rlIcVip.visibility = View.GONE
            }
        } else {
            showLevelVipInvoke.rlIcVip.visibility = View.GONE
        }

        if (showLevelVipInvoke.user != null && showLevelVipInvoke.user.level != null) {
            // Every band is visited. Any band whose level range matches applies its badge, and a
            // later match overwrites an earlier one.
            listBgLevel.forEach { item ->
                if (item.minLevel.toInt() <= (showLevelVipInvoke.user.level ?: 0) && (showLevelVipInvoke.user.level
                        ?: 0) <= item.maxLevel.toInt()
                ) {
                    // Bands that end at level 39 or below use the small text badge, such as
                    // "Lv25". Higher bands use the image badge, with the level number shown beside
                    // it.
                    if (item.maxLevel.toInt() <= 39) {
                        // bgLevel holds a drawable resource id, which is converted to Int for
                        // getDrawable.
                        showLevelVipInvoke.lessLevel.background = mContext.getDrawable(item.bgLevel.toInt())
                        showLevelVipInvoke.lessLevel.text = "Lv" + showLevelVipInvoke.user.level
                        showLevelVipInvoke.lessLevel.visibility = View.VISIBLE
                        showLevelVipInvoke.rlLevelUser.visibility = View.GONE
                    } else {
                        setBackgroundWithAspectRatio(mContext, showLevelVipInvoke.imgLevelUser, item.bgLevel.toInt())
                        showLevelVipInvoke.moreLevel.text = showLevelVipInvoke.user.level.toString()
                        showLevelVipInvoke.lessLevel.visibility = View.GONE
                        showLevelVipInvoke.rlLevelUser.visibility = View.VISIBLE
                    }
                }
                // At level 190 and above, the band whose minLevel is 190 is applied even when the
                // level is above that band's maxLevel.
                if ((showLevelVipInvoke.user.level ?: 0) >= 190 && item.minLevel != null && item.minLevel.toInt() == 190
                ) {
                    setBackgroundWithAspectRatio(mContext, showLevelVipInvoke.imgLevelUser, item.bgLevel.toInt())
                    showLevelVipInvoke.moreLevel.text = showLevelVipInvoke.user.level.toString()
                    showLevelVipInvoke.lessLevel.visibility = View.GONE
                    showLevelVipInvoke.rlLevelUser.visibility = View.VISIBLE
                }
            }
        } else {
            showLevelVipInvoke.lessLevel.visibility = View.GONE
            showLevelVipInvoke.rlLevelUser.visibility = View.GONE
        }
    }

    /**
     * Each step is a power of 1000. Step 3 is "G" here, while prettyCount uses 'B', and any step
     * past 6 gives "Z".
     */
    private fun getUnit(power: Int): String {
        return when (power) {
            0 -> ""
            1 -> "K"
            2 -> "M"
            3 -> "G"
            4 -> "T"
            5 -> "P"
            6 -> "E"
            else -> "Z"
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun showRoleUser(context: Context, role: String?, roleView: View) {
        var isShow = false
        if (role != null) {
            // Admin-type roles share one icon, and idols and collaborators each have their own.
            // Any other role, or null, hides the view.
            when (role) {
                RoleConstants.SINGER, RoleConstants.ICOIN_MANAGER, RoleConstants.CUSTOMER_SUPPORTER -> {
                    isShow = true
                    roleView.background = context.getDrawable(R.drawable.ic_is_admin)
                }
                RoleConstants.IDOL -> {
                    isShow = true
                    roleView.background = context.getDrawable(R.drawable.ic_is_idol)
                }
                RoleConstants.COLLABORATOR -> {
                    isShow = true
                    roleView.background = context.getDrawable(R.drawable.ic_is_collaborator)

                }
            }
        }
        // The background is set only for roles that are shown. A hidden view keeps whatever
        // background it had before.
        roleView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun String.getMimeType(mimeType: String): Boolean {
        // Compares the URL's file extension, not a MIME type, and the check is case-sensitive. For
        // example, "gift.SVGA" does not match "svga".
        val mime = MimeTypeMap.getFileExtensionFromUrl(this)
        if (mime.compareTo(mimeType) == 0) return true
        return false
    }

    private fun downloadAnimation(url: String, id: String, fileType: String): Boolean {
        try {
            val mUrl = URL(url)
            val connection = mUrl.openConnection() as URLConnection
            // Asks the server for an uncompressed response on this connection.
            connection.setRequestProperty("Accept-Encoding", "identity")
            connection.connect()

            // Streams the body in 1 KB chunks into "$id.$fileType" in FileUtils.imageFolder. The
            // use blocks close both streams even if a read or write throws.
            BufferedInputStream(FirebasePerfUrlConnection.openStream(mUrl)).use { input ->
            val fileName = "$id.$fileType"
            val data = ByteArray(1024)
            val file = File(FileUtils.imageFolder, fileName)
            FileOutputStream(file).use { output ->
            var count = 0
            while (input.read(data).also { count = it } != -1) {
                output.write(data, 0, count)
            }

            output.flush()
            output.close()
            input.close()
            }
            }
        } catch (error: Exception) {
            error.message
            File(FileUtils.imageFolder, "$id.$fileType").delete()
            return false
        }
        // The result is false when the download fails, and any partial file is removed.
        // saveAnimationUrl runs done either way.
        return true
    }

    /**
     * Checks whether the last frame is showing. If it is not, it schedules another check through
     * checkIfAnimationDone. Once the last frame is reached, the view is hidden and cleared, and
     * done runs.
     */
    private fun waitForAnimationDone(animation: AnimationDrawable, view: ImageView, done: () -> Unit) {
        try {
            if (animation.current != animation.getFrame(animation.numberOfFrames - 1)) {
                checkIfAnimationDone(animation, view, done)
            } else {
                view.visibility = View.GONE
                view.background = null
                done()
                // The image is cleared only after done, so the caller runs before the drawable is
                // detached.
                view.setImageResource(0)
            }
        } catch (error: Exception) {
            // An exception ends the polling silently, because nothing is rescheduled.
            error.message
        }
    }

    // Checks again every 100 ms until the last frame is shown
    private fun checkIfAnimationDone(animation: AnimationDrawable, view: ImageView, done: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        // Posts to the main looper because AnimationDrawable and the ImageView must be touched on
        // the UI thread.
        handler.postDelayed({ waitForAnimationDone(animation, view, done) }, 100)
    }
}
