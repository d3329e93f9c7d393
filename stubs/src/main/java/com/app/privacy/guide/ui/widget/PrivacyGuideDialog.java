// Stand-in for the privacy-guide library (com.app.privacy.guide.ui.widget.PrivacyGuideDialog): the consent
// dialog. Accepting stores the consent (PrivacyPolicyHelper) before the listener hears onAccept; cancelling
// only tells the listener.
package com.app.privacy.guide.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.privacywrapper.R;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.daltedex.tark.privacy.PrivacyPolicyInterface;

public class PrivacyGuideDialog extends Dialog {
    private final PrivacyPolicyInterface.OnPrivacyGuideListener mListener;

    public PrivacyGuideDialog(Activity activity, PrivacyPolicyInterface.OnPrivacyGuideListener listener) {
        super(activity);
        mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(getContext());
        title.setText(R.string.privacy_guide_title);
        title.setTextSize(18);
        root.addView(title);

        TextView message = new TextView(getContext());
        message.setText(R.string.privacy_guide_message);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        TextView link = new TextView(getContext());
        link.setText(R.string.privacy_guide_link);
        link.setTextColor(0xFF1E88E5);
        link.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickLink();
            }
        });
        root.addView(link);

        Button accept = new Button(getContext());
        accept.setText(R.string.privacy_guide_accept);
        accept.setOnClickListener(v -> {
            PrivacyPolicyHelper helper = PrivacyPolicyHelper.getInst(getContext());
            helper.setAccepted(true);
            helper.setUsageCollectEnabled(true);
            helper.setSubscribeAdvertisementEnabled(true);
            dismiss();
            if (mListener != null) {
                mListener.onAccept();
            }
        });
        root.addView(accept);

        Button cancel = new Button(getContext());
        cancel.setText(R.string.privacy_guide_cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        root.addView(cancel);

        setContentView(root);
    }
}
