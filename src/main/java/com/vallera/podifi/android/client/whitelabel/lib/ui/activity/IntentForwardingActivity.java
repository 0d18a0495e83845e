package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Intent forwarding activity, will simply forward an intent received to the WLMainActivity while marking it with 
 * FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK so that the 'forwarded to' Activity receives the intent 
 * in a fresh task, clearing any existing task as well as the 'forwarding' Activity.
 */
public class IntentForwardingActivity extends AppCompatActivity {

    /**
     * A null intent is not forwarded, but finish() still runs, so this activity never stays on
     * screen either way.
     */
    private void forward(final Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The intent is retargeted in place, so its action, data and extras reach the main
            // activity unchanged.
            intent.setClass(this, WhiteLabelMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forward(getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent forwards too, so the activity also relays intents when an instance already
        // exists.
        forward(intent);
    }
}
