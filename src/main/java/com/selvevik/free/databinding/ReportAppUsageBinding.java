/*
 * Fills one ranked row of an app usage report from an AppUsageItem and an integer rank. The item
 * supplies the name, the icon and a formatted count text. The rank supplies the rank text and an
 * alternating background on the root. Each setter ORs its own bit into mDirtyFlags and requests a
 * rebind, and executeBindings recomputes only the group whose bits are set, so changing the rank
 * never rereads the item. invalidateAll sets a bit that appears in both groups' masks, which
 * forces a full refresh.
 */
package com.selvevik.free.databinding;

import android.view.View;
import android.view.ViewGroup;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.bean.AppUsageItem;

public class ReportAppUsageBinding extends android.databinding.ViewDataBinding {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No view here is found by id alone; all five views come from the layout's binding tags.
        sViewsWithIds = null;
    }
    @android.support.annotation.NonNull
    public final com.makeramen.roundedimageview.RoundedImageView appIcon;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAppName;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvRank;
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    private final android.widget.TextView tvTimes;
    @android.support.annotation.Nullable
    private AppUsageItem appUsage;
    @android.support.annotation.Nullable
    private int rank;

    public ReportAppUsageBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills five slots: root 0, rank 1, icon 2, name 3 and times 4. The casts below depend on
        // this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTimes = (android.widget.TextView) bindings[4];
        this.tvTimes.setTag(null);
        this.appIcon = (com.makeramen.roundedimageview.RoundedImageView) bindings[2];
        this.appIcon.setTag(null);
        this.tvAppName = (android.widget.TextView) bindings[3];
        this.tvAppName.setTag(null);
        this.tvRank = (android.widget.TextView) bindings[1];
        this.tvRank.setTag(null);
        setRootTag(root);
        // Ensures that the first pass fills both groups before any setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is in both the 0x5 and the 0x6 masks, so it alone refreshes every view.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // The rank arrives boxed and is unboxed here. Any other id returns false.
        if (BR.appData == variableId) {
            // The cast fails for any object that is not an AppUsageItem. A null value passes
            // through and clears the item.
            setAppUsage((AppUsageItem) variable);
        }
        else if (BR.rank == variableId) {
            setRank((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppUsage(@android.support.annotation.Nullable AppUsageItem AppUsage) {
        // A null item is allowed. The next pass then shows no name and no icon, and a count of 0.
        this.appUsage = AppUsage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appData);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public AppUsageItem getAppUsage() {
        return appUsage;
    }
    public void setRank(int Rank) {
        // Only bit 1 is set, so the next pass leaves the item's views alone unless bit 0 or bit 2
        // is also set.
        this.rank = Rank;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.rank);
        super.requestRebind();
    }
    public int getRank() {
        return rank;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and clear happen together under the lock, so a setter racing with this pass
            // keeps its bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selvevik.free.bean.AppUsageItem appUsage = this.appUsage;
        int rank = this.rank;
        java.lang.String appUsageGetTimeCount = null;
        java.lang.String tvTimesAndroidStringReportTimesAppUsageGetTimeCount = null;
        java.lang.String appUsageGetAppName = null;
        boolean valuesRank2 = false;
        android.graphics.drawable.Drawable valuesRank1Drawable = null;
        int appUsageGetTimeCount$ = 0;
        android.graphics.drawable.Drawable appUsageGetAppIcon = null;
        java.lang.String valuesRank0 = null;

        // Item group: this runs when bit 0 or bit 2 is set.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null item the defaults remain: a count of 0, and a null name and icon.
                if (appUsage != null) {
                    // read appUsage.getTimeCount()
                    appUsageGetTimeCount$ = appUsage.getTimeCount();
                    // read appUsage.getAppName()
                    appUsageGetAppName = appUsage.getAppName();
                    // read appUsage.getAppIcon()
                    appUsageGetAppIcon = appUsage.getAppIcon();
                }

                // read String.valueOf(appUsage.getTimeCount())
                appUsageGetTimeCount = java.lang.String.valueOf(appUsageGetTimeCount$);
                // The count becomes a decimal string first and is then passed as the format
                // argument of report_times. For example, a count of 12 is passed as "12".
                tvTimesAndroidStringReportTimesAppUsageGetTimeCount = tvTimes.getResources().getString(R.string.report_times, appUsageGetTimeCount);
        }
        // Rank group: this runs when bit 1 or bit 2 is set.
        if ((dirtyFlags & 0x6L) != 0) {

                // read rank % 2 == 0
                valuesRank2 = (rank % 2) == 0;
                if((dirtyFlags & 0x6L) != 0) {
                    if(valuesRank2) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // read String.valueOf(rank)
                valuesRank0 = java.lang.String.valueOf(rank);

            // Even ranks get report_item_bg_1 and odd ranks get report_item_bg_2. For example,
            // rank 3 gives 3 % 2 = 1, so bg_2. Rank -1 gives -1 % 2 = -1, which is also nonzero,
            // so bg_2.
            valuesRank1Drawable = valuesRank2 ? getDrawableFromResource(rootLayout, R.drawable.report_item_bg_1) : getDrawableFromResource(rootLayout, R.drawable.report_item_bg_2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Views are written only after every value has been computed. The background and the
            // rank text are applied only when the rank group ran, so a pass caused by bit 0 alone
            // does not reset them.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, valuesRank1Drawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRank, valuesRank0);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimes, tvTimesAndroidStringReportTimesAppUsageGetTimeCount);
            // The icon goes through the project's imageFromDrawable adapter rather than a view
            // setter. A null drawable from a null item is passed on unchanged.
            com.selvevik.free.adapters.BindingAdaptersKt.imageFromDrawable(this.appIcon, appUsageGetAppIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAppName, appUsageGetAppName);
        }
    }
    // bit 0: app usage changed, bit 1: rank changed, bit 2: everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @android.support.annotation.NonNull
    public static ReportAppUsageBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ReportAppUsageBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so that the row can be attached to root when attachToRoot
        // is true.
        return (ReportAppUsageBinding)android.databinding.DataBindingUtil.inflate(inflater, com.fast.messages.social.messenger.free.R.layout.item_report_app_usage, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ReportAppUsageBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ReportAppUsageBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs the tag check in bind.
        return bind(inflater.inflate(com.fast.messages.social.messenger.free.R.layout.item_report_app_usage, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ReportAppUsageBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ReportAppUsageBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view with any other tag, including null, throws before a binding exists.
        if (!"layout/item_report_app_usage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReportAppUsageBinding(bindingComponent, view);
    }
}
