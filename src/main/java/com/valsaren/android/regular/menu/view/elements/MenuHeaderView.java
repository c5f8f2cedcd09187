/*
 * Menu element that hosts the profile-info header. onCreateView hands the inflated layout to a new
 * MenuProfileInfoView, and the listener and refresh calls below are forwarded to that object.
 */
package com.valsaren.android.regular.menu.view.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.regular.menu.view.MenuProfileInfoView;

public class MenuHeaderView extends MenuElement
{
    /**
     * Null until onCreateView runs, so setOnButtonClickedListener and updateData may only be
     * called after the view has been created.
     */
    private MenuProfileInfoView headerView;

    public MenuHeaderView(Context context)
    {
        super(context);
    }

    public MenuHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public MenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view)
    {
        headerView = new MenuProfileInfoView();
        headerView.onCreateView(view);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.view_menu_header;
    }

    public void setOnButtonClickedListener(MenuProfileInfoView.OnButtonsClickListener clickedListener)
    {
        headerView.setOnButtonsClickListener(clickedListener);
    }

    public final void updateData()
    {
        headerView.updateData();
    }
}
