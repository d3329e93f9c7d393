package com.selvevik.free.databinding;

import android.databinding.z;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;

/**
 * Binds the footer: a single private text view with no variables.
 */
public class ItemQuickVisitFooterBinding extends z {
    @ag
    private static final z.b_2 sIncludes = null;
    @ag
    private static final SparseIntArray sViewsWithIds = null;
    @af
    private final TextView footerText;
    private long dirtyFlags = -1L;

    public ItemQuickVisitFooterBinding(@af android.databinding.j bindingComponent, @af View root) {
        super(bindingComponent, root, 0);
        // One slot, the root text view. Its tag is cleared, so the same view cannot be bound
        // again.
        Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.footerText = (TextView) bindings[0];
        this.footerText.setTag(null);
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
    public static ItemQuickVisitFooterBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.k.a());
    }

    @af
    public static ItemQuickVisitFooterBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot, @ag android.databinding.j bindingComponent) {
        return (ItemQuickVisitFooterBinding) android.databinding.k.a(inflater, R.layout.item_quick_visit_footer, root, attachToRoot, bindingComponent);
    }

    @af
    public static ItemQuickVisitFooterBinding inflate(@af LayoutInflater inflater) {
        return inflate(inflater, android.databinding.k.a());
    }

    @af
    public static ItemQuickVisitFooterBinding inflate(@af LayoutInflater inflater, @ag android.databinding.j bindingComponent) {
        // Inflated with no parent, so the root's layout attributes get no parent LayoutParams.
        return bind(inflater.inflate(R.layout.item_quick_visit_footer, null, false), bindingComponent);
    }

    @af
    public static ItemQuickVisitFooterBinding bind(@af View view) {
        return bind(view, android.databinding.k.a());
    }

    @af
    public static ItemQuickVisitFooterBinding bind(@af View view, @ag android.databinding.j bindingComponent) {
        // Exact tag match only. Anything else throws with the tag in the message.
        if ("layout/item_quick_visit_footer_0".equals(view.getTag())) {
            return new ItemQuickVisitFooterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
