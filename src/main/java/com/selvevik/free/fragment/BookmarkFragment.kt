/*
 * Shows a modal yes/no dialog about the saved QuickVisit record matching the "appName" argument,
 * and deletes that record if the user confirms. getInstance attaches the listener and arguments.
 * onCreateDialog builds the window and calls initView, which loads the record on a background
 * thread and only then wires the two buttons. Both buttons end in dismiss, which tells the
 * listener before closing.
 */
package com.selvevik.free.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.db.entity.QuickVisit
import com.selvevik.free.db.daogenerate.AppDatabase
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BookmarkFragment : DialogFragment() {
    private var listener: IDialogListener? = null

    private var markData: QuickVisit? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.FragmentDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = View.inflate(activity, R.layout.fragment_dialog_bookmarks, null)
        dialog.setContentView(contentView)
        initView(contentView)
        // With isCancelable false and outside touches disabled, back presses and taps outside do
        // not close the dialog; only the two buttons do.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        val dialogWindow = dialog.window
        val lp = dialogWindow!!.attributes
        lp.dimAmount = 0.6f
        lp.gravity = Gravity.CENTER
        lp.alpha = 1.0f // 透明度
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        // The window background is transparent so only the inflated layout is drawn, over a 0.6
        // dim of the screen behind it.
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        return dialog
    }


    private fun initView(contentView: View) {
        val appName = arguments?.getString("appName")
        val dao = AppDatabase.getDatabase().quickVisitDao()
        // Button listeners are attached inside uiThread, after the query returns, so taps made
        // before the lookup finishes do nothing.
        doAsync {
            markData = dao.getQuickVisitByAppName(appName!!)
            uiThread {
                contentView.findViewById<TextView>(R.id.later).setOnClickListener {
                    listener?.onDialogCancel()
                    dismiss()
                }
                contentView.findViewById<TextView>(R.id.sure).setOnClickListener {
                    // The delete runs in its own background block, so onDialogOk and dismiss fire
                    // without waiting for it. If no record was found, markData is null and nothing
                    // is deleted.
                    doAsync { markData?.let { it1 -> dao.deleteQuickVisit(it1) } }
                    listener?.onDialogOk()
                    dismiss()
                }
            }
        }
    }

    /**
     * Each button calls this override, so the listener gets two callbacks in order, for example
     * onDialogOk then onDialogDismiss.
     */
    override fun dismiss() {
        listener?.onDialogDismiss()
        super.dismiss()
    }

    private fun assignListener(listener: IDialogListener) {
        this.listener = listener
    }

    interface IDialogListener {
        fun onDialogDismiss()
        fun onDialogOk()
        fun onDialogCancel()
    }

    companion object {

        /**
         * The bundle is read in initView under the key "appName".
         */
        fun getInstance(bundle: Bundle, listener: IDialogListener): BookmarkFragment {
            val dialogFragment = BookmarkFragment()
            dialogFragment.assignListener(listener)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * A view id whose lookup returned null is stored as null, so later calls search the root view
     * again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id in the fragment's root view and caches it until the view is destroyed
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        var view: View? = viewCache!![viewId]

        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared with the view so views from an old hierarchy are not returned after it
     * is rebuilt.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
