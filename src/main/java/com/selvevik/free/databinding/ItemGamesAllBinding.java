/*
 * Shows one GamesAllData on an all-games row: the icon through gameImageFromUrl, the name as text,
 * and a click listener on the root. Setters store their value, set dirty bit 1 for the data or 2
 * for the listener, and ask for a rebind; executeBindings then writes only what changed, and bit 4
 * refreshes both. The layout variable for the listener is named itemClickListener, while the Java
 * field and accessors use listener.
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
import com.selvevik.free.bean.GamesAllData;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.adapters.BindingAdaptersKt;

/**
 * Binding for item_games_all: one game of the all-games page, its icon and name. The click goes on
 * the root, whose tag the adapter sets to the item.
 */
public class ItemGamesAllBinding extends ViewDataBinding {

    /**
     * Both tables are null: there are no includes and no views found only by id.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final RoundedImageView icon;
    public final TextView name;
    private final android.widget.LinearLayout mRoot;
    /**
     * 1 data, 2 listener, 4 invalidateAll.
     */
    private long mDirtyFlags = -1;
    private GamesAllData data;
    private View.OnClickListener listener;

    public ItemGamesAllBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // No fields are observed, so only the setters and invalidateAll start a rebind.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 icon, 2 name.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (RoundedImageView) bindings[1];
        this.icon.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // Each view's binding tag is removed once its slot is read.
        this.mRoot.setTag(null);
        setRootTag(root);
        // A full refresh comes first, so icon, name and listener are all written on the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any other pending bits give way to 4, which both masks take in.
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
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((GamesAllData) variable);
        } else if (BR.itemClickListener == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            // Any other id returns false and stores nothing.
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable GamesAllData data) {
        this.data = data;
        synchronized (this) {
            // A data change sets bit 1 only, so the listener is not reapplied for it.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public GamesAllData getData() {
        return data;
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            // Only bit 2 is set; icon and name are left as they are.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getListener() {
        return listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed in one locked step, so a setter running meanwhile sets its
        // bit for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final GamesAllData data = this.data;
        final View.OnClickListener listener = this.listener;
        // Mask 5 is data or full refresh. For example, if setData runs before the first pass, the
        // flags are 4 | 1 = 5: 5 & 5 writes icon and name, and 5 & 6 is 4, so the listener is set
        // too, even while it is still null.
        if ((dirtyFlags & 5) != 0 && data != null) {
            BindingAdaptersKt.gameImageFromUrl(this.icon, data.getIcon());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, data.getName());
        }
        if ((dirtyFlags & 6) != 0) {
            // A null listener leaves the row with no click handler.
            this.mRoot.setOnClickListener(listener);
        }
    }

    @NonNull
    public static ItemGamesAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGamesAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemGamesAllBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_games_all, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemGamesAllBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGamesAllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for item_games_all is accepted; anything else throws.
        if (!"layout/item_games_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGamesAllBinding(bindingComponent, view);
    }
}
