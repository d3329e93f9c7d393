/*
 * Binds the item_game_ad layout, a BBaseMaterialViewCompat between two line views, to typed
 * fields; it has no variables or expressions. The constructor maps four views by id, clears the
 * root tag and calls invalidateAll, which sets one dirty bit and requests a rebind.
 * executeBindings only clears that bit, so hasPendingBindings turns false without any view being
 * written. The factories either inflate through DataBindingUtil or inflate without a parent and
 * pass the result to bind, which checks the layout tag first.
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
import android.widget.LinearLayout;

import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.fast.messages.social.messenger.free.R;

public class ItemGameAdBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids to array slots 1 to 3; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gray_line1, 1);
        sViewsWithIds.put(R.id.native_ad, 2);
        sViewsWithIds.put(R.id.gray_line2, 3);
    }

    public final View grayLine1;
    public final View grayLine2;
    public final BBaseMaterialViewCompat nativeAd;
    private final LinearLayout mRoot;
    /**
     * All bits stay set until invalidateAll overwrites the value with 1.
     */
    private long mDirtyFlags = -1;

    public ItemGameAdBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.grayLine1 = (View) bindings[1];
        this.grayLine2 = (View) bindings[3];
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.nativeAd = (BBaseMaterialViewCompat) bindings[2];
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
        // Read-and-clear under the lock; the value read is not used because no expression depends
        // on it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemGameAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGameAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemGameAdBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_game_ad, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemGameAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGameAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_game_ad, null, false), bindingComponent);
    }

    @NonNull
    public static ItemGameAdBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGameAdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws on a view whose tag names a different layout, or that has no tag, before the
        // constructor maps anything.
        if (!"layout/item_game_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameAdBinding(bindingComponent, view);
    }
}
