/*
 * Gives the feed SDK a cache directory in app-specific external storage, using the given context
 * or, when that is null, bbase.app().
 */
package com.selvevik.free.feed;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.tark.funfeed.sdk.IFeedCache;

import java.io.File;

public final class FunFeedCache implements IFeedCache {
    
    @org.jetbrains.annotations.Nullable
    private final Context context;
    
    public FunFeedCache(@org.jetbrains.annotations.Nullable
    Context context) {
        this.context = context;
    }
    
    @org.jetbrains.annotations.Nullable
    public final Context getContext() {
        return context;
    }
    
    @Override
    public boolean canWork() {
        // Always reports the cache as usable, even when getFileDir would return null.
        return true;
    }
    
    @Override
    @org.jetbrains.annotations.Nullable
    public File getFileDir() {
        // Falls back to the application context when none was given
        Context fileContext = context;
        if (fileContext == null) {
            fileContext = bbase.app();
        }
        // getExternalFilesDir(null) returns null when shared storage is unavailable, so callers
        // get null in that case.
        return fileContext != null ? fileContext.getExternalFilesDir(null) : null;
    }
}
