/*
 * Shows a FrameLayout bar from layout_usage_permission while the app lacks usage-access permission
 * on Lollipop or later. update sets visibility either way, show can only reveal it, and dismiss
 * can only hide it. Each time update or show makes it visible, a show event is recorded.
 */
package com.selvevik.free.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.utils.UsagePermissionUtil
import com.evrelia.common.UsageEvents

class PermissionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Below Lollipop this returns false, so the bar stays hidden there.
     */
    private fun checkNeedShow(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            !UsagePermissionUtil.checkAppUsagePermission(context)
        } else false



    fun update() {
        if (checkNeedShow()) {
            UsageEvents.recordEvent("MYAPP_ADVANCEDPROTECT_SHOW")
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }


    fun show() {
        // Returning early avoids recording a second show event for a bar already visible.
        if (visibility == View.VISIBLE) {
            return
        }
        if (checkNeedShow()) {
            UsageEvents.recordEvent("MYAPP_ADVANCEDPROTECT_SHOW")
            visibility = View.VISIBLE
        }
    }

    fun dismiss() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    init {
        // The layout is inflated before update so the bar's content exists when its first
        // visibility is set.
        View.inflate(context, R.layout.layout_usage_permission, this)
        update()
    }

}
