/*
 * Shows a centered, dimmed permission prompt and reports what happens to the IDialogListener given
 * to getIns. onCreateDialog builds and styles the window and records a show event, and initView
 * wires the close and set buttons. Every way the dialog closes ends in onDismiss, which calls
 * onDiaDismiss, so a set click reaches the listener twice: onSetPermissionClick first, then
 * onDiaDismiss.
 */
package com.selvevik.free.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.mgr.ABTest
import com.evrelia.common.UsageEvents

class FloatPermissionFrg : DialogFragment() {

    interface IDialogListener {
        fun onSetPermissionClick()
        fun onDiaDismiss()
    }

    companion object {
        /**
         * The listener lives only in this field and is not put in the fragment's arguments.
         */
        fun getIns(listener: IDialogListener): FloatPermissionFrg {
            val frg = FloatPermissionFrg()
            frg.mListener = listener
            return frg
        }
    }

    private var mListener: IDialogListener? = null

    // The dialog's dismissal reaches onDismiss below, which tells the listener once.
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        mListener?.onDiaDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.FragmentDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = View.inflate(activity, R.layout.fragment_float_pers_dialog, null)
        dialog.setContentView(contentView)
        initView(contentView)
        // A back press or a tap outside also closes the dialog, and that still reaches onDismiss
        // and the listener.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window!!

        val attributes = window.attributes
        attributes.dimAmount = 0.6F
        attributes.gravity = Gravity.CENTER
        attributes.alpha = 1.0f
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        // The transparent background lets the layout's own shape show. FLAG_DIM_BEHIND with a
        // dimAmount of 0.6 darkens the screen behind the dialog.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        UsageEvents.record(UsageEvents.getPopupPermissionShow())
        return dialog
    }

    private fun initView(view: View) {
        // When the flag is off, the layout's default image stays.
        if (ABTest.windowPopBg) {
            view.findViewById<ImageView>(R.id.iv_windowpop).setImageResource(R.mipmap.pic_pop_up_window)
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tv_set).setOnClickListener {
            // The listener hears the click before the dismissal, so it can act before onDiaDismiss
            // follows.
            mListener?.onSetPermissionClick()
            dismissAllowingStateLoss()
            UsageEvents.record(UsageEvents.getPopupPermissionClick())
        }
    }

}
