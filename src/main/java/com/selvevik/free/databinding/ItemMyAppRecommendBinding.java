package com.selvevik.free.databinding;

import android.databinding.z;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fast.messages.social.messenger.free.R;

/**
 * Binds a recommended-app item. Its one binding is the image's click listener.
 */
public class ItemMyAppRecommendBinding extends z {
    @ag
    private static final z.b_2 sIncludes = null;
    @ag
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @af
    public final ImageView image;
    @af
    public final LinearLayout container;
    @af
    public final LinearLayout recommendAppLayout;
    @ag
    private View.OnClickListener clickListener;
    // Pending changes: 1 click listener, 2 everything
    private long dirtyFlags = -1L;

    static {
        // Maps the layout's view id to slot 2, so recommendAppLayout is found by id. Unlike the
        // other views, its tag is never cleared below.
        sViewsWithIds.put(R.id.recommend_app_layout, 2);
    }

    public ItemMyAppRecommendBinding(@af android.databinding.j bindingComponent, @af View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root container, 1 the image, 2 the id-mapped layout.
        Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.recommendAppLayout = (LinearLayout) bindings[2];
        a(root);
        e();
    }

    @Override
    protected void d() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListener onClickListener = this.clickListener;
        // 3 = 1+2, so the listener is reapplied when it changed or when everything is dirty. A
        // null listener is set as given.
        if ((dirtyFlags & 3) != 0) {
            this.image.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void e() {
        synchronized (this) {
            // Overwrites partial bits with 2, which is part of the only mask.
            this.dirtyFlags = 2;
        }
        i();
    }

    @Override
    public boolean f() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean a(int variableId, @ag Object variable) {
        switch (variableId) {
            // 14 matches notifyPropertyChanged(14) in setClickListener. It differs from the 7 used
            // for the click listener in ItemMyAppListBinding.
            case 14:
                setClickListener((OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setClickListener(@ag OnClickListener clickListener) {
        // Written before bit 1 is raised, so a pass that sees the bit reads this listener.
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.i();
    }

    @ag
    public OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @af
    public static ItemMyAppRecommendBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.k.a());
    }

    @af
    public static ItemMyAppRecommendBinding inflate(@af LayoutInflater inflater, @ag ViewGroup root, boolean attachToRoot, @ag android.databinding.j bindingComponent) {
        return (ItemMyAppRecommendBinding) android.databinding.k.a(inflater, R.layout.item_my_app_recommend, root, attachToRoot, bindingComponent);
    }

    @af
    public static ItemMyAppRecommendBinding inflate(@af LayoutInflater inflater) {
        return inflate(inflater, android.databinding.k.a());
    }

    @af
    public static ItemMyAppRecommendBinding inflate(@af LayoutInflater inflater, @ag android.databinding.j bindingComponent) {
        return bind(inflater.inflate(R.layout.item_my_app_recommend, null, false), bindingComponent);
    }

    @af
    public static ItemMyAppRecommendBinding bind(@af View view) {
        return bind(view, android.databinding.k.a());
    }

    @af
    public static ItemMyAppRecommendBinding bind(@af View view, @ag android.databinding.j bindingComponent) {
        // Exact tag match required. A root already bound has had its tag cleared and throws.
        if ("layout/item_my_app_recommend_0".equals(view.getTag())) {
            return new ItemMyAppRecommendBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
