package com.selvevik.free.databinding;

import android.databinding.z;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fast.messages.social.messenger.free.R;

/**
 * Binding for the list tail: a single view with no variables and no expressions.
 */
public class ItemMyAppTailBinding extends z {
    @ag
    private static final z.b_2 sIncludes = null;
    @ag
    private static final SparseIntArray sViewsWithIds = null;
    @af
    public final View tailView;
    private long dirtyFlags = -1L;

    public ItemMyAppTailBinding(@af android.databinding.j bindingComponent, @af View root) {
        super(bindingComponent, root, 0);
        // One slot, the root view. Its tag is cleared, so the same view cannot be bound a second
        // time.
        Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tailView = (View) bindings[0];
        this.tailView.setTag(null);
        a(root);
        e();
    }

    @Override
    protected void d() {
        // Takes and clears the pending flags. There is nothing to apply.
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
    public static ItemMyAppTailBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.k.a());
    }

    @af
    public static ItemMyAppTailBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot, @ag android.databinding.j bindingComponent) {
        return (ItemMyAppTailBinding) android.databinding.k.a(inflater, R.layout.item_my_app_tail, root, attachToRoot, bindingComponent);
    }

    @af
    public static ItemMyAppTailBinding inflate(@af LayoutInflater inflater) {
        return inflate(inflater, android.databinding.k.a());
    }

    @af
    public static ItemMyAppTailBinding inflate(@af LayoutInflater inflater, @ag android.databinding.j bindingComponent) {
        // Inflated with no parent, so the root's layout attributes get no parent LayoutParams.
        return bind(inflater.inflate(R.layout.item_my_app_tail, null, false), bindingComponent);
    }

    @af
    public static ItemMyAppTailBinding bind(@af View view) {
        return bind(view, android.databinding.k.a());
    }

    @af
    public static ItemMyAppTailBinding bind(@af View view, @ag android.databinding.j bindingComponent) {
        // Exact tag match only. Anything else throws with the tag in the message.
        if ("layout/item_my_app_tail_0".equals(view.getTag())) {
            return new ItemMyAppTailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
