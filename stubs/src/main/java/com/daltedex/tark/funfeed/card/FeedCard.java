// Stand-in for the news-feed SDK (com.daltedex.tark.funfeed.card.FeedCard): one news item; a click opens its
// page in the feed's web view.
package com.daltedex.tark.funfeed.card;

import android.content.Context;
import android.content.Intent;

import com.daltedex.tark.funfeed.sdk.WebViewActivity;

import java.io.Serializable;

public class FeedCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mId;
    private final String mTitle;
    private final String mActionUrl;

    public FeedCard(String id, String title, String actionUrl) {
        mId = id;
        mTitle = title;
        mActionUrl = actionUrl;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

    public void onClick(Context context, String source) {
        Intent intent = WebViewActivity.getWebViewIntent(context, mActionUrl, mTitle, mId, source);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        return "FeedCard{" + mId + ", " + mTitle + "}";
    }
}
