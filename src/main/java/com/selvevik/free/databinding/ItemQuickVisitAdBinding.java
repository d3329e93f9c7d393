/*
 * Binds an item layout that holds the view exposed as nativeAd between two views exposed as
 * grayLine1 and grayLine2, and hands those three views to callers. It has no variables and no
 * expressions. setVariable accepts any id, onFieldChange ignores every change, and executeBindings
 * only clears the pending bit set by invalidateAll.
 */
package com.selvevik.free.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.fast.messages.social.messenger.free.R;

public class ItemQuickVisitAdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The three inner views are reached by id at indices 1 to 3, while the root at index 0 needs
     * no entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final View grayLine1;
    @NonNull
    public final View grayLine2;
    @NonNull
    public final BBaseMaterialViewCompat nativeAd;
    @NonNull
    private final LinearLayout root;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.gray_line1, 1);
        sViewsWithIds.put(R.id.native_ad, 2);
        sViewsWithIds.put(R.id.gray_line2, 3);
    }

    public ItemQuickVisitAdBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observation slots, because nothing in this layout is observed.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.grayLine1 = (View) bindings[1];
        // Views reached by id get no setTag(null); only the root's tag is cleared below.
        this.grayLine2 = (View) bindings[3];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.nativeAd = (BBaseMaterialViewCompat) bindings[2];
        // root here is the constructor parameter, which shadows the field this.root inside the
        // constructor.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply, so the pass only consumes the pending bit under the lock.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit this binding ever sets.
            this.dirtyFlags = 1;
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
        // Returns true for any id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ItemQuickVisitAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemQuickVisitAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemQuickVisitAdBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_quick_visit_ad, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemQuickVisitAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemQuickVisitAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, and bind then requires this layout's root tag.
        return bind(inflater.inflate(R.layout.item_quick_visit_ad, null, false), bindingComponent);
    }

    @NonNull
    public static ItemQuickVisitAdBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemQuickVisitAdBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other root tag, including null, ends in a RuntimeException.
        if ("layout/item_quick_visit_ad_0".equals(view.getTag())) {
            return new ItemQuickVisitAdBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
