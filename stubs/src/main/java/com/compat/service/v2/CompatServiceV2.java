// Stand-in for the service compat library (com.compat.service.v2.CompatServiceV2): a Service whose start mode
// is chosen by the subclass.
package com.compat.service.v2;

import android.app.Service;
import android.content.Intent;

public abstract class CompatServiceV2 extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onGetStartMode(intent);
    }

    /** The value onStartCommand returns, e.g. START_STICKY. */
    public int onGetStartMode(Intent intent) {
        return START_NOT_STICKY;
    }
}
