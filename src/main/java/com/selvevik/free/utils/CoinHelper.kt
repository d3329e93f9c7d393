/*
 * Charges APP_USED_REPORT_COIN coins for the app-used report, checked then deducted through
 * CoinLimits.
 */
package com.selvevik.free.utils

import com.daltedex.feature.luckywheel.CoinLimits

object CoinHelper {

    const val APP_USED_REPORT_COIN = 5

    fun canShowAppUsedReport(): Boolean {
        // With 5 coins, remains is 0, which is allowed; with 4 it is -1, which is refused.
        val remains = CoinLimits.getInst()!!.getCoinCount() - APP_USED_REPORT_COIN
        return remains >= 0
    }

    fun consumeForAppUsedReport() {
        CoinLimits.getInst()!!.addCoins(-APP_USED_REPORT_COIN)
    }

}
