/*
 * Compact store button that shows a price, an action icon, or progress and queued indicators, by
 * switching between three child views of a ViewAnimator. update reads an InstallationInfoProvider
 * and reduces it to one State plus paused, update and progress values. onStateUpdated then picks
 * the child view and the icons, and update installs a click handler. A click becomes one listener
 * call chosen by that same State, so update must run before the button can do anything.
 */
package com.valsaren.android.base.inappstore;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.ProgressRingView;

import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

public class ProductActionButton extends ViewAnimator {

    /**
     * Positions of the three children expected in the inflated layout; setDisplayedChild relies on
     * this order.
     */
    private static final int CHILD_INDEX_PRICE = 0;
    private static final int CHILD_INDEX_BUTTON = 1;
    private static final int CHILD_INDEX_INDICATORS = 2;

    ImageView buttonImageView;
    ImageView indicatorImageView;
    ProgressRingView progressIndicator;
    ProgressBar queuedIndicator;
    TextView priceTextView;

    private ProductActionListener listener;
    private State state;
    private float progress;
    private boolean isPaused;
    private boolean hasUpdate;
    /**
     * Passed to every listener call that takes a dependency flag. Once a bundle sets it to true,
     * update does not reset it.
     */
    private boolean includeDependenciesInAction;
	/**
	 * Read from the ProductActionButton styled attribute. It chooses between the pause and stop
	 * icon, and whether a click pauses or cancels.
	 */
	private boolean isPausable;

    private enum State {
        PURCHASE_REQUIRED,
        AVAILABLE,
        INSTALLED,
        QUEUED,
        IN_PROGRESS,
        FAILED
    }

    public ProductActionButton(Context context) {
        super(context);
        init(context);
    }

    public ProductActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        if(attrs!=null)
        {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProductActionButton, 0, 0);

