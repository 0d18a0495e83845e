package com.vallera.podifi.android.client.whitelabel.lib.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;

/**
 * Reads a voucher or reward code and returns it to the caller under BarcodeScannerHelper.RESULT_KEY.
 * No camera decoder is linked into this build, so the code printed under the barcode is typed in.
 */
public class BarcodeScannerActivity extends AppCompatActivity {

    private EditText codeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_barcode_scanner);
        codeField = findViewById(R.id.act_barcode_scanner_code);
        Button done = findViewById(R.id.act_barcode_scanner_done);
        done.setOnClickListener(v -> finishWithCode());
        codeField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                finishWithCode();
                return true;
            }
            return false;
        });
    }

    private void finishWithCode() {
        String code = codeField.getText().toString().trim();
        if (TextUtils.isEmptyOrNull(code)) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra(BarcodeScannerHelper.RESULT_KEY, code));
        }
        finish();
    }
}
