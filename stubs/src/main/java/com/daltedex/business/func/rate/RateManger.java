// Stand-in for the maker's base SDK rate prompt (com.daltedex.business.func.rate.RateManger): plain, no rate
// dialog is shown, so no rate click is ever reported.
package com.daltedex.business.func.rate;

import android.content.Context;

import com.daltedex.business.bbase;

public class RateManger {
    private String mShortTitle;
    private onRateClickListener mListener;

    public interface onRateClickListener {
        void onRateClick(int index);
    }

    public void setShortTitle(String title) {
        mShortTitle = title;
    }

    public void showRateDialog(Context context, String feedbackEmail) {
        bbase.log("rate", "rate dialog for " + mShortTitle + " not shown (no rate service)");
    }

    public void setOnRateClickListener(onRateClickListener listener) {
        mListener = listener;
    }
}
