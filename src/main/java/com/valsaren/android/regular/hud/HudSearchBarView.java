/*
 * Shows a tappable search bar that displays the current query or a hint, and forwards taps to a
 * listener. setQuery stores the text and redraws only when it changes. updateSearchBar switches
 * between the empty look (italic hint, search icon) and the filled look (query text, clear
 * button). Taps on the bar, the clear button and the optional menu button each reach a separate
 * SearchBarListener callback.
 */
package com.valsaren.android.regular.hud;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class HudSearchBarView extends BaseView implements View.OnClickListener {
    private static final String TAG = HudSearchBarView.class.getSimpleName();

    private TextView mTextView;
    /**
     * Starts empty rather than null, so the first draw shows the hint.
     */
    private String mQuery = "";
    private ImageView mClearButton;
    private ImageView mLoopIcon;

    private SearchBarListener mSearchBarListener;

    public HudSearchBarView(Context context) {
        super(context);
    }

    public HudSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HudSearchBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View rootView) {
        mTextView = (TextView) findViewById(R.id.edit_text);
        mClearButton = (ImageView) findViewById(R.id.close_button);
        mClearButton.setOnClickListener(this);
        findViewById(R.id.search_bar_layout).setOnClickListener(this);
        ImageButton menuButton = (ImageButton) findViewById(R.id.menu_button);
        // The menu button is optional in the layout, so it is wired only when found.
        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        mLoopIcon = (ImageView) findViewById(R.id.search_icon);
        // Applies the current query to the views just found, since setQuery may have run before
        // they existed.
        updateSearchBar();
    }

    public void setQuery(String query) {
        // Null-safe comparison; a null query differs from the initial empty string, so it is
        // stored and redrawn, and then shows the hint just like an empty one.
        if (mQuery == null ? query != null : !mQuery.equals(query)) {
            mQuery = query;
            updateSearchBar();
        }
    }

    public String getQuery() {
        return mQuery;
    }

    public void setSearchBarListener(SearchBarListener searchBarListener) {
        mSearchBarListener = searchBarListener;
    }

    /**
     * Every view is null-checked because setQuery can trigger this before onCreateView has found
     * them.
     */
    private void updateSearchBar() {
        boolean isEmpty = isEmpty(mQuery);
        if (mTextView != null) {
            mTextView.setText(isEmpty ? getContext().getString(R.string.Hud_Search) : mQuery);
            mTextView.setTypeface(null, isEmpty ? Typeface.ITALIC : Typeface.NORMAL);
        }

        if (mClearButton != null) {
            // The clear button and the search icon are mutually exclusive: an empty query shows
            // only the icon, a non-empty one only the clear button.
            mClearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }

        if (mLoopIcon != null) {
            mLoopIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    private static boolean isEmpty(String query) {
        return query == null || query.isEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_layout:
                // With no listener set, taps are dropped.
                if (mSearchBarListener != null) {
                    mSearchBarListener.onSearchBarClicked();
                }
                break;

            case R.id.close_button:
                if (mSearchBarListener != null) {
                    mSearchBarListener.onSearchBarCloseButtonClicked();
                }
                break;

            case R.id.menu_button:
                if (mSearchBarListener != null) {
                    mSearchBarListener.onSearchBarMenuClicked();
                }
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_hud_search_bar;
    }

    public interface SearchBarListener {
        void onSearchBarClicked();

        void onSearchBarCloseButtonClicked();

        void onSearchBarMenuClicked();
    }
}
