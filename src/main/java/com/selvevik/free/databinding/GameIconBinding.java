/*
 * Binds a game_icon layout to one GameListData item and one click listener. Each setter stores its
 * value, sets its own dirty bit, notifies its property id and requests a rebind; setVariable
 * routes the two BR ids to those setters. executeBindings later takes the accumulated bits and
 * writes only the views whose inputs changed: the item's name and icon go to the title and image,
 * and the listener goes to the root view. invalidateAll sets a third bit that both checks accept,
 * so the first pass after construction writes every view.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.selvevik.free.adapters.BindingAdaptersKt;
import com.selvevik.free.bean.GameListData;

public class GameIconBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null: no view is looked up by id, and the three views are mapped from their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final RoundedImageView icon;
    private final RelativeLayout mRoot;
    public final TextView title;
    /**
     * Bit 1 marks a new click listener, bit 2 a new item and bit 4 a full invalidation; the -1
     * holds until the constructor's invalidateAll sets 4.
     */
    private long mDirtyFlags = -1;
    private OnClickListener clickListener;
    private GameListData item;

    public GameIconBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Array of 3: the root in slot 0, the icon in 1 and the title in 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.icon = (RoundedImageView) bindings[1];
        this.icon.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them; bit 4 alone passes both the 6 and the 5
            // masks in executeBindings, so every view is rewritten.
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
        // The ids match the ones the two setters pass to notifyPropertyChanged. Any other id
        // returns false.
        if (BR.Game_iconClickListener == variableId) {
            // A value of the wrong type throws ClassCastException at this cast; null passes
            // through.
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
            // The OR keeps bits set by earlier calls that have not been bound yet.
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
        // Snapshot and clear under the lock: a setter that runs after this point sets its bit
        // again and requests its own rebind, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once here, so every write below uses the same values.
        final OnClickListener clickListener = this.clickListener;
        final GameListData item = this.item;
        String itemName = null;
        String itemIcon = null;
        // Mask 6 is item bit 2 plus invalidate bit 4. For example, if only setItem ran since the
        // last pass, the flags are 2, so 2 & 6 = 2 runs this block while 2 & 5 = 0 skips the
        // listener.
        if ((dirtyFlags & 6) != 0) {

            // A null item leaves both strings null, and those nulls are still passed to the title
            // and the image below.
            if (item != null) {
                // read the game name for the caption
                itemName = item.getName();
                // read item.icon
                itemIcon = item.getIcon();

            }
        }
        if ((dirtyFlags & 6) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemName);
            BindingAdaptersKt.gameImageFromUrl(this.icon, itemIcon);
        }
        // Mask 5 is listener bit 1 plus invalidate bit 4; a null listener is set as it is.
        if ((dirtyFlags & 5) != 0) {

            this.mRoot.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static GameIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (GameIconBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.game_icon, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GameIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.game_icon, null, false), bindingComponent);
    }

    @NonNull
    public static GameIconBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameIconBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the root's tag is missing or names another layout, before the constructor
        // maps any view.
        if (!"layout/game_icon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GameIconBinding(bindingComponent, view);
    }
}
