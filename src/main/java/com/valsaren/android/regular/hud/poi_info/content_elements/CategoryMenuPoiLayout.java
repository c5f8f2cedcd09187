/*
 * A vertical container that groups POI views under an optional titled header, shows a loading
 * indicator and hides itself when it has nothing to show. init inflates one inner layout and adds
 * it as the first direct child; every later addView is redirected into the inner content
 * LinearLayout, so divider settings and removals apply there. Child PoiViews report back through
 * onViewVisibilityChanged and onLoadingStateChanged, which keep counts of displayed and loading
 * children. updateSelfVisibility hides the whole layout when no child is displayed and nothing is
 * loading. Attribute values parsed before init are cached in fields and applied once the inner
 * views exist.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiLayout;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiView;

public class CategoryMenuPoiLayout extends LinearLayout implements PoiLayout {

    private View mHeader;
    private TextView mTitleView;
    private View mLoadingProgressView;
    private LinearLayout mContent;

    /**
     * Cached because attributes are parsed before mContent exists; init reapplies the value.
     */
    private int mDividerPadding;

    private String mTitle = "";

    /**
     * Number of child PoiViews currently VISIBLE or INVISIBLE, as reported through
     * onViewVisibilityChanged. It never goes below zero.
     */
    private int mCountDisplayedView = 0;
    /**
     * Number of children that reported a load start without a matching end. Any value above zero
     * keeps the progress view shown.
     */
    private int mCountLoadingView = 0;

    private boolean mLoading = false;
    private int mShowDividerMode = SHOW_DIVIDER_MIDDLE;
    /**
     * Holds a divider set before mContent exists. It is cleared once the divider has been applied
     * to mContent.
     */
    private Drawable mDividerDrawable = null;
    private boolean mShowHeader = true;

    public CategoryMenuPoiLayout(final Context context) {
        super(context);
        init();
    }

    public CategoryMenuPoiLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    public CategoryMenuPoiLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryMenuPoiLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        init();
    }

    private void initAttrs(final AttributeSet attrs) {
        // Runs before init, while the child views are still null. setShowDividers,
        // setDividerPadding and setDivider therefore only store their values here, and init
        // applies them.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CategoryMenuPoiLayout);
        // getString returns null when the title attribute is absent. setTitle in init treats null
        // like empty and hides the title view.
        mTitle = a.getString(4);
        mLoading = a.getBoolean(5, mLoading);
        setShowDividers(a.getInteger(2, mShowDividerMode));
        mShowHeader = a.getBoolean(3, mShowHeader);
        setDividerPadding(a.getDimensionPixelSize(1, 0));
        setDivider(a.getResourceId(0, 0));
        a.recycle();
    }

    @Override
    public void setDividerPadding(int mDividerPadding) {
        this.mDividerPadding = mDividerPadding;
        if (mContent != null) {
            mContent.setDividerPadding(mDividerPadding);
        }
    }

    private void init() {

        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated without a parent, so the layout params of its XML root are not
        // applied. It becomes the first child, and addView passes it straight to super because the
        // child count is still 0.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_poi_menu_category, null);

        mTitleView = ((TextView) view.findViewById(R.id.title));
        setTitle(mTitle);

        mLoadingProgressView = view.findViewById(R.id.loading_progress);
        setLoading(mLoading);

        mContent = ((LinearLayout) view.findViewById(R.id.content));

        // Applies a divider that setDivider stored before mContent existed.
        if (mDividerDrawable != null) {
            mContent.setDividerDrawable(mDividerDrawable);
        }
        setShowDividers(this.mShowDividerMode);
        setDividerPadding(mDividerPadding);

        mHeader = view.findViewById(R.id.header);
        setShowHeader(this.mShowHeader);

        // Called while the child count is 0, so this is the only view added directly to this
        // layout rather than to mContent.
        addView(view);
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Stores the flag in every case; it only returns early while mLoadingProgressView is null,
     * that is, during initAttrs. init calls it while mCountDisplayedView is still 0, so unless
     * loading is true the layout starts out GONE.
     */
    public void setLoading(final boolean loading) {
        this.mLoading = loading;

        if (mLoadingProgressView == null) {
            return;
        }

        mLoadingProgressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        updateSelfVisibility();
    }

    /**
     * Dereferences mHeader directly, so it must not be called before init.
     */
    public void setShowHeader(final boolean showHeader) {
        mShowHeader = showHeader;
        mHeader.setVisibility(showHeader ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowDividers(final int showDividerMode) {
        mShowDividerMode = showDividerMode;
        if (mContent != null) {
            mContent.setShowDividers(showDividerMode);
        }
    }

    public void setDivider(final int resId) {
        if (resId == 0) {
            return;
        }
        setDividerDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Before init, the drawable is stored for init to apply. Afterwards it goes straight to
     * mContent, and a null drawable leaves the existing divider in place.
     */
    @Override
    public void setDividerDrawable(final Drawable drawable) {
        if (mContent == null) {
            mDividerDrawable = drawable;
        } else {
            mDividerDrawable = null;

            if (drawable != null) {
                mContent.setDividerDrawable(drawable);
            }
        }
    }

    public void setTitle(final String title) {
        this.mTitle = title;

        if (mTitleView != null) {
            if (this.mTitle == null || this.mTitle.isEmpty()) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(this.mTitle);
            }
        }
    }

    @Override
    public void addPoiView(final PoiView poiView) {
        addView(poiView);
    }

    @Override
    public void addPoiView(final PoiView poiView, final int index) {
        addView(poiView, index);
    }
    /**
     * Both addPoiView overloads and the shorter ViewGroup.addView overloads end here. The first
     * child (the inflated layout from init) goes to this layout itself, and every later child goes
     * into mContent at the given index. A PoiView gets this layout as its parent so it can report
     * visibility and loading changes; any other view just triggers a visibility recheck.
     */
    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            super.addView(child, index, params);
        } else {
            mContent.addView(child, index, params);
            if (child instanceof PoiView) {
                ((PoiView) child).setParentLayout(this);
            } else {
                updateSelfVisibility();
            }
        }
    }

    @Override
    public void removePoiView(final PoiView poiView) {
        // Clears the parent link first so the view stops reporting to this layout, then removes it
        // from mContent.
        poiView.setParentLayout(null);
        mContent.removeView(poiView);
    }

    @Override
    public void removeView(final View poiView) {
        if (poiView instanceof PoiView) {
            removePoiView(((PoiView) poiView));
        } else {
            mContent.removeView(poiView);
        }
    }

    @Override
    public void removeAllViews() {
        mContent.removeAllViews();
        mCountDisplayedView = 0;
        mCountLoadingView = 0;
        setLoading(mCountLoadingView > 0);
    }

    /**
     * With 0 displayed children and mLoading false the layout is GONE. One displayed child or an
     * active load makes it VISIBLE again.
     */
    private void updateSelfVisibility() {
        if (mCountDisplayedView <= 0 && !mLoading) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewVisibilityChanged(final PoiView poiView, final int oldVisibility, final int newVisibility) {
        if (oldVisibility == newVisibility) {
            return;
        }

        // VISIBLE and INVISIBLE both count as displayed. A switch between the two does not count
        // again; only a move from GONE into either one increments the count.
        if (newVisibility == View.VISIBLE || newVisibility == View.INVISIBLE) {
            if (oldVisibility != View.VISIBLE && oldVisibility != View.INVISIBLE) {
                mCountDisplayedView++;
            }
        } else {
            // Any move to GONE decrements the count, clamped at zero so an unmatched report cannot
            // make it negative.
            mCountDisplayedView = Math.max(mCountDisplayedView - 1, 0);
        }

        updateSelfVisibility();
    }

    /**
     * Counts overlapping loads. If two children start loading the count is 2; when one finishes it
     * is 1 and the progress view stays until the count reaches 0.
     */
    public void onLoadingStateChanged(final PoiView poiView, final boolean isLoading) {
        if (isLoading) {
            mCountLoadingView++;
        } else {
            mCountLoadingView = Math.max(mCountLoadingView - 1, 0);
        }

        setLoading(mCountLoadingView > 0);
    }
}
