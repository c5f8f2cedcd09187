/*
 * Menu element that shows a title and a badge, and stores an expanded flag that nothing in this
 * class reads. onCreateView finds both text views in the inflated layout and gives the title a
 * light sans-serif font. The setters write straight into those views, so onCreateView must run
 * before any of them is called.
 */
package com.valsaren.android.regular.menu.view.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.regular.menu.misc.TypeFacesUtils;

public class MenuItemView extends MenuElement
{
    private TextView title;
    private TextView badge;
    /**
     * Only the single-Context constructor sets this explicitly, but Java's default is also false,
     * so it starts false whichever constructor is used.
     */
    private boolean isExpanded;

    public MenuItemView(Context context)
    {
        super(context);

        isExpanded = false;
    }

    public MenuItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view)
    {
        title = view.findViewById(R.id.title);
        title.setTypeface(TypeFacesUtils.getFont(TypeFacesUtils.Font.SansSerifLight));

        badge = view.findViewById(R.id.badge);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.view_menu_item;
    }

    /**
     * Resolves a string resource id to its text, then uses the same helper as the other title
     * setters.
     */
    public void setTitle(int titleId)
    {
        ViewUtils.setViewText(title, getResources().getString(titleId));
    }

    public void setTitle(CharSequence value)
    {
        ViewUtils.setViewText(title, value);
    }

    public void setTitle(String title)
    {
        ViewUtils.setViewText(this.title, title);
    }

    /**
     * Takes a color resource id, not a packed color value, and resolves it through ContextCompat
     * against this view's context.
     */
    public void setTextColor(int color)
    {
        title.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setBadge(String badge)
    {
        this.badge.setText(badge);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBadgeVisibility(int visibility) { this.badge.setVisibility(visibility); }

    public boolean isExpanded()
    {
        return isExpanded;
    }

    public void setExpanded(boolean expanded)
    {
        isExpanded = expanded;
    }
}
