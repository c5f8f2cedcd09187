package com.valsaren.android.base.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaren.android.R;

/**
 * Draws one dot per page of a ViewPager, using the active drawable for the current item and the
 * inactive one for every other page. The pager is found by resource id in the root view during
 * measurement. The page count is read once, at that point. onMeasure sizes the dots as equal
 * squares that fit the measured box and centres the row; onDraw lays them out from those offsets.
 * Selecting a page only triggers a redraw, and scroll progress is ignored.
 */
public class PageIndicator extends View implements ViewPager.OnPageChangeListener {

	ViewPager mViewPager;

	Drawable mActivePageDrawable;
	Drawable mInactivePageDrawable;

	float mSpacing = 0;
	int mPageCount = 0;

	int mViewPagerId;

	/**
	 * Taller of the two drawables; stays -1 when neither drawable is set.
	 */
	int mIntrinsicHeight = -1;
	int mActivePageIntrinsicWidth = 0;
	int mInactivePageIntrinsicWidth = 0;

	int mLeftOffset = 0;
    int mTopOffset = 0;

	/**
	 * Side of each square dot, set in onMeasure and reused by onDraw.
	 */
	int mItemSize = 0; // item width == item height

	public PageIndicator(@NonNull Context context) {
		super(context);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PageIndicator,
				defStyle, 0);

		mViewPagerId = a.getResourceId(10, -1);
		mInactivePageDrawable = a.getDrawable(1);
		mActivePageDrawable = a.getDrawable(0);

		// Each drawable falls back to the other, so one attribute is enough; if both are missing,
		// nothing is drawn.
		if (mActivePageDrawable == null) {
			mActivePageDrawable = mInactivePageDrawable;
		}
		if (mInactivePageDrawable == null) {
			mInactivePageDrawable = mActivePageDrawable;
		}
		if (mActivePageDrawable != null) {
			mIntrinsicHeight = Math.max(mActivePageDrawable.getIntrinsicHeight(),
										mInactivePageDrawable.getIntrinsicHeight());
			mActivePageIntrinsicWidth = mActivePageDrawable.getIntrinsicWidth();
			mInactivePageIntrinsicWidth = mInactivePageDrawable.getIntrinsicWidth();
		}
		mSpacing = a.getDimension(9, 0);

		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mActivePageDrawable == null || mViewPager == null) {
			return;
		}
		int left = mLeftOffset;
		for (int i = 0; i < mPageCount; i++) {
			// The current item is read on every draw, so invalidate() alone is enough to move the
			// active dot.
			Drawable d = (i != mViewPager.getCurrentItem()) ? mInactivePageDrawable : mActivePageDrawable;
			d.setBounds(left, mTopOffset, left + mItemSize, mTopOffset + mItemSize);
			d.draw(canvas);
			// left is an int, so the float spacing is truncated at each step: offset 1, size 8 and
			// spacing 4.5 place the dots at 1, 13 and 25.
			left += mItemSize + mSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager may not be attached when this view is created, so the lookup is retried on
		// each measure until it succeeds.
		if (mViewPager == null) {
		    initializeViewPager();
		}

		int w = getPaddingLeft() + getPaddingRight();
		int h = getPaddingTop() + getPaddingBottom();

		if (mPageCount == 0) {
			w = resolveSizeAndState(w, widthMeasureSpec, 1);
			h = resolveSizeAndState(h, heightMeasureSpec, 1);
			setMeasuredDimension(w, h);
			return;
		}

		// Total gap width, rounded up once: 3 pages with spacing 4.5 give ceil(9.0) = 9.
		int floatPartW = mPageCount > 1 ? (int) Math.ceil((mPageCount - 1) * mSpacing) : 0;
		// Desired width assumes one active dot and the rest inactive, e.g. 9 + 10 + 2 × 8 = 35.
		w += floatPartW + mActivePageIntrinsicWidth + (mPageCount - 1) * mInactivePageIntrinsicWidth;
		h += mIntrinsicHeight;

		w = resolveSizeAndState(w, widthMeasureSpec, 1);
		h = resolveSizeAndState(h, heightMeasureSpec, 1);

		// Removes the state bits that resolveSizeAndState may add, leaving the pixel size.
		int wSize = w & MEASURED_SIZE_MASK;
		int hSize = h & MEASURED_SIZE_MASK;
		int hItem = hSize - (getPaddingTop() + getPaddingBottom());
		int wItem = (wSize - (getPaddingLeft() + getPaddingRight()) - floatPartW) / mPageCount;

		// Dots are squares, so the smaller of the per-item width and the inner height wins: (35 −
		// 9) / 3 = 8 versus 10 gives 8.
		mItemSize = Math.min(hItem, wItem);
		// Centres the row inside the measured width; the example gives (35 − 24 − 9) / 2 = 1.
		mLeftOffset = (wSize - (mPageCount * mItemSize) - floatPartW) / 2;
        mTopOffset = (hSize - mItemSize) / 2;

		setMeasuredDimension(w, h);
	}

    private boolean initializeViewPager() {
        // No configured pager id (−1 by default) means there is nothing to look up.
        if (mViewPagerId < 0) {
            return false;
        }

        mViewPager = (ViewPager) getRootView().findViewById(mViewPagerId);
        if (mViewPager == null) {
            return false;
        }

        mViewPager.addOnPageChangeListener(this);

        PagerAdapter pa = mViewPager.getAdapter();
        // An adapter set later or a changed page count is not picked up here.
        mPageCount = pa != null ? pa.getCount() : 0;
        return true;
    }

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
