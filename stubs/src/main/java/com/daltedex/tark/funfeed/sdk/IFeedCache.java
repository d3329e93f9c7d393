// Stand-in for the news-feed SDK (com.daltedex.tark.funfeed.sdk.IFeedCache): where the feed may cache files.
package com.daltedex.tark.funfeed.sdk;

import java.io.File;

public interface IFeedCache {
    boolean canWork();

    File getFileDir();
}
