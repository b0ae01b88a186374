/*
 * Shows a web page full-width in a bottom sheet as a game panel, with a looping loading animation
 * until the page reports it is ready. Building the object does all the setup and shows the sheet
 * at once, so callers only construct it and may check isShowDialog. The page talks back through a
 * JavaScript bridge whose calls are moved to the UI thread. Every way of closing the sheet ends in
 * its dismiss listener, which tears down the WebView and then runs onExitGame.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.WebviewGameDialogBinding
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.utils.CommonUtils

@SuppressLint("SetJavaScriptEnabled")
class GameWebDialog(private val mContext: Context, private val url: String, onExitGame: () -> Unit, private val onOpenWallet:()->Unit) {
    private var dialogWebView: SharedTouchBottomSheetDialog? = null
    private var binding = WebviewGameDialogBinding.inflate(LayoutInflater.from(mContext))

    init {
        if (dialogWebView == null) {
            dialogWebView = SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            dialogWebView?.behavior?.skipCollapsed = false
            dialogWebView?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialogWebView?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogWebView?.setContentView(binding.root)
            // The root's own params are edited and set back. The new height is the screen width
            // times the factor, truncated, so a width of 1080 px gives 1442 px.
            val params: ViewGroup.LayoutParams = binding.root.layoutParams
            // Dialog height scales with the screen width
            params.height = (CommonUtils.getSize(mContext as Activity)!!.x * 1.3357488f).toInt()
            binding.root.layoutParams = params
            val animationView = binding.loadingWave
            animationView.setAnimation("loadingWave.json")
            animationView.repeatCount = LottieDrawable.INFINITE
            animationView.setRenderMode(RenderMode.HARDWARE)
            animationView.setOutlineMasksAndMattes(true)
            animationView.playAnimation()
            binding.webView.setBackgroundColor(Color.TRANSPARENT)
            binding.webView.settings.javaScriptEnabled = true
            // The page reaches postMessage as window.AndroidWebView. It is registered before
            // loadUrl so that the first page load can already see it.
            binding.webView.addJavascriptInterface(WebBridge(), "AndroidWebView")
            binding.webView.webViewClient = WebViewClient()
            binding.webView.loadUrl(url)
            // A tap on the root layout and the exit button both close the sheet the same way.
            binding.rlMain.setOnClickListener { dismissDialog() }
            binding.imgExitGame.setOnClickListener { dismissDialog() }
            // Runs on every dismissal, including the one from the wallet callback. The WebView is
            // stopped, cleared and destroyed before onExitGame is told.
            dialogWebView?.setOnDismissListener {
                binding.webView.run {
                    stopLoading()
                    clearCache(true)
                    clearHistory()
                    removeAllViews()
                    destroy()
                }
                onExitGame()
            }
        }
        showDialog()
    }

    // Receives messages posted by the loaded page
    inner class WebBridge{
        /**
         * Called on the WebView's own background thread, not the main thread. Messages other than
         * the two below are ignored.
         */
        @JavascriptInterface
        fun postMessage(message: String) {
            if (message=="callbackMyWallet"){
                callBackOpenWallet()
            }else if(message=="callbackDisableLoading") {
                hideLoading()
            }
        }
    }

    /**
     * Opens the wallet before closing, so onOpenWallet runs ahead of onExitGame from the dismiss
     * listener.
     */
    fun callBackOpenWallet() {
        (mContext as Activity).runOnUiThread {
            onOpenWallet()
            dismissDialog()
        }
    }

    /**
     * Cancelling the animation as well as hiding it keeps the infinite loop from running while it
     * is out of sight.
     */
    fun hideLoading() {
        (mContext as Activity).runOnUiThread {
            binding.loadingWave.visibility = View.GONE
            binding.loadingWave.cancelAnimation()
        }
    }

    fun showDialog() {
        // Showing is skipped if the sheet is already on screen. The dialog is always created in
        // init, so the non-null assertion holds.
        if (!dialogWebView!!.isShowing) {
            dialogWebView?.show()
        }
    }

    private fun dismissDialog() {
        dialogWebView?.dismiss()
    }

    fun isShowDialog(): Boolean {
        return dialogWebView?.isShowing ?: false
    }
}
