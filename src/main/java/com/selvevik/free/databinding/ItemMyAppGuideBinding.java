/*
 * Binds the item_my_app_guide layout, a guide text and two buttons, where each button takes its
 * own click listener. The two setters, reachable directly or through setVariable, store the
 * listener, set bit 1 for the right button or bit 2 for the left, notify and request a rebind.
 * executeBindings reads and clears the bits once, then reattaches only the listener whose bit, or
 * the invalidate bit 4, is set. Nothing is bound to the guide text, which is only mapped by id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;

public class ItemMyAppGuideBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the guide text is looked up by id, at slot 3; the root and both buttons come from their
     * layout tags at slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_guide, 3);
    }

    public final TextView guideText;
    public final TextView leftButton;
    public final TextView rightButton;
    private final RelativeLayout mRoot;
    /**
     * Bit 1 is the right listener, bit 2 the left listener and bit 4 a full invalidation; the -1
     * holds until invalidateAll sets 4.
     */
    private long mDirtyFlags = -1;
    private OnClickListener rightClickListener;
    private OnClickListener leftClickListener;

    public ItemMyAppGuideBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root, the right button, the left button and the guide text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.leftButton = (TextView) bindings[2];
        this.leftButton.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.guideText = (TextView) bindings[3];
        this.rightButton = (TextView) bindings[1];
        this.rightButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone matches both masks 6 and 5, so the first pass sets both buttons'
            // listeners, null where none was given.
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
        // The speed-up listener is the right button and the close listener the left. Any other id
        // returns false.
        if (BR.itemSpeedUpListener == variableId) {
            setRightClickListener((OnClickListener) variable);
        } else if (BR.itemCloseListener == variableId) {
            setLeftClickListener((OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRightClickListener(@Nullable OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        synchronized (this) {
            // ORed so that a pending left-button or invalidate bit is not dropped.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.itemSpeedUpListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public void setLeftClickListener(@Nullable OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        synchronized (this) {
            // ORed so that a pending right-button or invalidate bit is not dropped.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.itemCloseListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; a setter that runs after this raises its bit again
        // and requests another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final OnClickListener rightClickListener = this.rightClickListener;
        final OnClickListener leftClickListener = this.leftClickListener;
        // Mask 6 is left bit 2 plus invalidate bit 4. For example, setLeftClickListener alone
        // gives flags 2, so 2 & 6 = 2 updates the left button while 2 & 5 = 0 leaves the right one
        // as it is.
        if ((dirtyFlags & 6) != 0) {

            this.leftButton.setOnClickListener(leftClickListener);
        }
        // Mask 5 is right bit 1 plus invalidate bit 4.
        if ((dirtyFlags & 5) != 0) {

            this.rightButton.setOnClickListener(rightClickListener);
        }
    }

    @NonNull
    public static ItemMyAppGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMyAppGuideBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_my_app_guide, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyAppGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_my_app_guide, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyAppGuideBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the root's tag is missing or names another layout.
        if (!"layout/item_my_app_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyAppGuideBinding(bindingComponent, view);
    }
}
