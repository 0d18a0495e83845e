/*
 * Walks a launcher start as the system would: it builds the splash activity, captures the intent
 * that splash starts, and builds the main activity from it. Once the hero screen is up, a push is
 * handed straight to the Urban Airship push manager. The test expects no notification object back
 * and a card whose button opens the target offer.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogCardFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroImagesFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.StubServers;

import static org.junit.Assert.assertNull;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push received while the app is on screen: no notification, but a dialog whose button opens the
 * push's target (here an offer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PushJobTest {

    @Test
    public void pushWhileVisibleAsksThenOpensTheOffer() throws Exception {
        // The servers start before any activity, so the app's first requests get answers.
        StubServers.startAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // A one-element array lets the lambda keep the captured intent; the short-circuit stops it
        // taking further intents off the queue once one is found.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        // Built from the splash's own intent, so the main activity receives whatever extras the
        // splash passed on.
        WhiteLabelMainActivity main = Robolectric.buildActivity(WhiteLabelMainActivity.class, next[0]).setup().get();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof HeroImagesFragment));

        // The extras name the target screen and the resource key; title and alert give the card's
        // text.
        Bundle extras = new Bundle();
        extras.putString("screen", "OFFER");
        extras.putString("resource", "off-coffee");
        extras.putString("title", "Coffee time");
        extras.putString("alert", "Your free coffee is waiting");
        // Visible app: the push becomes an in-app dialog, not a notification.
        assertNull(UAirship.shared().getPushManager().deliverPush(new PushMessage(extras)));

        // The dialog is the lower card over the screen.
        assertTrue(waitFor(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.act_main_lower_dialog_container) instanceof DialogCardFragment));
        // The card is the fragment in the lower dialog container; its single button is the one
        // that opens the push's target.
        View card = main.getSupportFragmentManager().findFragmentById(R.id.act_main_lower_dialog_container).requireView();
        card.findViewById(R.id.notification_card_lower_single_button).performClick();

        // Screen OFFER with resource off-coffee is expected to lead to OfferDetailFragment.
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof OfferDetailFragment));
    }
}
