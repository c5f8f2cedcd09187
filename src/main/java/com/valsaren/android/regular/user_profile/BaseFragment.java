package com.valsaren.android.regular.user_profile;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.base.user_profile.ProfileManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Page of a user-profile screen. P is the page manager its host activity implements. Requests
 * added with addSubscription end with the page.
 */
public abstract class BaseFragment<P> extends Fragment {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ProgressDialog loadingDialog;

    protected abstract String getTitle();

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(getTitle());
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        hideLoadingDialog();
        super.onDestroy();
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(@StringRes int message) {
        showToast(getString(message));
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(getActivity(), null, null, true);
        }
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected ProfileManager getProfileManager() {
        return EvtaVo.getInstance().getUserProfileManager();
    }

    @SuppressWarnings("unchecked")
    protected P getPageManager() {
        return (P) getActivity();
    }

    protected void finishFragment() {
        getParentFragmentManager().popBackStack();
    }
}
