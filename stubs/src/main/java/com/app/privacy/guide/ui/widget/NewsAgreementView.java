// Stand-in for the privacy-guide library (com.app.privacy.guide.ui.widget.NewsAgreementView): the news
// agreement shown inside a container of the launch screen; tapping Agree hides it and calls the listener.
package com.app.privacy.guide.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.privacywrapper.R;

public class NewsAgreementView {
    public interface OnAgreeListener {
        void onAgree();
    }

    private final View mRoot;
    private final OnAgreeListener mListener;

    public NewsAgreementView(View root, OnAgreeListener listener) {
        mRoot = root;
        mListener = listener;
    }

    public void show() {
        if (mRoot instanceof ViewGroup && ((ViewGroup) mRoot).getChildCount() == 0) {
            LinearLayout content = new LinearLayout(mRoot.getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            TextView message = new TextView(mRoot.getContext());
            message.setText(R.string.news_agreement_message);
            content.addView(message);
            Button agree = new Button(mRoot.getContext());
            agree.setText(R.string.news_agreement_agree);
            agree.setOnClickListener(v -> {
                mRoot.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onAgree();
                }
            });
            content.addView(agree);
            ((ViewGroup) mRoot).addView(content);
        }
        mRoot.setVisibility(View.VISIBLE);
    }
}
