package com.jakewharton.rxbinding2.b;

import android.widget.AbsListView;

import com.jakewharton.rxbinding2.internal.c;

import io.reactivex.ag;
import io.reactivex.z;

final class b_2 extends z<com.jakewharton.rxbinding2.b.a_2> {
    private final AbsListView view;

    b_2(AbsListView view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(ag<? super com.jakewharton.rxbinding2.b.a_2> observer) {
        if (c.a(observer)) {
            a_2 listener =
                    new a_2(this.view, observer);
            // The observer gets the disposable before the listener is attached, so it can dispose
            // before any event arrives.
            observer.onSubscribe(listener);
            this.view.setOnScrollListener(listener);
        }
    }

    static final class a_2 extends io.reactivex.a.a_2 implements AbsListView.OnScrollListener {
        private final AbsListView view;
        private final ag<? super com.jakewharton.rxbinding2.b.a_2> observer;
        /**
         * Holds the last reported scroll state so onScroll events carry it; it is 0 until the
         * first state change.
         */
        private int scrollState = 0;

        a_2(AbsListView view, ag<? super com.jakewharton.rxbinding2.b.a_2> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Stored even after disposal, so the cached state always matches the view's last
            // report.
            this.scrollState = scrollState;
            if (!isDisposed()) {
                // This callback only reports a state, so positions and counts are read from the
                // view.
                com.jakewharton.rxbinding2.b.a_2 event = com.jakewharton.rxbinding2.b.a_2.a(this.view, scrollState, this.view.getFirstVisiblePosition(), this.view.getChildCount(), this.view.getCount());
                this.observer.onNext(event);
            }

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!isDisposed()) {
                com.jakewharton.rxbinding2.b.a_2 event = com.jakewharton.rxbinding2.b.a_2.a(this.view, this.scrollState, firstVisibleItem, visibleItemCount, totalItemCount);
                this.observer.onNext(event);
            }

        }

        @Override
        protected void a() {
            // AbsListView keeps a single scroll listener, so this clears whichever listener is
            // set, not only this one.
            this.view.setOnScrollListener((AbsListView.OnScrollListener) null);
        }
    }
}
