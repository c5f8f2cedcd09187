/*
 * Presents the GDPR consent screen, reports the user's choice to GdprManager, then moves to the
 * onboarding step after consent. The layout shows an Allow and Disallow pair, or a single Continue
 * button when the manager reports a terms-update consent, and an intent extra marks an opening
 * from settings. Text shown on screen carries link spans on three labels. The text handed to the
 * manager is a plain string with each URL written in parentheses after its label.
 */
package com.valsaren.android.base.gpdr_consent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.base.oboarding.OnboardingStep;

public class GdprConsentActivity extends AppCompatActivity {

    /**
     * Read by wasOpenedFromSettings with a default of false, so intents built without it count as
     * not opened from settings.
     */
    private static final String EXTRA_IS_OPENED_FROM_SETTINGS = "is_opened_from_settings";

    private GdprManager gdprManager;

    public static Intent createStartIntent(Context context) {
        return createStartIntent(context, false);
    }

    public static Intent createStartIntent(Context context, boolean isOpenedFromSettings) {
        Intent intent = new Intent(context, GdprConsentActivity.class);
        intent.putExtra(EXTRA_IS_OPENED_FROM_SETTINGS, isOpenedFromSettings);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_consent);

        // Unlike the disclaimer screen, the layout is set before this check, but the early return
        // still skips wiring the views and fetching gdprManager.
        if (!((ValsarenApplication) getApplication()).isSdkInitialized()) {
            startActivity(LaunchActivity.CreateIntent(this));
            finish();
            return;
        }

        Button okButton = findViewById(R.id.ok_button);
        Button disallowButton = findViewById(R.id.disallow_button);

        okButton.setOnClickListener(v -> onOkButtonClicked());
        disallowButton.setOnClickListener(v -> onDisallowButtonClicked());

        TextView gdprDetails = findViewById(R.id.bulleted_gdpr_details);
        gdprDetails.setMovementMethod(LinkMovementMethod.getInstance());
        gdprDetails.setText(getSpannableGdprDetailsText());

        // Bullets are added after gdprDetails gets its link text, so the bullet wraps the spanned
        // text rather than the layout text.
        addBulletSpan(findViewById(R.id.bulleted_text_1));
        addBulletSpan(findViewById(R.id.bulleted_text_2));
        addBulletSpan(gdprDetails);

        final TextView clickDisallowBelowHint = findViewById(R.id.click_disallow_below);
        final TextView youCanUpdateInSettingsHint = findViewById(R.id.you_can_update_in_settings);

        // gdprManager must be set before shouldShowDisallowButton and the click handlers run,
        // since each of them calls it.
        gdprManager = ((ValsarenApplication) getApplication()).getGdprManager();

