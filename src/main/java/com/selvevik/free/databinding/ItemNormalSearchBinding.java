/*
 * Binds one selectable search row to a NormalSearchData item and a click listener. The row shows
 * an icon and a title, plus a check mark that follows an observable Boolean held by the data.
 * setData and setClickListener set bits 2 and 4, a change of the observed Boolean sets bit 1
 * through onFieldChange, and invalidateAll sets bit 8. executeBindings takes the bits under the
 * lock and touches only the views they cover, so toggling the check redraws the mark without
 * reloading the icon or title.
 */
package com.selvevik.free.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selvevik.free.adapters.BindingAdaptersKt;
import com.selvevik.free.bean.NormalSearchData;

public class ItemNormalSearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The four views are private, so callers can only supply data and the listener, not reach the
     * views.
     */
    @NonNull
    private final FrameLayout itemLayout;
    @NonNull
    private final RoundedImageView icon;
    @NonNull
    private final TextView title;
    @NonNull
    private final ImageView checkMark;
    @Nullable
    private NormalSearchData data;
    @Nullable
    private OnClickListener clickListener;
    // Pending changes: 1 checked field, 2 data, 4 click listener, 8 everything
    private long dirtyFlags = -1L;

    public ItemNormalSearchBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observation slot, slot 0, which holds the checked field.
        super(bindingComponent, root, 1);
        // Index 0 is the row layout, and indices 1 to 3 are the icon, the title and the check
        // mark, as assigned below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemLayout = (FrameLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.icon = (RoundedImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.checkMark = (ImageView) bindings[3];
        this.checkMark.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ObservableField<Boolean> observableField = null;
        boolean checkedBoolean = false;
        String title = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a change arriving during the
            // pass marks bits for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        NormalSearchData data = this.data;
        OnClickListener clickListener = this.clickListener;
        Drawable icon = null;
        // 11 is 8|2|1: a full refresh, new data or a checked change. Example: when only the
        // checked field flips, the flags are 1, so this block re-reads the Boolean, 1 & 10 and 1 &
        // 12 are zero, and only the check mark is redrawn.
        if ((dirtyFlags & 11) != 0) {
            if (data != null) {
                observableField = data.getChecked();
            }
            // Re-points slot 0 at the current data's checked field, so after setData the new
            // object's field is the one being watched.
            updateRegistration(0, observableField);
            // a missing value counts as false
            checkedBoolean = safeUnbox(observableField != null ? observableField.get() : null);
            // Title and icon are read only for new data or a full refresh, never for a checked
            // change alone.
            if ((dirtyFlags & 10) != 0 && data != null) {
                title = data.getTitle();
                icon = data.getIcon();
            }
        }
        // 12 is 8|4, so the row's listener changes only through its setter or a full refresh.
        if ((dirtyFlags & 12) != 0) {
            this.itemLayout.setOnClickListener(clickListener);
        }
        // With null data, both the icon call and setText receive null.
        if ((dirtyFlags & 10) != 0) {
            BindingAdaptersKt.imageFromDrawable(this.icon, icon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
        }
        // The check mark uses mask 11 because all three of its sources can change the Boolean: a
        // full refresh, new data or the field itself.
        if ((dirtyFlags & 11) != 0) {
            BindingAdaptersKt.selectIcon(this.checkMark, checkedBoolean);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone means everything, because masks 10, 11 and 12 all include it.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts the itemClickListener and itemData ids and returns false for any other. A value
        // of the wrong type throws at the cast.
        switch (variableId) {
            case BR.itemClickListener:
                setClickListener((OnClickListener) variable);
                return true;
            case BR.itemData:
                setData((NormalSearchData) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Marks bit 2, which through masks 11 and 10 re-reads the checked state, the icon and the
     * title on the next pass.
     */
    public void setData(@Nullable NormalSearchData Data) {
        this.data = Data;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    @Nullable
    public NormalSearchData getData() {
        return this.data;
    }

    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other localFieldId is ignored.
        switch (localFieldId) {
            case 0:
                return onCheckedChanged((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onCheckedChanged(ObservableField<Boolean> observableField, int fieldId) {
        // Only fieldId 0, a change of the whole value, counts. The bit 1 it sets falls only inside
        // mask 11.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @NonNull
    public static ItemNormalSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNormalSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemNormalSearchBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_normal_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemNormalSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNormalSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, and bind then checks its root tag.
        return bind(inflater.inflate(R.layout.item_normal_search, null, false), bindingComponent);
    }

    @NonNull
    public static ItemNormalSearchBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNormalSearchBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other root tag, including null, ends in a RuntimeException.
        if ("layout/item_normal_search_0".equals(view.getTag())) {
            return new ItemNormalSearchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
