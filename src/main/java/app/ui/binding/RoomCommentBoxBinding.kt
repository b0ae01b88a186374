/*
 * Binds the comment input box layout, which is inflated straight into a caller-supplied parent
 * instead of into a root of its own. inflate adds the layout's contents to the parent and then
 * binds the parent itself. As a result, getRoot returns that parent and the six looked-up views
 * are its descendants. bind can also be called on any existing view that already contains these
 * IDs.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * rootView is typed as plain View because it is whatever container was bound, not an element that
 * this class casts to a specific type.
 */
class RoomCommentBoxBinding private constructor(
    private val rootView: View,
    val contentView: RelativeLayout,
    val edtComment: EditText,
    val rlInputBox: RelativeLayout,
    val rlSubmitButton: RelativeLayout,
    val rvTag: RecyclerView,
    val submitButton: ImageView
) : ViewBinding {

    override fun getRoot(): View {
        return rootView
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): RoomCommentBoxBinding {
            // A parent is required because the layout is only inflated into one. A null parent
            // fails at once with a NullPointerException whose message is just "parent".
            if (parent == null) {
                throw NullPointerException("parent")
            }
            // This two-argument inflate attaches the layout to the parent, and its return value is
            // ignored. The parent is bound afterwards, and the order matters: binding before
            // inflating would find none of the IDs.
            inflater.inflate(LayoutIds.view_room_comment_box, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): RoomCommentBoxBinding {
            val contentViewViewId = ViewIds.contentView
            val contentView = ViewBindings.findChildViewById(view, contentViewViewId) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(contentViewViewId)))

            val edtCommentViewId = ViewIds.edtComment
            val edtComment = ViewBindings.findChildViewById(view, edtCommentViewId) as EditText?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(edtCommentViewId)))

            val rlInputBoxViewId = ViewIds.rlInputBox
            val rlInputBox = ViewBindings.findChildViewById(view, rlInputBoxViewId) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(rlInputBoxViewId)))

            val rlSubmitButtonViewId = ViewIds.rlSubmitButton
            val rlSubmitButton = ViewBindings.findChildViewById(view, rlSubmitButtonViewId) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(rlSubmitButtonViewId)))

            val rvTagViewId = ViewIds.rvTag
            val rvTag = ViewBindings.findChildViewById(view, rvTagViewId) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(rvTagViewId)))

            val submitButtonViewId = ViewIds.submitButton
            val submitButton = ViewBindings.findChildViewById(view, submitButtonViewId) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(submitButtonViewId)))

            // The searched view is stored as the root unchanged, with no cast, so any View type is
            // accepted.
            return RoomCommentBoxBinding(
                view,
                contentView,
                edtComment,
                rlInputBox,
                rlSubmitButton,
                rvTag,
                submitButton
            )
        }
    }
}
