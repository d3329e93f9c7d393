// Stand-in for the consent wrapper (com.daltedex.privacywrapper.utils.DialogHelper): closes a consent dialog
// that is still showing, so it does not outlive its activity.
package com.daltedex.privacywrapper.utils

import android.app.Dialog

object DialogHelper {
    fun releaseShowingDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
