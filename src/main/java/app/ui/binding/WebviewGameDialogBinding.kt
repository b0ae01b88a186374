/*
 * Binds the web game dialog layout, whose RelativeLayout root also serves as the rlMain field.
 * inflate builds the view detached and optionally adds it to a parent. bind then looks up the
 * background ImageView, the LinearLayout exit control, the Lottie loading animation and the
 * WebView. A missing ID raises a NullPointerException naming the resource.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * rootView and rlMain hold the same RelativeLayout, so changes made through either one affect the
 * whole dialog.
 */
class WebviewGameDialogBinding private constructor(
    private val rootView: RelativeLayout,
    val backgroundImageView: ImageView,
    val imgExitGame: LinearLayout,
    val loadingWave: LottieAnimationView,
    val rlMain: RelativeLayout,
    val webView: WebView
) : ViewBinding {

    override fun getRoot(): RelativeLayout {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebviewGameDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): WebviewGameDialogBinding {
            // Inflates against the parent without attaching, so layout params come from the parent
            // while the returned view stays the layout root.
            val view = inflater.inflate(LayoutIds.dialog_webview_game, parent, false)
            if (attachToParent) {
                // The !! requires a non-null parent whenever attachToParent is true.
                parent!!.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): WebviewGameDialogBinding {
            val backgroundImageViewViewId = ViewIds.backgroundImageView
            val backgroundImageView = ViewBindings.findChildViewById(view, backgroundImageViewViewId) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(backgroundImageViewViewId)))

            val imgExitGameViewId = ViewIds.imgExitGame
            val imgExitGame = ViewBindings.findChildViewById(view, imgExitGameViewId) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(imgExitGameViewId)))

            val loadingWaveViewId = ViewIds.loadingWave
            // The LottieAnimationView is only located here; no animation is loaded or started.
            val loadingWave = ViewBindings.findChildViewById(view, loadingWaveViewId) as LottieAnimationView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(loadingWaveViewId)))

            // The root itself serves as rlMain
            val rootRelativeLayout = view as RelativeLayout

            // The WebView is only located here; no settings, client or URL are applied in this
            // binding.
            val webViewViewId = ViewIds.webView
            val webView = ViewBindings.findChildViewById(view, webViewViewId) as WebView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(webViewViewId)))

            // rootRelativeLayout is passed as both the root and rlMain. The cast above it fails
            // with ClassCastException for any other root type, before the WebView lookup runs.
            return WebviewGameDialogBinding(
                rootRelativeLayout,
                backgroundImageView,
                imgExitGame,
                loadingWave,
                rootRelativeLayout,
                webView
            )
        }
    }
}
