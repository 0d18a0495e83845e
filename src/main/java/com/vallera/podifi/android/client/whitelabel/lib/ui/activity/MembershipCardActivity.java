/*
 * Shows a membership card sized to the display at full screen brightness. It holds the signed-in
 * consumer's name and membership number, a barcode of that number and an optional save-to-pay
 * button. onCreate sizes the card and its inner sticky from the screen metrics, reads the consumer
 * from the application, renders the barcode and tints the progress spinner. Brightness is raised
 * in onCreate and onResume and restored in onPause. A preference flag decides whether back press
 * closes the card and whether orientation follows the sensor, and turning to portrait finishes the
 * activity.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ConsumerUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ScreenBrightnessHandler;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.Consumer;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class MembershipCardActivity extends AppCompatActivity {

    /**
     * Used as width divided by height: width = height × 1.585, so a card 600 px tall is 951 px
     * wide.
     */
    private static final float HEIGHT_WIDTH_RATIO = 1.585f;
    /**
     * Height in dp kept for the text row under the barcode; onCreate scales it to pixels with
     * densityDpi / 160.
     */
    private static final float HEIGHT_TEXT = 20f;

    /**
     * Built when the field is initialised, with this activity; screenBrightnessFull and
     * screenBrightnessRestore are paired across onResume and onPause.
     */
    private final ScreenBrightnessHandler brightnessHandler = new ScreenBrightnessHandler(this);
    private ProgressBar progressSpinner;

    /**
     * Builds "key\nvalue" with the key in black and the value in darker gray; the gray span starts
     * at key.length() + 1 to skip the newline, so for "NAME" and "Ann" black covers 0–4 and gray
     * covers 5–8.
     */
    private SpannableString createSpannableString(final String key, final String value) {
        final SpannableString spannableString = new SpannableString(key + "\n" + value);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.black)),
                0,
                key.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.darker_gray)),
                key.length() + 1,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Posts the change to the UI thread so background callers can use it; does nothing before
     * onCreate has looked up the spinner.
     */
    public void hideSpinner() {
        if (progressSpinner != null) {
            runOnUiThread(() -> progressSpinner.setVisibility(View.GONE));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the card only while the flag is set, and the flag is then reset to false;
        // while it is false, back presses are ignored.
        if (((WhiteLabelApplication) getApplication()).getPreferences().getMembershipCardNotFromOrientationChange()) {
            super.onBackPressed();
            ((WhiteLabelApplication) getApplication()).getPreferences().setMembershipCardNotFromOrientationChange(false);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any change to portrait finishes the activity; other orientations keep it open.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        brightnessHandler.screenBrightnessFull(0L);
        setContentView(R.layout.act_membership_card);

        // Determine the max card width/height based on screen dimensions
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;
        final int screenWidth = dm.widthPixels;

        // The large margin is counted twice, once for each side of the card.
        final double padding = getResources().getDimension(R.dimen.margin_large) * 2;

        // The card first fills the height less padding, with width from the ratio. If that
        // overflows, width is clamped and height derived: on 1080×1920 with 64 px padding, height
        // 1016 gives width 1610, which is too wide, so width becomes 1016 and height 641.
        double cardHeight = screenHeight - padding;
        double cardWidth = cardHeight * HEIGHT_WIDTH_RATIO;
        if (cardWidth + padding > screenWidth) {
            cardWidth = screenWidth - padding;
            cardHeight = cardWidth / HEIGHT_WIDTH_RATIO;
        }

        // Adjust the card to the calculated dimensions.
        View card = findViewById(R.id.membership_card);
        // The cast requires the card's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) card.getLayoutParams();
        cardParams.width = (int) (cardWidth);
        cardParams.height = (int) (cardHeight);
        card.setLayoutParams(cardParams);

        double margin = getResources().getDimension(R.dimen.margin_small);
        // The sticky takes half the card height less one small margin, and the full card width
        // less a margin on each side.
        double stickyHeight = (cardHeight / 2) - margin;
        double stickyWidth = cardWidth - (margin * 2);

        View sticky = findViewById(R.id.membership_sticky);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sticky.getLayoutParams();
        params.width = (int) (stickyWidth);
        params.height = (int) (stickyHeight);
        sticky.setLayoutParams(params);

        WhiteLabelApplication app = (WhiteLabelApplication) getApplication();

        // Both stay null when there is no application or consumer; the barcode is then cleared and
        // both text values show as empty.
        String membershipNumber = null;
        Consumer consumer = null;
        if (app != null) {
            consumer = app.getConsumer();
            if (consumer != null) {
                // The attribute is cast to String, so a value of another type throws
                // ClassCastException.
                membershipNumber = (String) consumer.getAttributes().get("membershipNo");
            }
        }

        // Barcode height leaves three margins plus the text row. densityDpi / 160 is integer
        // division: 480 dpi gives 3 (60 px), while 240 dpi truncates 1.5 to 1 (20 px).
        int barcodeWidth = (int) ((stickyWidth / 2) - margin);
        int barcodeHeight = (int) (stickyHeight - (margin * 3) - ((dm.densityDpi / 160) * HEIGHT_TEXT));

        ImageView barcode = findViewById(R.id.barcode);
        try {
            String barcodeType = ((WhiteLabelApplication) getApplication()).getAppConfig().getBarcodeType();
            Bitmap encoded = null;
            if (membershipNumber != null) {
                // Only the exact value "QR" selects QR; any other value, including null, falls
                // back to Code 128.
                if (barcodeType != null && "QR".equals(barcodeType)) {
                    encoded = ViewUtils.encodeAsBitmap(membershipNumber, BarcodeFormat.QR_CODE, barcodeWidth, barcodeHeight);
                } else {
                    encoded = ViewUtils.encodeAsBitmap(membershipNumber, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
                }
            }
            // With no membership number, encoded is null and the image is cleared.
            barcode.setImageBitmap(encoded);
        } catch (WriterException e) {
            // On an encoding failure the image view is left untouched and setup continues.
            Timber.e("Error creating membership card barcode " + e);
        }

        TextView barcodeText = (TextView) findViewById(R.id.barcode_text);
        barcodeText.setText(membershipNumber);

        // Labels are upper-cased themed strings; a null name or number is shown as an empty value.
        String fullName = consumer == null ? null : ConsumerUtils.getFullName(consumer);

        ((ThemedTextView) findViewById(R.id.blurb_name)).setText(createSpannableString(
                TextUtils.getThemeString(this, R.string.EE_SETTINGS_MEMBERSHIP_NAME).toUpperCase(),
                fullName == null ? "" : fullName));

        ((ThemedTextView) findViewById(R.id.blurb_number)).setText(createSpannableString(
                TextUtils.getThemeString(this, R.string.EE_SETTINGS_MEMBERSHIP_NUMBER).toUpperCase(),
                membershipNumber == null ? "" : membershipNumber));

        // Is the save-to-pay button enabled?
        ImageView saveToPayImageView = findViewById(R.id.btn_save_to_pay);
        // The consumer null check comes first, so the later getPassbookUrl calls never run on
        // null. All four conditions must hold for the button to show.
        boolean saveToPayEnabled = (consumer != null
                && ((WhiteLabelApplication) getApplication()).getAppConfig().isPassbookEnabled()
                && ((WhiteLabelApplication) getApplication()).getPreferences().isFeatureSaveToPayAllowed()
                && !TextUtils.isEmptyOrNull(consumer.getPassbookUrl()));

        if (saveToPayEnabled) {
            saveToPayImageView.setVisibility(View.VISIBLE);
            saveToPayImageView.setOnClickListener(ViewUtils.SaveToPayClickListener.get(this, consumer.getPassbookUrl()));
        } else {
            saveToPayImageView.setVisibility(View.GONE);
        }

        // The spinner is optional in the layout; when present it is tinted with the theme's button
        // colour using SRC_IN.
        progressSpinner = findViewById(R.id.act_progress_spinner);
        if (progressSpinner != null) {
            Drawable progressDrawable = progressSpinner.getIndeterminateDrawable();
            ThemeHolder t = ThemeHolder.Companion.get(getBaseContext());
            progressDrawable.setColorFilter(t.color(ThemeHolder.ThemeColor.button), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the flag is false, orientation is pinned here (NOSENSOR) and released to SENSOR
        // again in onResume.
        if (!((WhiteLabelApplication) getApplication()).getPreferences().getMembershipCardNotFromOrientationChange()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        // Undoes the full brightness applied in onCreate and onResume.
        brightnessHandler.screenBrightnessRestore();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!((WhiteLabelApplication) getApplication()).getPreferences().getMembershipCardNotFromOrientationChange()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        ViewUtils.applyWindowBackground(this);
        brightnessHandler.screenBrightnessFull(0L);
    }

    /**
     * Unlike hideSpinner, this logs a warning when the spinner is missing.
     */
    public void showSpinner() {
        if (progressSpinner != null) {
            runOnUiThread(() -> progressSpinner.setVisibility(View.VISIBLE));
        } else {
            Timber.w("Cannot show progress as the spinner is null!");
        }
    }
}