			try {
				// Index 0 is the first attribute of the ProductActionButton styleable; the value
				// is false when the attribute is absent.
				isPausable = a.getBoolean(0, false);
			} finally {
				// The TypedArray must be recycled; finally covers an exception thrown by
				// getBoolean.
				a.recycle();
			}
        }        
	}

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    public void setIncludeDependenciesInAction(boolean includeDependenciesInAction) {
        this.includeDependenciesInAction = includeDependenciesInAction;
    }

    /**
     * The checks run in priority order. An installation that has started and not finished wins
     * over failure, failure wins over installed, and only after that are price and availability
     * looked at.
     */
    public void update(InstallationInfoProvider installationInfoProvider) {
        Product product = installationInfoProvider.getMainProduct();
        if (product.getProductType() == ProductType.BUNDLE) {
            setIncludeDependenciesInAction(true);
        }

        setHasUpdate(installationInfoProvider.hasUpdates());
        // Paused is reset so a value from an earlier update does not survive when nothing is
        // running.
        setPaused(false);

        if (installationInfoProvider.wasInstallationStarted() && !installationInfoProvider.isInstallationFinished()) {
            setPaused(installationInfoProvider.isInstallationPaused());

            if (installationInfoProvider.isQueued()) {
                setState(State.QUEUED);
            } else {
                setState(State.IN_PROGRESS);

                InstallationProgress installationProgress = installationInfoProvider.getInstallationProgress();
                // The percentage is divided by 100 for the ring, so 45 becomes 0.45.
                setProgress((float) (installationProgress.getPercentage() / 100d));
            }
        } else if (installationInfoProvider.hasErrors()) {
            setState(State.FAILED);
        } else if (installationInfoProvider.isInstalled()) {
            setState(State.INSTALLED);
        } else {
            if (product.isFree() || product.isPurchased()) {
                setState(State.AVAILABLE);
            } else {
                setState(State.PURCHASE_REQUIRED);
            }
        }

        onStateUpdated(product);
        // Replaced on every update, so a click always uses the current product id and state.
        setOnClickListener(v -> handleClick(product.getId()));
    }

    private void init(Context context) {
        // With false, the animator measures only children that are not gone, so its size follows
        // the displayed child.
        setMeasureAllChildren(false);
        View rootView = inflate(context, R.layout.inappstore_product_action_button, this);
		
		
        TypedValue value = new TypedValue();
		// The borderless selectable background is applied only if the theme defines it.
		if (context.getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, value, true)) {
			setBackgroundResource(value.resourceId);
		}
		

        buttonImageView = (ImageView) rootView.findViewById(R.id.install_or_update);
        indicatorImageView = (ImageView) rootView.findViewById(R.id.cancel_or_resume);
        progressIndicator = (ProgressRingView) rootView.findViewById(R.id.progress_indicator);
        priceTextView = (TextView) rootView.findViewById(R.id.status_text_view);
        queuedIndicator = (ProgressBar) rootView.findViewById(R.id.queued_indicator);
        // Tints the spinner with the queued color, which is drawn only inside the drawable's own
        // shape.
        queuedIndicator.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.inappstore_queued_indicator), PorterDuff.Mode.SRC_IN);
    }

    private void setState(State state) {
        this.state = state;
    }

    private void setProgress(float progress) {
        this.progress = progress;
    }

    private void setPaused(boolean paused) {
        this.isPaused = paused;
    }

    private void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    private void onStateUpdated(Product product) {
        // The button child is the fallback; states that show another child override it.
        int childIndexToDisplay = CHILD_INDEX_BUTTON;

        switch (state) {
            case PURCHASE_REQUIRED:
                childIndexToDisplay = CHILD_INDEX_PRICE;
                priceTextView.setText(product.getPrice());
                break;
            case AVAILABLE:
                buttonImageView.setImageResource(hasUpdate ? R.drawable.update : R.drawable.download);
                break;
            case INSTALLED:
                buttonImageView.setImageResource(hasUpdate ? R.drawable.update : R.drawable.installed);
                break;
            case QUEUED:
                childIndexToDisplay = CHILD_INDEX_INDICATORS;
                indicatorImageView.setImageDrawable(null);
                break;
            case IN_PROGRESS:
                // A paused run shows the spinner with no icon; a running one shows a pause or stop
                // icon, depending on isPausable.
                if (isPaused) {
                    childIndexToDisplay = CHILD_INDEX_INDICATORS;
                    indicatorImageView.setImageDrawable(null);
                } else {
                    childIndexToDisplay = CHILD_INDEX_INDICATORS;
                    indicatorImageView.setImageResource(isPausable ? R.drawable.pause_icon : R.drawable.stop_icon);
                }
                break;
            case FAILED:
                childIndexToDisplay = CHILD_INDEX_BUTTON;
                buttonImageView.setImageResource(R.drawable.inappstore_retry_button);
                break;
        }

        // The ring appears only for an unpaused running installation, so paused and queued states
        // never show stale progress.
        if (state == State.IN_PROGRESS && !isPaused) {
            progressIndicator.setVisibility(View.VISIBLE);
            progressIndicator.setProgress(progress);
        } else {
            progressIndicator.setVisibility(View.GONE);
        }

        // The spinner stands for both waiting cases: queued or paused.
        queuedIndicator.setVisibility(isPaused || state == State.QUEUED ? View.VISIBLE : View.GONE);

        setDisplayedChild(childIndexToDisplay);
    }

    /**
     * Reached only through the click handler set in update, after a state has been chosen.
     */
    private void handleClick(String productId) {
        if (listener == null) {
            return;
        }

        switch (state) {
            case PURCHASE_REQUIRED:
                listener.purchase(productId);
                break;
            case AVAILABLE:
                if (hasUpdate) {
                    listener.update(productId, includeDependenciesInAction);
                } else {
                    listener.installOrUpdate(productId, includeDependenciesInAction);
                }
                break;
            case INSTALLED:
                if (hasUpdate) {
                    listener.update(productId, includeDependenciesInAction);
                } else {
                    listener.uninstall(productId, includeDependenciesInAction);
                }
                break;
            case QUEUED:
                // falls through: queued items are handled like running ones
            case IN_PROGRESS:
                // A paused install, or one that cannot be paused, is canceled; only a running
                // pausable install is paused. pauseInstallation takes no dependency flag.
                if (isPaused || !isPausable) {
                    listener.cancelInstallation(productId, includeDependenciesInAction);
                } else {
                    listener.pauseInstallation(productId);
                }
                break;
            case FAILED:
                listener.retryInstallation(productId, includeDependenciesInAction);
                break;
        }
    }

}
