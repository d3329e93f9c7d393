/*
 * Binds a GameListData title row and a click listener to the game_section_title views. Each setter
 * stores its value, sets a dirty bit and requests a rebind; executeBindings later snapshots the
 * bits and copies only the affected values to the views. Bit 1 is the listener, 2 the item and 4 a
 * full refresh, which the constructor sets through invalidateAll so the first pass binds
 * everything. inflate and bind create instances, and bind checks the root's layout tag first.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.adapters.BindingAdaptersKt;
import com.selvevik.free.bean.GameListData;

/**
 * Binding for game_section_title: the category name, the "All" mark shown when the category has
 * more games than the tab shows, and the divider above the row.
 */
public class GameSectionTitleBinding extends ViewDataBinding {

    /**
     * Both tables are null: there are no included layouts and no views found by id alone, so
     * mapBindings works from binding tags only.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final View divider;
    public final TextView title;
    public final TextView all;
    private final LinearLayout mRoot;
    /**
     * 1 clickListener, 2 item, 4 invalidateAll.
     */
    private long mDirtyFlags = -1;
    private OnClickListener clickListener;
    private GameListData item;

    public GameSectionTitleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are watched, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 divider, 2 title, 3 "All".
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.all = (TextView) bindings[3];
        this.all.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Stores this binding on the root so DataBindingUtil can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any other pending bits with 4 alone, which both masks in executeBindings
            // contain.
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
        if (BR.Game_iconClickListener == variableId) {
            setClickListener((OnClickListener) variable);
        } else if (BR.Game_typeData == variableId) {
            setItem((GameListData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // requestRebind only schedules a pass, so a listener and an item set one after the
            // other are applied in a single executeBindings call.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.Game_iconClickListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setItem(@Nullable GameListData item) {
        this.item = item;
        synchronized (this) {
            // The bit is set even for a null item; executeBindings then leaves the title, the
            // "All" mark and the divider untouched.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.Game_typeData);
        super.requestRebind();
    }

    @Nullable
    public GameListData getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared under the same lock the setters use, so a bit set after
        // the snapshot waits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final OnClickListener clickListener = this.clickListener;
        final GameListData item = this.item;
        // Mask 6 is item or full refresh. For example, after setItem alone the flags are 2: 2 & 6
        // is 2, so title, all and divider are written, while 2 & 5 is 0, so the listener is not
        // reapplied.
        if ((dirtyFlags & 6) != 0 && item != null) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, item.getTitle());
            BindingAdaptersKt.goneIf(this.all, item.getShowAll());
            BindingAdaptersKt.goneIf(this.divider, item.getShowDivider());
        }
        // The listener goes on the root: the adapter puts the item in the root's tag.
        if ((dirtyFlags & 5) != 0) {
            // Mask 5 is listener or full refresh; a null listener removes the root's click
            // handler.
            this.mRoot.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static GameSectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameSectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (GameSectionTitleBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.game_section_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GameSectionTitleBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameSectionTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag that data binding gives this layout; any other view throws
        // instead of being mapped into the wrong slots.
        if (!"layout/game_section_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameSectionTitleBinding(bindingComponent, view);
    }
}
