// Stand-in for the maker's base SDK (com.daltedex.business.base.BBaseDaemonApplication): the application base
// class; the SDK's keep-alive daemon is a service part with nothing to run here.
package com.daltedex.business.base;

import android.app.Application;

public class BBaseDaemonApplication extends Application {
}