        if (shouldShowDisallowButton()) {
            clickDisallowBelowHint.setVisibility(View.VISIBLE);
            youCanUpdateInSettingsHint.setVisibility(View.VISIBLE);
            disallowButton.setVisibility(View.VISIBLE);
            okButton.setText(R.string.Gdpr_Allow);
        } else {
            clickDisallowBelowHint.setVisibility(View.GONE);
            youCanUpdateInSettingsHint.setVisibility(View.GONE);
            disallowButton.setVisibility(View.GONE);
            okButton.setText(R.string.Button_Continue);
        }

    }

    private boolean shouldShowDisallowButton() {
        // Every type except TERMS_UPDATE shows Disallow: an opening from settings gives SETTINGS,
        // and a first decision, a new advertising id or a newly granted location gives EXPLICIT.
        return gdprManager.getConsentType(wasOpenedFromSettings()) != GdprConsentType.TERMS_UPDATE;
    }

    private String getGdprDetailsText() {
        String privacyPolicyUrlSpan = String.format("%s (%s)",
                getString(R.string.Gdpr_Examples_Details_PrivacyPolicy),
                getString(R.string.privacy_policy_url));

        String termsOfUseUrlSpan = String.format("%s (%s)",
                getString(R.string.Gdpr_Examples_Details_TermsOfUse),
                getString(R.string.terms_of_use_url));

        String gdprUrlSpan = String.format("%s (%s)",
                getString(R.string.Gdpr_Examples_Details_BusinessPartners),
                getString(R.string.gdpr_url));

        // Example: a label Privacy Policy with its URL becomes Privacy Policy (url), and the three
        // such strings fill the format arguments of Gdpr_Example_Details.
        return getString(R.string.Gdpr_Example_Details, privacyPolicyUrlSpan, termsOfUseUrlSpan, gdprUrlSpan);
    }

    private SpannableString getSpannableGdprDetailsText() {
        String privacyPolicyUrlText = getString(R.string.Gdpr_Examples_Details_PrivacyPolicy);
        String termsOfUseUrlText = getString(R.string.Gdpr_Examples_Details_TermsOfUse);
        String gdprUrlText = getString(R.string.Gdpr_Examples_Details_BusinessPartners);

        String gdprDetailsText = getString(R.string.Gdpr_Example_Details, privacyPolicyUrlText, termsOfUseUrlText, gdprUrlText);

        // indexOf finds the first occurrence of each label, so a label that also appears earlier
        // in the surrounding text gets its link there; -1 marks a label that was not found.
        int privacyPolicyPosition = gdprDetailsText.indexOf(privacyPolicyUrlText);
        int privacyPolicyPositionEnd = privacyPolicyPosition + privacyPolicyUrlText.length();
        int termsOfUsePosition = gdprDetailsText.indexOf(termsOfUseUrlText);
        int termsOfUsePositionEnd = termsOfUsePosition + termsOfUseUrlText.length();
        int gdprUrlPosition = gdprDetailsText.indexOf(gdprUrlText);
        int gdprUrlPositionEnd = gdprUrlPosition + gdprUrlText.length();

        SpannableString spannableGdprDetailsText = new SpannableString(gdprDetailsText);

        // Links are set only when all three labels are found; otherwise the text is shown without
        // any link spans.
        if (privacyPolicyPosition != -1 && termsOfUsePosition != -1 && gdprUrlPosition != -1) {
            spannableGdprDetailsText.setSpan(
                new BoldNotUnderlinedUrlSpan(getString(R.string.privacy_policy_url)),
                privacyPolicyPosition,
                privacyPolicyPositionEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            spannableGdprDetailsText.setSpan(
                new BoldNotUnderlinedUrlSpan(getString(R.string.terms_of_use_url)),
                termsOfUsePosition,
                termsOfUsePositionEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            spannableGdprDetailsText.setSpan(
                new BoldNotUnderlinedUrlSpan(getString(R.string.gdpr_url)),
                gdprUrlPosition,
                gdprUrlPositionEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannableGdprDetailsText;
    }

    private String getGdprConsentText() {
        // Joins the consent paragraphs with newlines in display order, ending with the details
        // text that carries URLs in parentheses.
        StringBuilder sb = new StringBuilder(getString(R.string.Gdpr_HowWeShareInfo));
        sb.append("\n");
        sb.append(getString(R.string.Gdpr_Details));
        sb.append("\n");
        sb.append(getString(R.string.Gdpr_ExamplesOfDataUsage));
        sb.append("\n");
        sb.append(getString(R.string.Gdpr_Example_AnonymousLocation));
        sb.append("\n");
        sb.append(getString(R.string.Gdpr_Example_CollectedLocationData));
        sb.append("\n");
        sb.append(getGdprDetailsText());

        // The two Disallow hint lines are appended only when that button is shown, mirroring the
        // visibility of the two hint views set in onCreate.
        if (!shouldShowDisallowButton()) {
            return sb.toString();
        }

        sb.append("\n");
        sb.append(getString(R.string.Gdpr_DoNotWantBeTracked));
        sb.append("\n");
        sb.append(getString(R.string.Gdpr_Agreement_PreferenceInSettings));

        return sb.toString();
    }

    private void onOkButtonClicked() {
        // The consent type is computed again at click time, from the current preferences and the
        // settings extra.
        gdprManager.onUserGaveConsent(getGdprConsentText(), gdprManager.getConsentType(wasOpenedFromSettings()));
        openNextActivity();
    }

    private void onDisallowButtonClicked() {
        gdprManager.onUserDeclinedConsent(getGdprConsentText(), gdprManager.getConsentType(wasOpenedFromSettings()));
        openNextActivity();
    }

    private void openNextActivity() {
        // If there is no next step, the activity stays open after the choice is saved.
        Intent nextIntent = OnboardingStep.GDPR_CONSENT.nextStepIntent(this);
        if (nextIntent != null) {
            startActivity(nextIntent);
            finish();
        }
    }

    private boolean wasOpenedFromSettings() {
        return getIntent().getBooleanExtra(EXTRA_IS_OPENED_FROM_SETTINGS, false);
    }

    private static void addBulletSpan(TextView textView) {
        CharSequence text = textView.getText();
        SpannableString spannableString = new SpannableString(text);
        BulletSpan bulletSpan = createBulletSpan(textView.getResources());
        // The span ends one character before the end of the text, and the text must not be empty
        // for that end to stay at or above zero.
        spannableString.setSpan(bulletSpan, 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private static BulletSpan createBulletSpan(Resources resources) {
        return new BulletSpan(dpToPx(resources, 6));
    }

    /**
     * Converts a dp value to pixels by display density and rounds: 6 dp is 9 px at density 1.5 and
     * 12 px at density 2.
     */
    private static int dpToPx(Resources resources, float pixels) {
        float scale = resources.getDisplayMetrics().density;
        return Math.round(pixels * scale);
    }

    private static class BoldNotUnderlinedUrlSpan extends URLSpan {

        public BoldNotUnderlinedUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
