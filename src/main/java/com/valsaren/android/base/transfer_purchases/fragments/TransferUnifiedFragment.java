/*
 * Binds the final step's presenter to its views. It also gives the presenter a gateway that checks
 * whether another app is installed, launches it, or opens its store page through the
 * PackageManager and intents. The presenter chooses the description and button types, and the
 * fragment only maps them to strings and forwards clicks. The retained instance keeps one
 * presenter. That presenter gets start and stop calls paired with onStart and onStop, after
 * subscribing and before clearing.
 */
package com.valsaren.android.base.transfer_purchases.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.valsaren.android.R;
import com.valsaren.android.base.transfer_purchases.TransferPurchasesRouter;
import com.valsaren.android.base.transfer_purchases.presenters.TransferUnifiedPresenter;
import com.valsaren.android.base.transfer_purchases.presenters.TransferUnifiedPresenterImpl;
import com.valsaren.android.databinding.FragmentTransferUnifiedBinding;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Final step of the flow. It opens the app named by VALSAREN_PACKAGE if installed, or its store page
 * if not. Closing here reports the transfer as completed, not canceled.
 */
public class TransferUnifiedFragment extends Fragment {
    private FragmentTransferUnifiedBinding binding;
    private TransferUnifiedPresenter presenter;
    private final CompositeSubscription startedSubscription = new CompositeSubscription();
    /**
     * As an anonymous inner class, the gateway calls the enclosing fragment's getContext() and
     * startActivity(). It is built at field initialization, before onCreate passes it to the
     * presenter.
     */
    private final TransferUnifiedPresenter.ValsarenAppInstallationGateway valsarenAppInstallationGateway =
            new TransferUnifiedPresenter.ValsarenAppInstallationGateway() {
        private static final String VALSAREN_PACKAGE = "com.rentanex.android.OSM.ALL";
        private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.rentanex.android.OSM.ALL";

        @Override
        public boolean isValsarenInstalled() {
            // A package counts as installed only if it has a launch intent, so an installed
            // package with no launcher activity reports false.
            return getValsarenLaunchIntent() != null;
        }

        @Override
        public void openInstalledValsarenApp() {
            Intent intent = getValsarenLaunchIntent();
            // The intent is null when the app is absent or the fragment is detached, and the call
            // then does nothing.
            if (intent != null) {
                startActivity(intent);
            }
        }

        @Override
        public void openValsarenAppInStore() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(STORE_LINK));
            // Setting the package limits intent resolution to that one application instead of any
            // handler for the link.
            intent.setPackage("com.android.vending");
            startActivity(intent);
        }

        private Intent getValsarenLaunchIntent() {
            Context context = getContext();
            // A null context makes isValsarenInstalled return false and openInstalledValsarenApp
            // do nothing.
            if (context == null) {
                return null;
            }
            return context.getPackageManager().getLaunchIntentForPackage(VALSAREN_PACKAGE);
        }
    };
    private TransferPurchasesRouter router;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof TransferPurchasesRouter)) {
            throw new IllegalStateException(getActivity() + "doesn't implementTransferPurchasesRouter");
        }
        router = (TransferPurchasesRouter) getActivity();
    }

    @Override
    public void onDetach() {
        router = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once for a retained instance, so the presenter and its gateway survive
        // activity recreation.
        setRetainInstance(true);
        presenter = new TransferUnifiedPresenterImpl(valsarenAppInstallationGateway);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTransferUnifiedBinding.inflate(inflater, container, false);
        // Only the first paragraph is static; descriptionText2 is filled from the presenter's
        // description type.
        binding.descriptionText1.setText(getString(R.string.TransferringPurchases_Step3_Eniro_Body1, getString(R.string.app_name)));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any description or button type other than INSTALL maps to the open variant. Unlike the
        // earlier steps, closing goes through closeTransferScreensWhenTransferringCompleted.
        startedSubscription.addAll(
                presenter.descriptionType()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(descriptionType -> descriptionType == TransferUnifiedPresenter.DescriptionType.INSTALL ? getInstallDescription() : getOpenDescription())
                        .subscribe(RxTextView.text(binding.descriptionText2)),
                presenter.actionButtonType()
                        .map(actionButtonType -> actionButtonType == TransferUnifiedPresenter.ActionButtonType.INSTALL ? R.string.TransferringPurchases_Step3_InstallValsaren : R.string.TransferringPurchases_Step3_OpenValsaren)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxTextView.textRes(binding.actionButton)),
                RxView.clicks(binding.close).subscribe(__ -> presenter.closeButtonPressed()),
                RxView.clicks(binding.actionButton).subscribe(__ -> presenter.actionButtonPressed()),
                presenter.closeTransferScreens()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> router.closeTransferScreensWhenTransferringCompleted())
        );
        // start() follows the subscriptions, so anything it emits already has a subscriber.
        presenter.start();
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the view subscriptions are cleared, the reverse of
        // onStart.
        presenter.stop();
        startedSubscription.clear();
        super.onStop();
    }

    private String getOpenDescription() {
        return getString(R.string.TransferringPurchases_Step3_Body2, getString(R.string.app_name));
    }

    private String getInstallDescription() {
        return getString(R.string.TransferringPurchases_Step3_Body3, getString(R.string.app_name));
    }
}
