/*
 * Drives the base POI info page: a description text, an add-favourite row with a check state and
 * an action button, and set-as-home and set-as-work rows. setDescription and setFavouriteState
 * store their values in fields and call notifyDataChanged, and onDataChanged copies the fields
 * into the views. Taps on the rows and the button become calls on a single PoiBaseInfoListener,
 * which may be null.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info.page;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.in_car.common.PageView;
import com.valsaren.android.in_car.hud.poi_info.full_info.MenuInfoCheckableActionView;
import com.valsaren.android.in_car.hud.poi_info.full_info.MenuInfoItemView;

public class BaseInfoPoiPage extends PageView implements View.OnClickListener,
        MenuInfoCheckableActionView.PoiInfoCheckableActionListener {

    private PoiBaseInfoListener mListener;

    public interface PoiBaseInfoListener {
        void onAddFavouriteClick();

        void onSetAsHomeClick();

        void onSetAsWorkClick();
    }

    public void setPoiBaseInfoListener(PoiBaseInfoListener listener) {
        mListener = listener;
    }

    private void notifyOnAddFavouriteClick() {
        if (mListener != null) {
            mListener.onAddFavouriteClick();
        }
    }

    private void notifyOnSetAsHomeClick() {
        if (mListener != null) {
            mListener.onSetAsHomeClick();
        }
    }

    private void notifyOnSetAsWorkClick() {
        if (mListener != null) {
            mListener.onSetAsWorkClick();
        }
    }

    private MenuInfoCheckableActionView mAddFavouriteView;
    private TextView mDescriptionView;
    private MenuInfoItemView mSetAsHome;
    private MenuInfoItemView mSetAsWork;
    private String mDescription;
    /**
     * False until setFavouriteState is called. It decides which of the two favourite tap paths is
     * forwarded.
     */
    private boolean mFavouriteState;

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        mDescriptionView = view.findViewById(R.id.description);

        mSetAsHome = view.findViewById(R.id.set_as_home);
        mSetAsWork = view.findViewById(R.id.set_as_work);

        mAddFavouriteView = view.findViewById(R.id.add_favourite);
        mAddFavouriteView.setPoiInfoCheckableActionListener(this);
        mAddFavouriteView.setOnClickListener(this);

        mSetAsWork.setOnClickListener(this);
        mSetAsHome.setOnClickListener(this);
    }

    /**
     * One flag drives both the check icon and the action button's visibility, so the button shows
     * only for a favourite.
     */
    @Override
    protected void onDataChanged(View view) {
        mDescriptionView.setText(mDescription);
        mAddFavouriteView.setCheckState(mFavouriteState);
        mAddFavouriteView.setActionButtonDisplayed(mFavouriteState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_base_info_poi_page;
    }


    public void setDescription(String description) {
        mDescription = description;
        notifyDataChanged();
    }

    public void setFavouriteState(boolean favouriteState) {
        mFavouriteState = favouriteState;
        notifyDataChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_favourite:
                // When the POI is already a favourite, a tap on the row does nothing, and the
                // action button takes over that role.
                if (mFavouriteState) return;
                notifyOnAddFavouriteClick();
                break;
            case R.id.set_as_home:
                notifyOnSetAsHomeClick();
                break;
            case R.id.set_as_work:
                notifyOnSetAsWorkClick();
                break;
        }
    }

    @Override
    public void onActionButtonClick(View view) {
        // Mirrors the row check in onClick. The button sends the same add-favourite callback, but
        // only in the favourite state, so only one of the two paths is active at a time. The
        // callback carries no argument, so both paths look the same to the listener.
        if (mFavouriteState) {
            notifyOnAddFavouriteClick();
        }
    }
}
