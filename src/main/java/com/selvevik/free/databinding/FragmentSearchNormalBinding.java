/*
 * Binds the fragment_search_normal layout to typed view fields and carries no bound variables. A
 * static factory (inflate or bind) checks the root's layout tag. The constructor then uses
 * sViewsWithIds to map eight views into an array, copies them into public fields and calls
 * invalidateAll. From then on the dirty-flag word only records whether a rebind is pending:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reports it. No view is
 * written by a rebind.
 */
package com.selvevik.free.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.views.MaxWidthScrollView;

public class FragmentSearchNormalBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, which
     * has no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 1);
        // This id comes from the com.daltedex.privacywrapper R class, not the app's own R.
        sViewsWithIds.put(com.daltedex.privacywrapper.R.id.app_name, 2);
        sViewsWithIds.put(R.id.done, 3);
        sViewsWithIds.put(R.id.max_scroll_view, 4);
        sViewsWithIds.put(R.id.content_ll, 5);
        sViewsWithIds.put(R.id.go_search, 6);
        sViewsWithIds.put(R.id.normal_rv, 7);
    }

    public final TextView appName;
    public final TextView back;
    public final LinearLayout contentLayout;
    public final TextView done;
    public final EditText goSearch;
    public final MaxWidthScrollView maxScrollView;
    public final RecyclerView normalRv;
    private final LinearLayout mRoot;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1;

    public FragmentSearchNormalBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 8 is the array size: the root plus the seven ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appName = (TextView) bindings[2];
        this.back = (TextView) bindings[1];
        this.contentLayout = (LinearLayout) bindings[5];
        this.done = (TextView) bindings[3];
        this.goSearch = (EditText) bindings[6];
        this.maxScrollView = (MaxWidthScrollView) bindings[4];
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then attaches this binding to the root
        // view.
        this.mRoot.setTag(null);
        this.normalRv = (RecyclerView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
        {
            return true;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags in one locked step; with no expressions, clearing them is all
        // a rebind does, after which hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSearchNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which attaches the view to root when attachToRoot is
        // true, and casts the result to this binding type.
        return (FragmentSearchNormalBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_search_normal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSearchNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the layout-tag
        // check still applies.
        return bind(inflater.inflate(R.layout.fragment_search_normal, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSearchNormalBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; a view from another layout, or an untagged
        // one, throws before any view is mapped.
        if (!"layout/fragment_search_normal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchNormalBinding(bindingComponent, view);
    }
}
