// Stand-in for the news-feed SDK (com.daltedex.tark.funfeed.sdk.IFeedUtility): what the app gives the feed.
package com.daltedex.tark.funfeed.sdk;

import com.mobutils.android.mediation.api.IMediation;

public interface IFeedUtility {
    String getAdServerUrl();

    String getToken();

    IMediation getMediation();
}
