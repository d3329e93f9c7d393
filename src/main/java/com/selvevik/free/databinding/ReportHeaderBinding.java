/*
 * Renders the header of a usage report: a podium of up to three apps taken from the first three
 * list entries, plus an HTML title about the top app. setItems and invalidateAll only ever set bit
 * 0 or bit 1 of mDirtyFlags. executeBindings copies those bits, then ORs higher bits into its
 * local copy to record which branch each size test took, and later steps read those bits to decide
 * what to fetch. Because the shared field is cleared at the start of each pass, the higher bits
 * last for one pass only. Places the list is too short to fill are hidden and given "0" and empty
 * text.
 */
package com.selvevik.free.databinding;

import android.view.View;
import android.view.ViewGroup;

import com.fast.messages.social.messenger.free.BR;
import com.fast.messages.social.messenger.free.R;

public class ReportHeaderBinding extends android.databinding.ViewDataBinding {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Dividers and unit labels have ids but no expressions, so they are found by id into slots
        // 13 to 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.v_second, 13);
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.second_times_unit, 14);
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.v_champion, 15);
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.champion_times_unit, 16);
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.v_third, 17);
        sViewsWithIds.put(com.fast.messages.social.messenger.free.R.id.third_times_unit, 18);
    }
    @android.support.annotation.NonNull
    public final android.widget.ImageView firstIcon;
    @android.support.annotation.NonNull
    public final android.widget.TextView firstName;
    @android.support.annotation.NonNull
    public final android.widget.TextView firstTimes;
    @android.support.annotation.NonNull
    public final android.widget.ImageView secondIcon;
    @android.support.annotation.NonNull
    public final android.widget.TextView secondName;
    @android.support.annotation.NonNull
    public final android.widget.TextView secondTimes;
    @android.support.annotation.NonNull
    public final android.widget.ImageView thirdIcon;
    @android.support.annotation.NonNull
    public final android.widget.TextView thirdName;
    @android.support.annotation.NonNull
    public final android.widget.TextView thirdTimes;
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @android.support.annotation.NonNull
    public final android.widget.TextView championTimesUnit;
    @android.support.annotation.NonNull
    public final android.support.constraint.Group secondGroup;
    @android.support.annotation.NonNull
    public final android.support.constraint.Group thirdGroup;
    @android.support.annotation.NonNull
    public final android.view.View championDivider;
    @android.support.annotation.NonNull
    public final android.widget.TextView secondTimesUnit;
    @android.support.annotation.NonNull
    public final android.view.View secondDivider;
    @android.support.annotation.NonNull
    public final android.view.View thirdDivider;
    @android.support.annotation.NonNull
    public final android.widget.TextView thirdTimesUnit;
    @android.support.annotation.Nullable
    private java.util.List<com.selvevik.free.bean.AppUsageItem> items;

    public ReportHeaderBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Nineteen slots: 0 to 12 come from binding tags and 13 to 18 from the id table. Each cast
        // below relies on this numbering, so any change to the layout means checking it again.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.firstIcon = (android.widget.ImageView) bindings[8];
        this.firstIcon.setTag(null);
        this.firstName = (android.widget.TextView) bindings[6];
        this.firstName.setTag(null);
        this.firstTimes = (android.widget.TextView) bindings[7];
        this.firstTimes.setTag(null);
        this.championTimesUnit = (android.widget.TextView) bindings[16];
        this.secondGroup = (android.support.constraint.Group) bindings[2];
        this.secondGroup.setTag(null);
        this.thirdGroup = (android.support.constraint.Group) bindings[9];
        this.thirdGroup.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondIcon = (android.widget.ImageView) bindings[5];
        this.secondIcon.setTag(null);
        this.secondName = (android.widget.TextView) bindings[3];
        this.secondName.setTag(null);
        this.secondTimes = (android.widget.TextView) bindings[4];
        this.secondTimes.setTag(null);
        this.secondTimesUnit = (android.widget.TextView) bindings[14];
        this.thirdIcon = (android.widget.ImageView) bindings[12];
        this.thirdIcon.setTag(null);
        this.thirdName = (android.widget.TextView) bindings[10];
        this.thirdName.setTag(null);
        this.thirdTimes = (android.widget.TextView) bindings[11];
        this.thirdTimes.setTag(null);
        this.thirdTimesUnit = (android.widget.TextView) bindings[18];
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.championDivider = (android.view.View) bindings[15];
        this.secondDivider = (android.view.View) bindings[13];
        this.thirdDivider = (android.view.View) bindings[17];
        setRootTag(root);
        // Leaves bit 1 set so that the first pass fills every view even while items is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 passes every 0x3 test in executeBindings, so this redraws the whole header.
            mDirtyFlags = 0x2L;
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
        // Other ids return false.
        if (BR.list == variableId) {
            // This is an unchecked cast, so a list holding other element types is accepted here
            // and fails only when an entry is read.
            setItems((java.util.List<com.selvevik.free.bean.AppUsageItem>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItems(@android.support.annotation.Nullable java.util.List<com.selvevik.free.bean.AppUsageItem> Items) {
        // The reference itself is kept. Because onFieldChange returns false, edits made inside the
        // list later appear only after another setItems or invalidateAll.
        this.items = Items;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.list);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public java.util.List<com.selvevik.free.bean.AppUsageItem> getItems() {
        return items;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means the higher bits ORed in below stay in the
            // local copy and never reach the shared field.
            mDirtyFlags = 0;
        }
        java.lang.String secondTimeCountText = null;
        boolean lastCountGreater = false;
        java.lang.String secondAppName = null;
        android.graphics.drawable.Drawable secondAppIcon = null;
        com.selvevik.free.bean.AppUsageItem championItem = null;
        java.util.List<com.selvevik.free.bean.AppUsageItem> items = this.items;
        com.selvevik.free.bean.AppUsageItem thirdItem = null;
        int championTimeCount = 0;
        java.lang.String championTimeCountText = null;
        boolean hasItems;
        int thirdGroupVisibility;
        boolean hasSecond;
        boolean hasChampion;
        int secondGroupVisibility;
        boolean hasThird;

        // Only bit 0 or bit 1 ever arrives from the field. This block turns the list size into the
        // four place tests.
        if ((dirtyFlags & 0x3L) != 0) {
                int itemsSize;
                if (items != null) {
                    itemsSize = items.size();
                } else {
                    // A null list counts as empty, so null is drawn the same way as a list of size
                    // 0.
                    itemsSize = 0;
                }

                // hasChampion and hasItems both mean size >= 1, but each one selects its own fetch
                // bits below.
                hasChampion = itemsSize >= 1;
                hasSecond = itemsSize >= 2;
                hasItems = itemsSize > 0;
                hasThird = itemsSize >= 3;
                if((dirtyFlags & 0x3L) != 0) {
                    // When a first place exists, 0x200 requests its count text, 0x800 its icon and
                    // 0x20000 its name.
                    if(hasChampion) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // When a second place exists, 0x8 requests its count text, 0x80 its name and
                    // 0x8000 its icon. For example, a list of size 1 takes the other branch, so
                    // entry 1 is never read.
                    if(hasSecond) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // 0x80000 turns on the title work: reading the last count, the comparison, and
                    // the final choice of title.
                    if(hasItems) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    // When a third place exists, 0x200000 requests its count text, 0x800000 its
                    // name and 0x8000000 its icon.
                    if(hasThird) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                    }
                }

                // Missing places become INVISIBLE rather than GONE, so they keep their space in
                // the layout.
                thirdGroupVisibility = hasThird ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                secondGroupVisibility = hasSecond ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        } else {
            // Without bit 0 or bit 1, nothing is applied at the end, so these values are never
            // shown.
            hasItems = false;
            thirdGroupVisibility = 0;
            hasSecond = false;
            hasChampion = false;
            secondGroupVisibility = 0;
            hasThird = false;
        }
        android.graphics.drawable.Drawable championAppIcon;
        java.lang.Integer championLastTimeCount;
        java.lang.String thirdTimeCountText;
        int championLastTimeCountValue;
        java.lang.String thirdAppName;
        android.graphics.drawable.Drawable thirdAppIcon;
        java.lang.String championAppName;
        // 0x8aa8a88 is the union of every fetch bit set above. If none of them is set, no list
        // entry is read.
        if ((dirtyFlags & 0x8aa8a88L) != 0) {
            if ((dirtyFlags & 0x8088L) != 0) {
                com.selvevik.free.bean.AppUsageItem secondItem;
                // The bits in 0x8088 are set only when size >= 2, so index 1 exists whenever this
                // block runs.
                if (items != null) {
                    // read items.get(1)
                    secondItem = getFromList(items, 1);
                } else {
                    secondItem = null;
                }
                if ((dirtyFlags & 0x80L) != 0 && secondItem != null) {
                    secondAppName = secondItem.getAppName();
                }
                if ((dirtyFlags & 0x8000L) != 0 && secondItem != null) {
                    secondAppIcon = secondItem.getAppIcon();
                }
                if ((dirtyFlags & 0x8L) != 0) {
                    // The count is turned into a decimal string, so a count of 7 becomes "7".
                    secondTimeCountText = java.lang.String.valueOf(secondItem != null ? secondItem.getTimeCount() : 0);
                }
            }
            // 0xa0a00 covers the first place's count, icon and name, plus the title work; all of
            // them need entry 0.
            if ((dirtyFlags & 0xa0a00L) != 0) {
                if (items != null) {
                    // read items.get(0)
                    championItem = getFromList(items, 0);
                }
                // A null item, or a null last count from the item, unboxes to 0 through safeUnbox.
                if ((dirtyFlags & 0x80000L) != 0) {
                    if (championItem != null) {
                        championLastTimeCount = championItem.getLastTimeCount();
                    } else {
                        championLastTimeCount = null;
                    }
                    championLastTimeCountValue = safeUnbox(championLastTimeCount);
                } else {
                    championLastTimeCount = null;
                    championLastTimeCountValue = 0;
                }
                // 0x80200 covers both uses of the current count: the comparison for the title and
                // the count text.
                if ((dirtyFlags & 0x80200L) != 0) {
                    if (championItem != null) {
                        championTimeCount = championItem.getTimeCount();
                    }
                    if ((dirtyFlags & 0x80000L) != 0) {
                        // The title choice is made here: a last count above the current count sets
                        // 0x20, otherwise 0x10 is set. For example, last 8 and current 5 give 8 >
                        // 5, so 0x20; last 5 and current 5 give 0x10.
                        lastCountGreater = championLastTimeCountValue > championTimeCount;
                        if ((dirtyFlags & 0x80000L) != 0) {
                            if (lastCountGreater) {
                                dirtyFlags |= 0x20L;
                            } else {
                                dirtyFlags |= 0x10L;
                            }
                        }
                    }
                    if ((dirtyFlags & 0x200L) != 0) {
                        championTimeCountText = java.lang.String.valueOf(championTimeCount);
                    }
                }
                // The icon is read only when 0x800 was set, so an empty list leaves it null.
                championAppIcon = (dirtyFlags & 0x800L) != 0 && championItem != null ? championItem.getAppIcon() : null;
                if ((dirtyFlags & 0x20000L) != 0 && championItem != null) {
                    championAppName = championItem.getAppName();
                } else {
                    championAppName = null;
                }
            } else {
                championAppName = null;
                championTimeCount = 0;
                championItem = null;
                championLastTimeCount = null;
                championLastTimeCountValue = 0;
                championAppIcon = null;
            }
            // 0x8a00000 covers any third-place bit. These bits are set only when size >= 3, so
            // index 2 exists.
            if ((dirtyFlags & 0x8a00000L) != 0) {
                if (items != null) {
                    // read items.get(2)
                    thirdItem = getFromList(items, 2);
                }
                // The count becomes a decimal string only when 0x200000 was set; otherwise it
                // stays null.
                thirdTimeCountText = (dirtyFlags & 0x200000L) != 0 ? java.lang.String.valueOf(thirdItem != null ? thirdItem.getTimeCount() : 0) : null;
                if ((dirtyFlags & 0x8000000L) != 0 && thirdItem != null) {
                    thirdAppIcon = thirdItem.getAppIcon();
                } else {
                    thirdAppIcon = null;
                }
                if ((dirtyFlags & 0x800000L) != 0 && thirdItem != null) {
                    thirdAppName = thirdItem.getAppName();
                } else {
                    thirdAppName = null;
                }
            } else {
                thirdTimeCountText = null;
                thirdAppIcon = null;
                thirdAppName = null;
            }
        } else {
            championAppName = null;
            thirdTimeCountText = null;
            thirdAppIcon = null;
            championTimeCount = 0;
            championItem = null;
            secondAppIcon = null;
            championLastTimeCountValue = 0;
            championLastTimeCount = null;
            lastCountGreater = false;
            thirdAppName = null;
            championAppIcon = null;
            secondAppName = null;
            secondTimeCountText = null;
        }
        java.lang.String secondTimesText;
        java.lang.String secondNameText;
        java.lang.String firstTimesText;
        android.graphics.drawable.Drawable firstIconDrawable;
        android.graphics.drawable.Drawable secondIconDrawable;
        java.lang.String firstNameText;
        java.lang.String thirdTimesText;
        java.lang.String thirdNameText;
        android.graphics.drawable.Drawable thirdIconDrawable;
        // These are the final values for each place. A missing place shows "0" for its count, an
        // empty name and no icon. For example, a list of size 2 gives the third place "0", "" and
        // null, while the first and second places show their entries.
        if ((dirtyFlags & 0x3L) != 0) {
            secondTimesText = hasSecond ? secondTimeCountText : "0";
            secondNameText = hasSecond ? secondAppName : "";
            firstTimesText = hasChampion ? championTimeCountText : "0";
            firstIconDrawable = hasChampion ? championAppIcon : null;
            secondIconDrawable = hasSecond ? secondAppIcon : null;
            firstNameText = hasChampion ? championAppName : "";
            thirdTimesText = !hasThird ? "0" : thirdTimeCountText;
            thirdNameText = !hasThird ? "" : thirdAppName;
            thirdIconDrawable = !hasThird ? null : thirdAppIcon;
        } else {
            thirdIconDrawable = null;
            thirdNameText = null;
            thirdTimesText = null;
            firstNameText = null;
            secondIconDrawable = null;
            firstIconDrawable = null;
            firstTimesText = null;
            secondNameText = null;
            secondTimesText = null;
        }
        java.lang.String titleTwoText;
        // 0x10 and 0x20 are set only inside the title work, so this block runs only for a
        // non-empty list.
        if ((dirtyFlags & 0x30L) != 0) {
            if (championItem != null) {
                championAppName = championItem.getAppName();
            }
            // report_title_2 receives the first app's name and its current count, for example the
            // name and 5.
            titleTwoText = (dirtyFlags & 0x10L) != 0 ? tvTitle.getResources().getString(R.string.report_title_2, championAppName, java.lang.Integer.valueOf(championTimeCount)) : null;
        } else {
            titleTwoText = null;
        }
        // report_title_1 receives the name, the drop from the last count to the current count, and
        // the last count. For example, last 8 and current 5 give the arguments name, 3 and 8.
        java.lang.String titleText = (dirtyFlags & 0x20L) != 0
                ? tvTitle.getResources().getString(R.string.report_title_1, championAppName, java.lang.Integer.valueOf(championLastTimeCountValue - championTimeCount), championLastTimeCount) : null;
        // With items present, title 1 is kept when 0x20 was set and title 2 is used otherwise.
        // Without items, the title is null.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (!lastCountGreater) {
                titleText = titleTwoText;
            }
        } else {
            titleText = null;
        }
        // An empty list yields empty HTML, so tvTitle shows nothing. Otherwise the chosen string
        // is parsed as HTML, so markup in the string resources formats the title.
        android.text.Spanned titleTextAsSpanned = (dirtyFlags & 0x3L) != 0 ? android.text.Html.fromHtml(!hasItems ? "" : titleText) : null;
        if ((dirtyFlags & 0x3L) != 0) {

            // Icons are set as the view background, not as the image content; a null drawable
            // clears the background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.firstIcon, firstIconDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstName, firstNameText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstTimes, firstTimesText);
            // Visibility is set on the constraint groups, so each place's views are shown or
            // hidden together.
            this.secondGroup.setVisibility(secondGroupVisibility);
            this.thirdGroup.setVisibility(thirdGroupVisibility);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.secondIcon, secondIconDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondName, secondNameText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondTimes, secondTimesText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.thirdIcon, thirdIconDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdName, thirdNameText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdTimes, thirdTimesText);
            // The title receives the Spanned result, so the HTML formatting is kept in the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleTextAsSpanned);
        }
    }
    // bit 0: items changed, bit 1: everything invalidated; higher bits select which values get computed
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @android.support.annotation.NonNull
    public static ReportHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ReportHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil so that the header can be attached to root when
        // attachToRoot is true.
        return (ReportHeaderBinding)android.databinding.DataBindingUtil.inflate(inflater, com.fast.messages.social.messenger.free.R.layout.item_report_header, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ReportHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ReportHeaderBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then runs the tag check in bind.
        return bind(inflater.inflate(com.fast.messages.social.messenger.free.R.layout.item_report_header, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ReportHeaderBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ReportHeaderBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view with any other tag, including null, throws before a binding exists.
        if (!"layout/item_report_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReportHeaderBinding(bindingComponent, view);
    }
}
