package com.selvevik.free.databinding;

import android.databinding.z;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.business.func.hades.BBaseMaterialViewCompat;
import com.fast.messages.social.messenger.free.R;

/**
 * Binds the ad item. It has no variables, only references to two divider lines and the native ad
 * view.
 */
public class ItemQuickVisitAdBinding extends z {
    @ag
    private static final z.b_2 sIncludes = null;
    @ag
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @af
    public final View grayLine1;
    @af
    public final View grayLine2;
    @af
    public final BBaseMaterialViewCompat nativeAd;
    @af
    private final LinearLayout root;
    private long dirtyFlags = -1L;

    static {
        // These three views are found by id in slots 1 to 3. Their tags are not cleared below,
        // only the root's.
        sViewsWithIds.put(R.id.gray_line1, 1);
        sViewsWithIds.put(R.id.native_ad, 2);
        sViewsWithIds.put(R.id.gray_line2, 3);
    }

    public ItemQuickVisitAdBinding(@af android.databinding.j bindingComponent, @af View root) {
        super(bindingComponent, root, 0);
        // Here root is the constructor parameter. The field of the same name is taken from slot 0
        // below.
        Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.grayLine1 = (View) bindings[1];
        this.grayLine2 = (View) bindings[3];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.nativeAd = (BBaseMaterialViewCompat) bindings[2];
        a(root);
        e();
    }

    @Override
    protected void d() {
        // Takes and clears the pending flags. There is no expression to apply.
        synchronized (this) {
            long j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void e() {
        synchronized (this) {
            // Bit 1 is the only flag and stands for everything.
            this.dirtyFlags = 1;
        }
        i();
    }

    @Override
    public boolean f() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean a(int variableId, @ag Object variable) {
        return true;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @af
    public static ItemQuickVisitAdBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.k.a());
    }

    @af
    public static ItemQuickVisitAdBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot, @ag android.databinding.j bindingComponent) {
        return (ItemQuickVisitAdBinding) android.databinding.k.a(inflater, R.layout.item_quick_visit_ad, root, attachToRoot, bindingComponent);
    }

    @af
    public static ItemQuickVisitAdBinding inflate(@af LayoutInflater inflater) {
        return inflate(inflater, android.databinding.k.a());
    }

    @af
    public static ItemQuickVisitAdBinding inflate(@af LayoutInflater inflater, @ag android.databinding.j bindingComponent) {
        return bind(inflater.inflate(R.layout.item_quick_visit_ad, null, false), bindingComponent);
    }

    @af
    public static ItemQuickVisitAdBinding bind(@af View view) {
        return bind(view, android.databinding.k.a());
    }

    @af
    public static ItemQuickVisitAdBinding bind(@af View view, @ag android.databinding.j bindingComponent) {
        // Exact tag match required. A root already bound has had its tag cleared and throws.
        if ("layout/item_quick_visit_ad_0".equals(view.getTag())) {
            return new ItemQuickVisitAdBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
