// Stand-in for the consent library (com.daltedex.tark.privacy.PrivacyPolicyInterface): the privacy guide's events.
package com.daltedex.tark.privacy;

public interface PrivacyPolicyInterface {
    interface OnPrivacyGuideListener {
        void onClickLink();

        void onCancel();

        void onAccept();
    }
}
