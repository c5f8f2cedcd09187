package com.valsaren.android.regular.fullscreen.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valsaren.android.R;

/** The offer shown over a locked speedometer style: its Buy button calls the listener. */
public class BuyingPanel extends LinearLayout {

    public interface BuyingPanelListener {
        void onBuyButtonClicked();
    }

    public BuyingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuyingPanelListener(final BuyingPanelListener listener) {
        findViewById(R.id.buy_button).setOnClickListener(v -> listener.onBuyButtonClicked());
    }
}
