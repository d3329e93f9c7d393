// Stand-in for the news-feed SDK (com.daltedex.tark.funfeed.fragment.NewsPushFragment): the news pop-up on the
// launch screen. Plain: the news-push cache is always empty (no news server), so nothing is shown.
package com.daltedex.tark.funfeed.fragment;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.daltedex.tark.funfeed.card.FeedCard;

public class NewsPushFragment {
    public interface IListener {
        void onCloseBtnClick();

        void onReadMoreBtnClick(FeedCard card);

        void onClickNews(FeedCard card);

        void onClickTopEmpty();
    }

    public static void show(int containerId, FragmentManager fragmentManager, IListener listener, int iconRes,
                            String appName) {
        Log.d("NewsPush", "no cached news: pop-up not shown");
    }
}
