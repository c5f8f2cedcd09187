/*
 * A slide-up header view that asks the user to confirm or cancel a route action and passes the
 * answer, tagged with the current mode, to a registered listener. onCreateView binds the text
 * views and routes both cancel targets and both confirm targets to the single onClick, which calls
 * notifyCancelClick or notifyConfirmClick. setAlertDialogMode picks the headline text and the
 * mode. On confirm, the restored plan and route selector stored by their setters are passed to the
 * listener as they are. The confirm button's auto-click is turned on while the view is attached to
 * a window and off when it is detached.
 */
package com.valsaren.android.regular.hud.alert_dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.android.base.map.route.routing.RouteSelector;
import com.valsaren.android.regular.common.waiting_button.WaitingButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlertDialogHeaderSlideUp extends BaseView implements View.OnClickListener {

    /**
     * SOURCE retention means only lint checks these values, so at runtime any int can still reach
     * setAlertDialogMode.
     */
    @IntDef({RESTORE_ROUTE_MODE, CHANGE_ROUTE_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlertDialogMode {
    }

    public static final int RESTORE_ROUTE_MODE = 0;
    public static final int CHANGE_ROUTE_MODE = 1;

    private TextView mMainText;
    private TextView mAddressText;

    private ImageView mCancel;
    private WaitingButton mConfirm;

    /**
     * Starts in restore mode, so addAddressView can show an address even if setAlertDialogMode was
     * never called.
     */
    @AlertDialogMode
    private int mMode = RESTORE_ROUTE_MODE;

    /**
     * Both are only stored here and handed to the listener on confirm, and may still be null if
     * their setters were never called.
     */
    private RoutePlan restoredPlan;
    private RouteSelector routeSelector;

    private OnAlertDialogClickListener mOnAlertDialogClickListener;
    private boolean isClosed;

    public AlertDialogHeaderSlideUp(Context context) {
        super(context);
    }

    public AlertDialogHeaderSlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertDialogHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlertDialogHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnAlertDialogClickListener(OnAlertDialogClickListener onAlertDialogClickListener) {
        mOnAlertDialogClickListener = onAlertDialogClickListener;
    }

    /**
     * Also callable directly, outside onClick; with no listener set, the cancel is dropped.
     */
    public void notifyCancelClick() {
        if (mOnAlertDialogClickListener != null) {
            mOnAlertDialogClickListener.onAlertDialogCancelClick(mMode);
        }
    }

    public void notifyConfirmClick() {
        if (mOnAlertDialogClickListener != null) {
            mOnAlertDialogClickListener.onAlertDialogConfirmClick(mMode, restoredPlan, routeSelector);
        }
    }

    public void setClosed(boolean closed) {
        this.isClosed = closed;
    }

    /**
     * Needs onCreateView to have run, because mMainText is bound there; a value matching neither
     * case leaves both the mode and the text as they were.
     */
    public void setAlertDialogMode(@AlertDialogMode int mode) {
        switch (mode) {
            case RESTORE_ROUTE_MODE:
                mMode = RESTORE_ROUTE_MODE;
                mMainText.setText(R.string.Global_Question_RestoreRoute);
                break;
            case CHANGE_ROUTE_MODE:
                mMode = CHANGE_ROUTE_MODE;
                mMainText.setText(R.string.RouteSelectionHeaderView_Title);
                break;
        }
    }

    public void setRestoredPlan(RoutePlan restoredPlan) {
        this.restoredPlan = restoredPlan;
    }

    public void setRouteSelector(RouteSelector routeSelector) {
        this.routeSelector = routeSelector;
    }

    @Override
    public void onCreateView(View view) {
        mMainText = view.findViewById(R.id.alert_dialog_main_text);
        mAddressText = view.findViewById(R.id.alert_dialog_address_text);
        mCancel = view.findViewById(R.id.alert_slide_up_no);
        mCancel.setOnClickListener(this);
        mConfirm = view.findViewById(R.id.alert_slide_up_yes);
        mConfirm.setOnClickListener(this);
        // Each choice has an icon and a text label, and both lead to the same handler, so tapping
        // either has the same effect.
        view.findViewById(R.id.alert_text_no).setOnClickListener(this);
        view.findViewById(R.id.alert_text_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
            case R.id.alert_text_no:
            case R.id.alert_slide_up_no:
                notifyCancelClick();
                break;
            case R.id.alert_text_yes:
            case R.id.alert_slide_up_yes:
                notifyConfirmClick();
                break;
        }
    }

    /**
     * Reads the current mMode, so call it after setAlertDialogMode; nothing here hides the address
     * row again once it is shown.
     */
    public void addAddressView(String address) {
        if (address != null && mMode == RESTORE_ROUTE_MODE) {
            mAddressText.setVisibility(VISIBLE);
            mAddressText.setText(address);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-click stays enabled only for the span between attach and detach, and is switched
        // off in onDetachedFromWindow.
        mConfirm.setAutoClick(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mConfirm.setAutoClick(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_alert_dialog_header_slide_up;
    }

    /**
     * Both callbacks receive the mode that was current at click time, so one handler can serve
     * both modes; confirm also receives the stored plan and selector.
     */
    public interface OnAlertDialogClickListener {
        void onAlertDialogCancelClick(@AlertDialogMode int dialogMode);

        void onAlertDialogConfirmClick(@AlertDialogMode int dialogMode, RoutePlan routePlan, RouteSelector routeSelector);
    }

}
