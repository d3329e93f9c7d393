/*
 * Binds one section header of the quick-visit list from a QuickVisitListData and a click listener
 * for the whole row. The setters store their value, set a bit in mDirtyFlags and request a rebind.
 * executeBindings then applies only the changed parts: the title text and the visibility of the
 * divider and All mark, or the row's click listener. Construction maps four views from the
 * inflated layout and marks all inputs dirty, so the first pass fills everything. The static
 * inflate and bind methods are the ways to create it, and bind rejects views from any other
 * layout.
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
import com.selvevik.free.bean.QuickVisitListData;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.adapters.BindingAdaptersKt;

/**
 * Binding for item_section_title: a quick-visit type (or the bookmarks) with its All mark, shown
 * when the type has more sites than the grid shows, and the divider above. The click goes on the
 * root, whose tag the adapter sets to the item.
 */
public class ItemSectionTitleBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * No included layouts and no id-only views, so the four slots come from the layout's binding
     * tags alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final View divider;
    public final TextView title;
    public final TextView all;
    private final android.widget.LinearLayout mRoot;
    /**
     * 1 typeData, 2 titleAllClickListener, 4 invalidateAll.
     */
    private long mDirtyFlags = -1;
    private QuickVisitListData typeData;
    private View.OnClickListener titleAllClickListener;

    public ItemSectionTitleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 divider, 2 title, 3 all.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[1];
        // Each view was located through its binding tag, which is cleared once the view is kept in
        // a field.
        this.divider.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.all = (TextView) bindings[3];
        this.all.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Keeps this binding on the root so it can be found again from the view.
        setRootTag(root);
        // Marks every input dirty and requests a rebind, so the header's first draw shows its
        // title, divider, All mark and click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the bit shared by both masks in executeBindings (5 and 6), so everything is
            // rebound after an invalidate.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, and after any setter, until executeBindings has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, leaving the variable unset.
        if (BR.typeData == variableId) {
            setTypeData((QuickVisitListData) variable);
        } else if (BR.titleAllClickListener == variableId) {
            setTitleAllClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only records the change, as bit 1, and schedules a rebind; the widgets update on the next
     * executeBindings.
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

    /**
     * Sets bit 2 only, so the next pass rebinds the click listener without touching the texts.
     */
    public void setTitleAllClickListener(@Nullable View.OnClickListener titleAllClickListener) {
        this.titleAllClickListener = titleAllClickListener;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.titleAllClickListener);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getTitleAllClickListener() {
        return titleAllClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing inside typeData is observed, so later changes to its properties only show after
        // setTypeData is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting the flags under one lock keeps a concurrent setter's bit for the
        // following pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final QuickVisitListData typeData = this.typeData;
        final View.OnClickListener titleAllClickListener = this.titleAllClickListener;
        // 5 = bit 1 (typeData) or bit 4 (invalidate). With a null typeData, the divider, title and
        // All mark keep their previous state.
        if ((dirtyFlags & 5) != 0 && typeData != null) {
            // goneIf gets the item's showDivider flag for the divider, and later its showAll flag
            // for the All mark.
            BindingAdaptersKt.goneIf(this.divider, typeData.getShowDivider());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, typeData.getName());
            BindingAdaptersKt.goneIf(this.all, typeData.getShowAll());
        }
        // 6 = bit 2 (listener) or bit 4. A null listener is set as well, which clears the root's
        // earlier click listener.
        if ((dirtyFlags & 6) != 0) {
            this.mRoot.setOnClickListener(titleAllClickListener);
        }
    }

    @NonNull
    public static ItemSectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSectionTitleBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_section_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSectionTitleBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSectionTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this exact tag; a view from any other layout throws
        // instead of being bound.
        if (!"layout/item_section_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSectionTitleBinding(bindingComponent, view);
    }
}
