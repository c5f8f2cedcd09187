/*
 * Base view that inflates its layout through data binding and keeps the generated binding for
 * subclasses. It replaces BaseView's layout-id setup: it inflates with DataBindingUtil and passes
 * the resulting root view to BaseView's view-based initView.
 */
package com.valsaren.android.base.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentanex.android.navmiiviews.views.base.BaseView;

public abstract class BindingBaseView<T extends ViewDataBinding> extends BaseView {
    private T mBinding;

    public BindingBaseView(Context context) {
        super(context);
    }

    public BindingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindingBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BindingBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A zero layout id skips inflation, so getBinding() then returns null.
     */
    @Override
    protected void initView(@LayoutRes int layoutId) {
        if (layoutId == 0) {
            return;
        }
        // Inflated without a parent and not attached, so the parent overload decides how the root
        // is added.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), null, false);
        View root = mBinding.getRoot();
        super.initView(root);
    }

    public T getBinding() {
        return mBinding;
    }
}
