/*
 * Sends the user to Google Wallet to save an offer or loyalty pass. Either saveToPay variant
 * starts a DownloadPassTask, which shows a progress indicator on the UI thread and then opens the
 * pass URL on a background thread. It takes the final URL the connection ended on, rewrites it
 * into a save deep link and starts an ACTION_VIEW intent with it. A task targets either a
 * fragment, held strongly and used only while visible, or a membership card activity, held weakly.
 * onPostExecute hides the progress and, after a failure, shows a short error toast.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class SaveToPayHelper {
    // Sending user to save to Pay process.
    private static final int SERVER_CONNECTION_TIMEOUT = 10000; // 10 seconds

    private static final int SERVER_READ_TIMEOUT = 10000; // 10 seconds

    public static void saveToPay(final BaseFragment baseFragment, final PodifiResourceDisplayable PodifiResourceDisplayable) {
        Timber.i("saveToPay begin");

        // Resources that are neither offers nor loyalty schemes are ignored without any feedback.
        if (PodifiResourceDisplayable.isOffer() || PodifiResourceDisplayable.isLoyaltyScheme()) {
            new DownloadPassTask(baseFragment).execute(PodifiResourceDisplayable.getPassbookUrl());
        }
    }

    public static void saveToPay(final MembershipCardActivity membershipCardActivity, final String url) {
        Timber.i("saveToPay begin");

        // A null or empty URL does nothing.
        if (!TextUtils.isEmptyOrNull(url)) {
            new DownloadPassTask(membershipCardActivity).execute(url);
        }
    }

    public static class DownloadPassTask extends AsyncTask<String, Void, Void> {

        /**
         * Only one of baseFragment and activityRef is set, depending on the constructor. The UI
         * steps try the fragment first and fall back to the activity.
         */
        private BaseFragment baseFragment;

        private WeakReference<MembershipCardActivity> activityRef;

        /**
         * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground finishes.
         */
        private boolean error;

        public DownloadPassTask(BaseFragment baseFragment) {
            this.baseFragment = baseFragment;
            this.error = false;
        }

        public DownloadPassTask(MembershipCardActivity membershipCardActivity) {
            this.activityRef = new WeakReference<>(membershipCardActivity);
            this.error = false;
        }

        private void hideProgress() {
            if (isFragmentAlive()) {
                this.baseFragment.hideProgress();
            } else if(this.activityRef != null) {
                final MembershipCardActivity membershipCardActivity = this.activityRef.get();
                if (membershipCardActivity != null) {
                    membershipCardActivity.hideSpinner();
                }
            }
        }

        /**
         * Requires the fragment to be visible, not just referenced, so a hidden or detached
         * fragment gets no progress, navigation or toast.
         */
        private boolean isFragmentAlive() {
            return this.baseFragment != null && this.baseFragment.isVisible();
        }

        /**
         * Keeps everything after the followup prefix and appends it to the fixed save-to-pay base.
         * For example, a final URL ending in the prefix and then ABC yields the base followed by
         * ABC.
         */
        private Uri parseGoogleWalletDeepLink(final String urlStr) {
            // Extract the path to our URL (prefixed by the https://www.android.com/payapp/savetoandroidpay/ sub-domain)
            // Get start of path form the position of the prefix (followup=) from the original request address.
            final String prefix = "followup=https://pay.google.com/gp/v/a/save/";
            final int pathStartIndex = urlStr.indexOf(prefix) + prefix.length();

            // Getting the URL.
            String result = urlStr.substring(pathStartIndex);

            result = "https://www.android.com/payapp/savetoandroidpay/" + result;

            return Uri.parse(result);
        }

        @Override
        public void onPreExecute() {
            if (isFragmentAlive()) {
                this.baseFragment.showProgress("progress");
            } else if (this.activityRef != null) {
                final MembershipCardActivity membershipCardActivity = this.activityRef.get();
                if (membershipCardActivity != null) {
                    membershipCardActivity.showSpinner();
                }
            }
        }

        @Override
        public Void doInBackground(String... params) {

            final String urlStr = params[0];

            Timber.i("Downloading Google Wallet deep link using %s", urlStr);

            HttpURLConnection urlConnection = null;

            try {

                urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
                urlConnection.setConnectTimeout(SERVER_CONNECTION_TIMEOUT);
                urlConnection.setReadTimeout(SERVER_READ_TIMEOUT);
                // Opening the input stream performs the request. The body is never read; only the
                // URL reached after redirects is used.
                urlConnection.getInputStream();

                // The final URL of the connection carries the Google Wallet save path.
                String url = urlConnection.getURL().toString();
                Uri deepLink = parseGoogleWalletDeepLink(url);

                Timber.d("Google Wallet deep link has been downloaded: %s", deepLink);

                // Start the process which redirects the user to Google Wallet
                if (isFragmentAlive()) {
                    this.baseFragment.startActivity(new Intent(Intent.ACTION_VIEW, deepLink));
                } else if (this.activityRef != null) {
                    final MembershipCardActivity membershipCardActivity = this.activityRef.get();
                    if (membershipCardActivity != null) {
                        membershipCardActivity.startActivity(new Intent(Intent.ACTION_VIEW, deepLink));
                    }
                }

            } catch (Exception e) {
                Timber.e(e, "Caught exception when downloading Google Wallet deep link for url: %s", urlStr);

                // Any failure, including a connect or read timeout after 10 seconds, sets the flag
                // so that onPostExecute shows the toast.
                this.error = true;
            } finally {
                if (urlConnection != null) {
                    // Runs on success and failure alike, releasing the connection.
                    urlConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            hideProgress();
            if (this.error) {
                // The fragment's context is preferred and the activity's base context is the
                // fallback; with neither, no toast is shown.
                Context context = null;
                if (isFragmentAlive()) {
                    context = this.baseFragment.getContext();
                }

                if (context == null && this.activityRef != null) {
                    final MembershipCardActivity membershipCardActivity = this.activityRef.get();
                    if (membershipCardActivity != null) {
                        context = membershipCardActivity.getBaseContext();
                    }
                }
                if (context != null) {
                    ViewUtils.shortToast(TextUtils.getThemeString(context, R.string.EE_OFFER_DETAIL_ISSUE_FAILED), context);
                }
            }
        }
    }
}
