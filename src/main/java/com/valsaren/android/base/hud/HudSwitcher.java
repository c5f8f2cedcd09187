package com.valsaren.android.base.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children (the displayed item) and hides the others. While the priority item
 * (the first child) is visible it stands in for the low-priority item. Children that implement
 * ItemSwitcher are told when they are shown or hidden.
 */
public class HudSwitcher extends FrameLayout {

    private int displayedItem;
    private int lowPriorityItem = -1;
    private boolean priorityItemVisibility = true;

    public HudSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayedItem(int displayedItem) {
        this.displayedItem = displayedItem;
        update();
    }

    public void setLowPriorityItem(int lowPriorityItem) {
        this.lowPriorityItem = lowPriorityItem;
        update();
    }

    public void setPriorityItemVisibility(boolean visible) {
        this.priorityItemVisibility = visible;
        update();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        update();
    }

    private void update() {
        int shown = displayedItem == lowPriorityItem && priorityItemVisibility ? 0 : displayedItem;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = i == shown;
            if (child instanceof ItemSwitcher) {
                if (visible) ((ItemSwitcher) child).onShowItem();
                else ((ItemSwitcher) child).onHideItem();
            } else {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /** A child that shows and hides itself when the switcher picks it or another. */
    public interface ItemSwitcher {
        void onHideItem();

        void onShowItem();
    }
}
