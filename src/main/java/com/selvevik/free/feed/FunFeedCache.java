package com.selvevik.free.feed;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.tark.funfeed.sdk.IFeedCache;

import java.io.File;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\bH\u0016J\n\u0010\t\u001a\u0004\u0018\u00010\nH\u0016R\u0013\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000b", d2 = {"Lcom/selvevik/free/funfeeds/FeedCache;", "Lcom/daltedex/tark/funfeed/sdk/IFeedCache;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "getContext", "()Landroid/content/Context;", "canWork", "", "getFileDir", "Ljava/io/File;", "app_release"})
public final class FunFeedCache implements IFeedCache {
    
    @org.jetbrains.annotations.Nullable
    private final Context context;
    
    public FunFeedCache(@org.jetbrains.annotations.Nullable
    Context context) {
        super();
        this.context = context;
    }
    
    @org.jetbrains.annotations.Nullable
    public final Context getContext() {
        return context;
    }
    
    @java.lang.Override
    public boolean canWork() {
        return true;
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.Nullable
    public File getFileDir() {
        // Falls back to the application context when none was given
        Context fileContext = context;
        if (fileContext == null) {
            fileContext = (Context) bbase.app();
        }
        return fileContext != null ? fileContext.getExternalFilesDir(null) : null;
    }
}
