/*
 * Labels a chart's X axis. Spans shorter than 8 show localized weekday names for positions 1 to 7,
 * and wider spans show the integer part of each value.
 */
package com.selvevik.free.charts

import android.app.Application
import com.daltedex.business.bbase
import com.fast.messages.social.messenger.free.R
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class ChartXAxisValueFormatter : IAxisValueFormatter {
    /**
     * The weekday strings are read once from the application context when the formatter is
     * constructed.
     */
    private val context: Application = bbase.app()
    private val weekDayList = listOf(
        context.getString(R.string.mon),
        context.getString(R.string.tue),
        context.getString(R.string.wed),
        context.getString(R.string.thu),
        context.getString(R.string.fri),
        context.getString(R.string.sat),
        context.getString(R.string.sun)
    )

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // A range below 8 is treated as one week: 1f maps to Monday through 7f to Sunday, and any
        // other value, such as 1.5f, gets an empty label; a null axis throws.
        return if (axis!!.mAxisRange < 8) {
            when (value) {
                1f -> weekDayList[0]
                2f -> weekDayList[1]
                3f -> weekDayList[2]
                4f -> weekDayList[3]
                5f -> weekDayList[4]
                6f -> weekDayList[5]
                7f -> weekDayList[6]
                else -> ""
            }
        } else {
            // Keeps the text before the decimal point, so 12.0 and 12.7 both become "12"
            // (truncation, not rounding).
            value.toString().split(".")[0]
        }
    }
}
