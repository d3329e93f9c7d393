/*
 * Binds one quick-visit grid cell from a QuickVisitListData and a click listener. Each setter
 * records its input as a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the lock and refreshes only the views whose inputs changed. The
 * constructor maps the three views from the inflated layout and marks everything dirty, so the
 * first pass binds all of them. The static inflate and bind methods create the binding, and bind
 * first checks that the view came from this layout.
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
import android.widget.TextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selvevik.free.bean.QuickVisitListData;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.adapters.BindingAdaptersKt;

/**
 * Binding for item_section_icon: one site of the quick-visit grid, its icon and name. The click
 * goes on the root, whose tag the adapter sets to the item.
 */
public class ItemSectionIconBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * With no included layouts and no id-only views, mapBindings fills its slots from the layout's
     * binding tags alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final RoundedImageView icon;
    public final TextView name;
    private final android.widget.LinearLayout mRoot;
    /**
     * 1 typeData, 2 iconClickListener, 4 invalidateAll.
     */
    private long mDirtyFlags = -1;
    private QuickVisitListData typeData;
    private View.OnClickListener iconClickListener;

    public ItemSectionIconBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 icon, 2 name.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (RoundedImageView) bindings[1];
        // mapBindings finds each view by its binding tag, so the tag is cleared once the view is
        // held in a field.
        this.icon.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the invalidate bit and requests a rebind, so the first executeBindings fills the
        // icon, the name and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks used by executeBindings (5 = 1|4 and 6 = 2|4), so a full
            // invalidate refreshes every view.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or any setter until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown variable ids return false, so a caller can tell the variable does not belong to
        // this layout.
        if (BR.typeData == variableId) {
            setTypeData((QuickVisitListData) variable);
        } else if (BR.iconClickListener == variableId) {
            setIconClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The views do not change here: the field is stored, bit 1 is set under the lock, and the
     * actual update waits for the requested rebind.
     */
    public void setTypeData(@Nullable QuickVisitListData typeData) {
        this.typeData = typeData;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.typeData);
        super.requestRebind();
    }

    @Nullable
    public QuickVisitListData getTypeData() {
        return typeData;
    }

    public void setIconClickListener(@Nullable View.OnClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.iconClickListener);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getIconClickListener() {
        return iconClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside typeData never trigger a rebind;
        // only the setters do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a setter that runs during binding
        // leaves its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final QuickVisitListData typeData = this.typeData;
        final View.OnClickListener iconClickListener = this.iconClickListener;
        // Mask 5 fires on bit 1 (typeData set) or bit 4 (invalidateAll). A null typeData leaves
        // the icon and name unchanged.
        if ((dirtyFlags & 5) != 0 && typeData != null) {
            BindingAdaptersKt.imageFromUrl(this.icon, typeData.getIcon());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, typeData.getName());
        }
        // Mask 6 fires on bit 2 (listener set) or bit 4. A null listener is passed on too, which
        // removes any earlier click listener from the root.
        if ((dirtyFlags & 6) != 0) {
            this.mRoot.setOnClickListener(iconClickListener);
        }
    }

    @NonNull
    public static ItemSectionIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSectionIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSectionIconBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_section_icon, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSectionIconBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSectionIconBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's binding tag is accepted; any other view throws before
        // a binding is built.
        if (!"layout/item_section_icon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSectionIconBinding(bindingComponent, view);
    }
}
