/*
 * Hands each tagged log message on to the base SDK's bbase.log.
 */
package com.evrelia.common.utils

import com.daltedex.business.bbase

object LogUtil {
    @JvmStatic
    fun log(tag: String, msg: String) = bbase.log(tag, msg)
}
