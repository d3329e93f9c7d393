/*
 * Binds a small recommendation view, made of an outer container, an image and an inner layout, to
 * a single click listener that goes on the image. setClickListener stores the listener, sets bit 1
 * and requests a rebind, and invalidateAll sets bit 2. executeBindings clears both bits and
 * reapplies the listener when either one was set. No observable fields are watched, so
 * onFieldChange always returns false.
 */
package com.selvevik.free.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;

public class ItemMyAppRecommendBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views that the binding reaches by id rather than by a layout tag; the static block
     * below fills it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView image;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout recommendAppLayout;
    @Nullable
    private View.OnClickListener clickListener;
    // Pending changes: 1 click listener, 2 everything
    private long dirtyFlags = -1L;

    static {
        // recommend_app_layout is stored at index 2 of the bindings array.
        sViewsWithIds.put(R.id.recommend_app_layout, 2);
    }

    public ItemMyAppRecommendBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observation slots, because this layout watches no observable fields.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // This view is reached by id, so unlike the two views above it gets no setTag(null), and
        // nothing in executeBindings touches it.
        this.recommendAppLayout = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a listener set during the pass
            // marks bit 1 again for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListener onClickListener = this.clickListener;
        // 3 is 2|1: either a new listener or a full refresh. The listener goes on the image, not
        // on the container, and null is passed through unchanged.
        if ((dirtyFlags & 3) != 0) {
            this.image.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone means everything, and it is part of mask 3.
            this.dirtyFlags = 2;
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
        // Only the recommendCloseListener id is accepted. The value must be an OnClickListener, or
        // the cast throws.
        switch (variableId) {
            case BR.recommendCloseListener:
                setClickListener((OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.recommendCloseListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ItemMyAppRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemMyAppRecommendBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_my_app_recommend, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyAppRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, and bind then requires this layout's root tag.
        return bind(inflater.inflate(R.layout.item_my_app_recommend, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyAppRecommendBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppRecommendBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other root tag, including null, ends in a RuntimeException.
        if ("layout/item_my_app_recommend_0".equals(view.getTag())) {
            return new ItemMyAppRecommendBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
