/*
 * Turns an AbsListView's scroll callbacks into an RxJava Observable of AbsListViewScrollEvent
 * values. Each subscription creates one Listener, which is both the subscriber's disposable and
 * the view's scroll listener. Every scroll-state change and every scroll callback emits one event.
 * The listener keeps the last scroll state so that plain scroll callbacks can report it, and
 * disposing it detaches it from the view.
 */
package com.jakewharton.rxbinding2.b;

import android.widget.AbsListView;

import com.jakewharton.rxbinding2.internal.Preconditions;
import com.jakewharton.rxbinding2.widget.AbsListViewScrollEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class AbsListViewScrollEventObservable extends Observable<AbsListViewScrollEvent> {
    private final AbsListView view;

    AbsListViewScrollEventObservable(AbsListView view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super AbsListViewScrollEvent> observer) {
        // Nothing is registered unless this precondition check passes. The observer itself is
        // handed to the check.
        if (Preconditions.checkMainThread(observer)) {
            Listener listener =
                    new Listener(this.view, observer);
            // onSubscribe runs before the listener is attached, so the observer already holds its
            // disposable when the first event can arrive.
            observer.onSubscribe(listener);
            this.view.setOnScrollListener(listener);
        }
    }

    static final class Listener extends MainThreadDisposable implements AbsListView.OnScrollListener {
        private final AbsListView view;
        private final Observer<? super AbsListViewScrollEvent> observer;
        /**
         * Starts at 0, AbsListView's idle state, so scroll callbacks that come before any state
         * change report idle.
         */
        private int scrollState = 0;

        Listener(AbsListView view, Observer<? super AbsListViewScrollEvent> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // The state is stored even after disposal. Only the emission is skipped.
            this.scrollState = scrollState;
            if (!isDisposed()) {
                AbsListViewScrollEvent event = AbsListViewScrollEvent.create(this.view, scrollState, this.view.getFirstVisiblePosition(), this.view.getChildCount(), this.view.getCount());
                this.observer.onNext(event);
            }

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!isDisposed()) {
                // The scroll state comes from the last onScrollStateChanged call. The positions
                // come straight from this callback's arguments.
                AbsListViewScrollEvent event = AbsListViewScrollEvent.create(this.view, this.scrollState, firstVisibleItem, visibleItemCount, totalItemCount);
                this.observer.onNext(event);
            }

        }

        @Override
        protected void onDispose() {
            // Clears whatever scroll listener the view has at this moment, not only this one.
            this.view.setOnScrollListener((AbsListView.OnScrollListener) null);
        }
    }
}
