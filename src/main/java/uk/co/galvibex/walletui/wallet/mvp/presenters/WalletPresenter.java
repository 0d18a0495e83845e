/*
 * Presenter contract for the wallet screen, driving a two-step card-adding flow: load, then
 * finish.
 */
package uk.co.galvibex.walletui.wallet.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.walletui.wallet.mvp.views.WalletView;

public interface WalletPresenter extends MvpPresenter<WalletView> {

  void finishAddCardBarclays();

  void loadBarclayView();
}
