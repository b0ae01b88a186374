/*
 * Implements a Flutter MethodChannel result that silently discards success, error and
 * not-implemented replies.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import io.flutter.plugin.common.MethodChannel

class EmptyResult : MethodChannel.Result {
    override fun success(result: Any?) {}
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
    override fun notImplemented() {}
}
