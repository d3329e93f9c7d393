// Stand-in for the news-feed SDK (com.daltedex.tark.funfeed.utils.NewsPushCacheMgr): plain, with no news server
// there is nothing to prefetch, so the news-push cache stays empty.
package com.daltedex.tark.funfeed.utils;

import android.content.Context;
import android.util.Log;

public class NewsPushCacheMgr {
    private static final NewsPushCacheMgr INSTANCE = new NewsPushCacheMgr();

    public static NewsPushCacheMgr getInstance() {
        return INSTANCE;
    }

    public void checkCacheToPreFetchNews(Context context) {
        Log.d("NewsPush", "no news server: nothing to prefetch");
    }
}
