package com.daltedex.feature.luckywheel.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The clicks of several views as one stream of the clicked views.
 */
public class ViewClickStream {

    public static Observable<View> clicks(List<View> views) {
        List<Observable<View>> streams = new ArrayList<>();
        for (View view : views) {
            if (view != null) {
                streams.add(RxView.clicks(view).map(ignored -> view));
            }
        }
        return Observable.merge(streams);
    }
}
