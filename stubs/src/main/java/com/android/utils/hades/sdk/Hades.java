// Stand-in for the hades ad SDK's entry point (com.android.utils.hades.sdk.Hades): plain, its launcher part
// keeps the launcher activity and the origin of the current session for its (absent) ad statistics.
package com.android.utils.hades.sdk;

import android.util.Log;

public class Hades {
    public static final Launcher launcher = new Launcher();

    public static class Launcher {
        private volatile String mLauncherActivity;
        private volatile String mSessionOrigin;

        public void setLauncherActivity(String activityClassName) {
            mLauncherActivity = activityClassName;
        }

        public void setLauncherSessionOrigin(String origin) {
            mSessionOrigin = origin;
            Log.d("hades", "session origin " + origin + " (launcher " + mLauncherActivity + ")");
        }
    }
}
