/*
 * Callbacks from the 3-D Secure web view: a notice when posting starts, page progress and title
 * updates, load errors, and the PaRes once the issuer page posts back.
 */
package uk.co.galvibex.core.pages.ui.dialogs;

/**
 * Progress and outcome of a 3-D Secure page in a {@link GalvibexD3SView}.
 */
public interface GalvibexD3SSViewAuthorizationListener {

    void onAuthorizationStarted(GalvibexD3SView view);

    void onAuthorizationCompleted(String paRes);

    void onAuthorizationWebPageLoadingProgressChanged(int progress);

    void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl);

    void onTitleLoaded(String title);
}
