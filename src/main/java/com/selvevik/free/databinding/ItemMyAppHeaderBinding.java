/*
 * Binds the item_my_app_header layout, a FrameLayout root with three title TextViews, to typed
 * fields; there are no variables or expressions. Construction maps the four views through
 * sViewsWithIds, clears the root tag, attaches the binding to the root and calls invalidateAll,
 * whose single flag executeBindings merely clears. bind checks the root's layout tag before any of
 * this, and each inflate overload ends either in DataBindingUtil.inflate or in bind.
 */
package com.selvevik.free.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;

public class ItemMyAppHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the three titles to slots 1 to 3; the root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_app, 1);
        sViewsWithIds.put(R.id.title_open, 2);
        sViewsWithIds.put(R.id.title_times, 3);
    }

    public final TextView titleApp;
    public final TextView titleOpen;
    public final TextView titleTimes;
    private final FrameLayout mRoot;
    /**
     * Holds -1 until invalidateAll writes 1; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public ItemMyAppHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three titles.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.titleApp = (TextView) bindings[1];
        this.titleOpen = (TextView) bindings[2];
        this.titleTimes = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        {
            return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag under the lock; nothing else happens in a rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemMyAppHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMyAppHeaderBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_my_app_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, no parent layout params are applied to the inflated root.
        return bind(inflater.inflate(R.layout.item_my_app_header, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyAppHeaderBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag, or bind throws before the constructor runs.
        if (!"layout/item_my_app_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyAppHeaderBinding(bindingComponent, view);
    }
}
