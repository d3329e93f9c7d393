/*
 * Binds one row view, made of an icon, a title, a subtitle, a detail text and a tail area, to a
 * MyAppListData item and to three click listeners. Each setter stores its value, sets its bit in
 * dirtyFlags and requests a rebind. The data's two observable text fields report their own changes
 * through onFieldChange, which sets bits 1 and 2. executeBindings then takes and clears the bits
 * under the lock and writes only the views those bits cover. Instances come from inflate or bind,
 * and bind accepts only a root view that carries this layout's tag.
 */
package com.selvevik.free.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selvevik.free.adapters.BindingAdaptersKt;
import com.selvevik.free.bean.MyAppListData;

public class ItemMyAppListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RoundedImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final FrameLayout itemLayout;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final FrameLayout tailLayout;
    @NonNull
    public final TextView detailText;
    /**
     * Source of the title, the icon and the two observed text fields; while it is null, the next
     * pass hands null to every one of those four views.
     */
    @Nullable
    private MyAppListData data;
    @Nullable
    private View.OnLongClickListener longClickListener;
    @Nullable
    private View.OnClickListener tailClickListener;
    @Nullable
    private View.OnClickListener clickListener;
    // Pending changes: 1 subtitle field, 2 detail field, 4 data, 8 long click,
    // 16 tail click, 32 click, 64 everything
    private long dirtyFlags = -1L;

    public ItemMyAppListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The argument 2 reserves two observation slots: slot 0 for the subtitle field and slot 1
        // for the detail field. These match the ids passed to updateRegistration and the cases in
        // onFieldChange.
        super(bindingComponent, root, 2);
        // Locates the six views of the layout; the indices below fix which view is which, and
        // index 0 is the row's outer layout.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.icon = (RoundedImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.itemLayout = (FrameLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.subtitle.setTag(null);
        this.tailLayout = (FrameLayout) bindings[5];
        this.tailLayout.setTag(null);
        this.detailText = (TextView) bindings[4];
        this.detailText.setTag(null);
        setRootTag(root);
        // invalidateAll() sets the flags to 64, replacing the initial -1, so the first pass applies
        // everything.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ObservableField<String> subtitleObservableField = null;
        // Copies and clears the flags under the lock, so a setter or field change that runs while
        // views are being written sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MyAppListData myAppListData = this.data;
        OnLongClickListener onLongClickListener = this.longClickListener;
        String dataSubtitleGet = null;
        String dataDetailGet = null;
        OnClickListener tailClickListener = this.tailClickListener;
        OnClickListener clickListener = this.clickListener;
        Drawable drawable = null;
        String dataTitle = null;
        // 71 is 64|4|2|1: a full refresh, new data, a detail change or a subtitle change, the only
        // cases that read from data. Example: after setData alone the flags are 4, so all three
        // inner blocks run, while 4 & 96, 4 & 72 and 4 & 80 are zero and the listeners are left as
        // they are.
        if ((dirtyFlags & 71) != 0) {
            if ((dirtyFlags & 69) != 0) {
                if (myAppListData != null) {
                    subtitleObservableField = myAppListData.getSubtitle();
                }
                // Points slot 0 at the current data's subtitle field, or at null when there is
                // none, so later changes to that field come back through onFieldChange with
                // localFieldId 0.
                updateRegistration(0, subtitleObservableField);
                if (subtitleObservableField != null) {
                    dataSubtitleGet = subtitleObservableField.get();
                }
            }
            // 70 is 64|4|2. A change to the detail field alone gives flags 2, which re-reads only
            // this value, since 2 & 69 and 2 & 68 are both zero.
            if ((dirtyFlags & 70) != 0) {
                ObservableField<String> detailObservableField = myAppListData != null ? myAppListData.getDetail() : null;
                updateRegistration(1, detailObservableField);
                if (detailObservableField != null) {
                    dataDetailGet = detailObservableField.get();
                }
            }
            // Title and icon are plain values, not observed fields, so only new data or a full
            // refresh (64|4 = 68) reloads them.
            if ((dirtyFlags & 68) != 0 && myAppListData != null) {
                dataTitle = myAppListData.getTitle();
                drawable = myAppListData.getIcon();
            }
        }
        // This block also runs when data is null, and both calls then receive null instead of
        // keeping the previous row's values.
        if ((dirtyFlags & 68) != 0) {
            BindingAdaptersKt.imageFromDrawable(this.icon, drawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataTitle);
        }
        // 96 is 64|32, 72 is 64|8 and 80 is 64|16. Each listener is reapplied only after its own
        // setter or a full refresh, and a null listener is passed on as it is.
        if ((dirtyFlags & 96) != 0) {
            this.itemLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 72) != 0) {
            this.itemLayout.setOnLongClickListener(onLongClickListener);
        }
        if ((dirtyFlags & 69) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, dataSubtitleGet);
        }
        if ((dirtyFlags & 80) != 0) {
            this.tailLayout.setOnClickListener(tailClickListener);
        }
        if ((dirtyFlags & 70) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, dataDetailGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 on its own stands for everything, because every mask tested in executeBindings
            // includes it.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit set by a setter, a field change or invalidateAll has not yet been
            // consumed by executeBindings.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps the layout's variable ids to the typed setters and returns false for any other id.
        // A value of the wrong type fails with a ClassCastException at the cast.
        switch (variableId) {
            case BR.appData:
                setData((MyAppListData) variable);
                return true;
            case BR.itemClickListener:
                setClickListener((OnClickListener) variable);
                return true;
            case BR.itemLongClickListener:
                setLongClickListener((OnLongClickListener) variable);
                return true;
            case BR.statusClickListener:
                setTailClickListener((OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Setting the same object again still marks bit 4 and re-reads every view that depends on
     * data.
     */
    public void setData(@Nullable MyAppListData Data) {
        this.data = Data;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.appData);
        super.requestRebind();
    }

    @Nullable
    public MyAppListData getData() {
        return this.data;
    }

    public void setLongClickListener(@Nullable OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.itemLongClickListener);
        super.requestRebind();
    }

    @Nullable
    public OnLongClickListener getLongClickListener() {
        return this.longClickListener;
    }

    public void setTailClickListener(@Nullable OnClickListener tailClickListener) {
        this.tailClickListener = tailClickListener;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.statusClickListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getTailClickListener() {
        return this.tailClickListener;
    }

    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings gave to updateRegistration: 0 for
        // the subtitle field and 1 for the detail field.
        switch (localFieldId) {
            case 0:
                return onSubtitleChanged((ObservableField) object, fieldId);
            case 1:
                return onDetailChanged((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onSubtitleChanged(ObservableField<String> observableField, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the subtitle dirty. Any other id
        // returns false and leaves the flags alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onDetailChanged(ObservableField<String> observableField, int fieldId) {
        // Same rule as the subtitle handler, but it sets bit 2, which is covered only by masks 70
        // and 71.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @NonNull
    public static ItemMyAppListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemMyAppListBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_my_app_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyAppListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, so it starts detached, and bind then checks its
        // root tag.
        return bind(inflater.inflate(R.layout.item_my_app_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyAppListBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAppListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root tag other than this layout's, including null, is rejected with a RuntimeException
        // that shows the tag it found.
        if ("layout/item_my_app_list_0".equals(view.getTag())) {
            return new ItemMyAppListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
