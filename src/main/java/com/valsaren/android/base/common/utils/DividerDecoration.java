/*
 * Draws a horizontal divider under each visible RecyclerView child, spanning the list width inside
 * its padding. It paints in onDrawOver, so the divider lies on top of item content. The item
 * offsets are left unchanged, so the line overlaps whatever is below the child. The drawable comes
 * from an explicit resource or the theme's list divider attribute.
 */
package com.valsaren.android.base.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{R.attr.listDivider};

    private final Drawable mDivider;
    private final int mHeight;

    public DividerDecoration(Context context, @DrawableRes int id) {
        mDivider = ContextCompat.getDrawable(context, id);
        // Shape drawables can report a non-positive intrinsic height, so the divider is at least 1
        // pixel tall.
        mHeight = Math.max(1, mDivider != null ? mDivider.getIntrinsicHeight() : 0);
    }

    public DividerDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        mHeight = Math.max(1, mDivider != null ? mDivider.getIntrinsicHeight() : 0);
        // The TypedArray must be recycled after the drawable is read.
        a.recycle();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        if (mDivider == null) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // Adds the bottom margin and the current translation so the divider follows items
            // while they animate.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            final int bottom = top + mHeight;

            mDivider.setBounds(left, top, right, bottom);
            // Matches the child's fade, e.g. child alpha 0.5 gives round(127.5) = 128.
            mDivider.setAlpha(Math.round(child.getAlpha() * 255));
            mDivider.draw(canvas);
        }
    }
}
