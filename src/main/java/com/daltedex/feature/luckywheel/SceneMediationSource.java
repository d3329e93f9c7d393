/*
 * Maps each lucky wheel ad placement to a fixed ad space number and a mediation type: banner is
 * 3768 as strip, popup is 3769 as popup, and native is 3770 as embedded.
 */
package com.daltedex.feature.luckywheel;

import com.daltedex.feature.luckywheel.mediation.MediationType;

public enum SceneMediationSource {
    lucky_wheel_banner(3768, MediationType.strip),
    lucky_wheel_popup(3769, MediationType.popup),
    lucky_wheel_native(3770, MediationType.embedded);

    SceneMediationSource(int space, MediationType type) {
        this.mSpace = space;
        this.mType = type;
    }

    private MediationType mType;

    private int mSpace;

    public int getAdSpace() {
        return mSpace;
    }

    public MediationType getType() {
        return mType;
    }
}
