/*
 * Dialog that loads the given allergy-information address into a WebView, closed by its close
 * button or, being cancelable, by back.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import uk.co.galvibex.orderui.R;

/**
 * Shows the menu's allergy information page.
 */
public class AllergyInfoDialog extends Dialog {

    private final String mAllergyInfo;

    public AllergyInfoDialog(Context context, String allergyInfo) {
        super(context, R.style.FpOrderUiCustomiseDialog);
        mAllergyInfo = allergyInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views below are looked up, or findViewById returns
        // null.
        setContentView(R.layout.fp_orderui_allergy_info_dialog);
        setCancelable(true);
        findViewById(R.id.allergy_info_close).setOnClickListener(v -> dismiss());
        ((WebView) findViewById(R.id.allergy_info_webview)).loadUrl(mAllergyInfo);
    }
}
