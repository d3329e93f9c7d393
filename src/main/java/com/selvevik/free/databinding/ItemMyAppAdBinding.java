/*
 * Binds the item_my_app_ad layout and wires one optional click listener to its icon.
 * setClickListener, or setVariable with the matching BR id, stores the listener, sets bit 1 and
 * requests a rebind. executeBindings then passes the stored listener to the icon when bit 1 or the
 * invalidate bit 2 is set. The container, the icon, the two line views and the material view are
 * exposed as fields, and the container is the root view itself.
 */
package com.selvevik.free.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;

public class ItemMyAppAdBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the gray lines and the material view are found by id; the container (slot 0) and the
     * icon (slot 1) are mapped from their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gray_line1, 2);
        sViewsWithIds.put(R.id.material_view, 3);
        sViewsWithIds.put(R.id.gray_line2, 4);
    }

    /**
     * Slot 0, the layout's root view, kept as a public field.
     */
    public final FrameLayout adContainer;
    public final ImageView icon;
    public final View grayLine1;
    public final View grayLine2;
    public final BBaseMaterialViewCompat materialView;
    /**
     * Bit 1 means the listener changed and bit 2 means a full invalidation, which the constructor
     * sets to replace the initial -1.
     */
    private long mDirtyFlags = -1;
    private OnClickListener clickListener;

    public ItemMyAppAdBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root container, the icon, then the id-mapped views at 2 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.adContainer = (FrameLayout) bindings[0];
        // The tags on the container and the icon are cleared once they have been mapped.
        this.adContainer.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.grayLine1 = (View) bindings[2];
        this.grayLine2 = (View) bindings[4];
        this.materialView = (BBaseMaterialViewCompat) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        // Any other id returns false.
        if (BR.closeClickListener == variableId) {
            // The cast throws ClassCastException if the value is not an OnClickListener; null
            // passes through.
            setClickListener((OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // ORed so that a pending invalidate bit is kept until the next pass.
            mDirtyFlags |= 1L;
        }
        // The property is notified with the same id setVariable accepts.
        notifyPropertyChanged(BR.closeClickListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a listener set after this point raises bit 1
            // again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final OnClickListener clickListener = this.clickListener;
        // Mask 3 is listener bit 1 plus invalidate bit 2. After construction the flags are 2, so 2
        // & 3 = 2 sets the icon's listener, which is null if none has been given yet.
        if ((dirtyFlags & 3) != 0) {

            this.icon.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static ItemMyAppAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMyAppAdBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_my_app_ad, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyAppAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_my_app_ad, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyAppAdBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppAdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag, or bind throws before building the binding.
        if (!"layout/item_my_app_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyAppAdBinding(bindingComponent, view);
    }
}
