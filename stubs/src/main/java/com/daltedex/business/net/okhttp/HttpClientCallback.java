// Stand-in for the maker's base SDK (com.daltedex.business.net.okhttp.HttpClientCallback): the result of an
// HTTP request, called on a background thread.
package com.daltedex.business.net.okhttp;

public abstract class HttpClientCallback<T> {
    public abstract void onError(Exception e);

    public abstract void onResponse(int code, String body);
}
