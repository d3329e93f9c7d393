/*
 * Wraps the item_quick_visit_guide layout: it finds the root and three text views once, then
 * copies a single click listener onto tvContent whenever that listener changes. setClickHandler
 * records a change bit in mDirtyFlags and asks the base class for a rebind. executeBindings later
 * reads and clears those bits under the object's lock and applies the listener only when a
 * relevant bit is set. The static inflate and bind methods either inflate the layout into a parent
 * or wrap a ready view after checking its tag.
 */
package com.selvevik.free.databinding;

import android.view.View;
import android.view.ViewGroup;

import com.fast.messages.social.messenger.free.BR;

public class QuickVisitGuideBinding extends android.databinding.ViewDataBinding {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression are looked up by id during mapBindings.
        // The numbers are their slots in the bindings array, after the root at 0 and tvContent at
        // 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.tv_ic, 2);
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.tv_guide, 3);
    }
    @android.support.annotation.NonNull
    public final android.widget.TextView tvContent;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvGuide;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvIc;
    @android.support.annotation.Nullable
    private android.view.View.OnClickListener clickHandler;

    public QuickVisitGuideBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills four slots: 0 and 1 come from the layout's binding
        // tags, and 2 and 3 come from the id table above. The casts below must match these slot
        // numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.tvContent = (android.widget.TextView) bindings[1];
        // Only views found through a binding tag have their tag cleared. tvGuide and tvIc were
        // found by id, so their tags are left as they are.
        this.tvContent.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvGuide = (android.widget.TextView) bindings[3];
        this.tvIc = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Marks everything dirty so the first pass sets the listener even if setClickHandler is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the bit. Bit 1 on its own already passes the 0x3 test in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true right after construction, because invalidateAll leaves bit 1 set until
            // the first pass clears it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller knows it was not taken.
        if (BR.itemCloseListener == variableId) {
            // The variable id and the setter have different names; this branch is the only route
            // in through setVariable.
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(@android.support.annotation.Nullable android.view.View.OnClickListener ClickHandler) {
        // Null is accepted and is passed to tvContent as is on the next pass.
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemCloseListener);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public android.view.View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // its bit afresh and causes another pass, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = this.clickHandler;

        // Bit 0 (handler set) and bit 1 (invalidateAll) both reapply the listener. For example,
        // flags of 0x2 after construction give 0x2 & 0x3 = 0x2, so the listener is set even when
        // it is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvContent.setOnClickListener(clickHandler);
        }
    }
    // bit 0: click handler changed, bit 1: everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @android.support.annotation.NonNull
    public static QuickVisitGuideBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static QuickVisitGuideBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so that the view can be attached to root when attachToRoot
        // is true.
        return (QuickVisitGuideBinding)android.databinding.DataBindingUtil.inflate(inflater, com.fast.messages.social.messenger.free.R.layout.item_quick_visit_guide, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static QuickVisitGuideBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static QuickVisitGuideBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs the tag check in bind.
        return bind(inflater.inflate(com.fast.messages.social.messenger.free.R.layout.item_quick_visit_guide, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static QuickVisitGuideBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static QuickVisitGuideBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other view throws before a binding is built, including one whose tag is null.
        if (!"layout/item_quick_visit_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuickVisitGuideBinding(bindingComponent, view);
    }
}
