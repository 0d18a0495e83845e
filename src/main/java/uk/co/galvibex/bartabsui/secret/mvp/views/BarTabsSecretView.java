/*
 * Lists what the secret screen offers its presenter: showing a SecretViewModel, an
 * increase-trust-tab warning, and navigation to three destinations.
 */
package uk.co.galvibex.bartabsui.secret.mvp.views;

import uk.co.galvibex.bartabsui.secret.models.SecretViewModel;
import uk.co.galvibex.core.mvp.view.MvpView;

public interface BarTabsSecretView extends MvpView {
  
  void updateSecret(SecretViewModel viewModel);
  
  void goToHome();
  
  void showIncreaseTrustTabWarning();
  
  void goToTabIncrease();
  
  void goToBarTabsHome();
}
