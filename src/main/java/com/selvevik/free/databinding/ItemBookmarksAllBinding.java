/*
 * Shows one BookmarksAllData, with the icon through imageFromUrl and the name as text, and hangs a
 * click listener on the row's root. Setters record the value, set dirty bit 1 for the data or 2
 * for the listener, and ask for a rebind. executeBindings then writes only the views whose inputs
 * changed, and bit 4 forces both parts. Instances come from inflate or bind, before the
 * constructor maps the views.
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
import android.widget.TextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selvevik.free.bean.BookmarksAllData;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.adapters.BindingAdaptersKt;

/**
 * Binding for item_bookmarks_all: one bookmark, its icon and name. The click goes on the root,
 * whose tag the adapter sets to the item.
 */
public class ItemBookmarksAllBinding extends ViewDataBinding {

    /**
     * There are no includes and no id-only views, so every bound view is reached through its
     * binding tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final RoundedImageView icon;
    public final TextView name;
    private final android.widget.LinearLayout mRoot;
    /**
     * 1 itemData, 2 itemClickListener, 4 invalidateAll.
     */
    private long mDirtyFlags = -1;
    private BookmarksAllData itemData;
    private View.OnClickListener itemClickListener;

    public ItemBookmarksAllBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The trailing 0 declares no observed fields, so rebinds come only from the setters and
        // invalidateAll.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 icon, 2 name.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (RoundedImageView) bindings[1];
        this.icon.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // All binding tags are cleared after mapping, so the views' plain tags start empty.
        this.mRoot.setTag(null);
        setRootTag(root);
        // The first pass must bind everything, so the full-refresh bit is set before any setter
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the bits with 4, which lies in both masks, 5 and 6.
            mDirtyFlags = 4L;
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
        // Variable ids this layout does not declare are refused by returning false.
        boolean variableSet = true;
        if (BR.itemData == variableId) {
            setItemData((BookmarksAllData) variable);
        } else if (BR.itemClickListener == variableId) {
            setItemClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemData(@Nullable BookmarksAllData itemData) {
        this.itemData = itemData;
        synchronized (this) {
            // Only bit 1 is set; a pending listener bit stays as it was.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    @Nullable
    public BookmarksAllData getItemData() {
        return itemData;
    }

    public void setItemClickListener(@Nullable View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        synchronized (this) {
            // Only bit 2 is set; a pass already scheduled picks up both setters if they run back
            // to back.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together under the lock the setters hold, so no bit is
        // lost between reading and clearing.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final BookmarksAllData itemData = this.itemData;
        final View.OnClickListener itemClickListener = this.itemClickListener;
        // Mask 5 is data or full refresh. For example, setItemClickListener alone leaves the flags
        // at 2: 2 & 5 is 0, so icon and name are skipped, and 2 & 6 is 2, so only the listener is
        // set. A null item skips both views.
        if ((dirtyFlags & 5) != 0 && itemData != null) {
            BindingAdaptersKt.imageFromUrl(this.icon, itemData.getIconUrl());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemData.getAppName());
        }
        if ((dirtyFlags & 6) != 0) {
            // A null listener detaches the root's click handler.
            this.mRoot.setOnClickListener(itemClickListener);
        }
    }

    @NonNull
    public static ItemBookmarksAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBookmarksAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemBookmarksAllBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_bookmarks_all, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemBookmarksAllBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBookmarksAllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from item_bookmarks_all, judged by its root tag.
        if (!"layout/item_bookmarks_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBookmarksAllBinding(bindingComponent, view);
    }
}
