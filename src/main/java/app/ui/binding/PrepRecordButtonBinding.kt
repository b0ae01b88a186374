/*
 * Wraps the prepare-record button layout so callers get typed references to its image, progress
 * bar, relative layout and text view instead of looking each one up by ID. Either inflate overload
 * builds the view tree and passes it to bind, which finds each child in turn, stops at the first
 * one that is absent, and builds the binding through the private constructor. The one-argument
 * inflate is the same as passing no parent and no attaching.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Instances come only from bind, so every field holds a view that was already found and already
 * cast to its declared type.
 */
class PrepRecordButtonBinding private constructor(
    private val rootView: LinearLayout,
    val imgChooseTypeRecord: ImageView,
    val progressBarPrepareRecord: ProgressBar,
    val rlBtnRecord: RelativeLayout,
    val tvTypeRecord: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PrepRecordButtonBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean,
        ): PrepRecordButtonBinding {
            // Passing parent with attach set to false lets the inflater take layout params from
            // the parent without adding the view, and the addView below does the attaching. A true
            // flag with a null parent fails at the !! with a NullPointerException.
            val root = inflater.inflate(LayoutIds.item_button_prep_record, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PrepRecordButtonBinding {
            val imgChooseTypeRecord = ViewIds.imgChooseTypeRecord
            // findChildViewById yields null when no descendant has the ID, which leads to
            // missingId. A view of another class with that ID fails the cast with a
            // ClassCastException instead.
            val imgChooseTypeRecordView: ImageView = ViewBindings.findChildViewById(rootView, imgChooseTypeRecord) as ImageView? ?: return missingId(rootView, imgChooseTypeRecord)

            val progressBarPrepareRecord = ViewIds.progressBarPrepareRecord
            val progressBarPrepareRecordView: ProgressBar = ViewBindings.findChildViewById(rootView, progressBarPrepareRecord) as ProgressBar? ?: return missingId(rootView, progressBarPrepareRecord)

            val rlBtnRecord = ViewIds.rlBtnRecord
            val rlBtnRecordView: RelativeLayout = ViewBindings.findChildViewById(rootView, rlBtnRecord) as RelativeLayout? ?: return missingId(rootView, rlBtnRecord)

            val tvTypeRecord = ViewIds.tvTypeRecord
            val tvTypeRecordView: TextView = ViewBindings.findChildViewById(rootView, tvTypeRecord) as TextView? ?: return missingId(rootView, tvTypeRecord)

            // The root itself must be a LinearLayout, or this cast throws a ClassCastException
            // even after all four children were found.
            return PrepRecordButtonBinding(
                rootView as LinearLayout,
                imgChooseTypeRecordView,
                progressBarPrepareRecordView,
                rlBtnRecordView,
                tvTypeRecordView,
            )
        }

        /**
         * Declared as Nothing so it can stand on the right of ?: after return. The message uses
         * the resource name, in the package:id/name form, rather than the raw integer.
         */
        private fun missingId(rootView: View, id: Int): Nothing = throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
    }
}
