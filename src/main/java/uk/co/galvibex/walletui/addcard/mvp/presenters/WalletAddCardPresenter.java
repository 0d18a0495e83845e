/*
 * Contract for the add-card presenter. The view reports each edit to the number or expiry and gets
 * back the text to display, reports the save checkbox, and on save hands over the final values
 * together with the Activity.
 */
package uk.co.galvibex.walletui.addcard.mvp.presenters;

import android.app.Activity;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.walletui.addcard.mvp.views.WalletAddCardView;

public interface WalletAddCardPresenter extends MvpPresenter<WalletAddCardView> {

    /**
     * @return the number as it should be shown (formatted)
     */
    String cardNumberChanged(String cardNumber);

    /**
     * @return the expiry date as it should be shown (formatted)
     */
    String expiryDataChanged(String expiry);

    void onSaveCardCheckboxChanged(boolean checked);

    void onSaveClicked(String cardNumber, String expiry, boolean saveCard, Activity activity);
}
