/*
 * Single callback the terms dialog uses when the user accepts the current terms.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.presenters;

import uk.co.galvibex.core.mvp.presenters.MvpPresenter;
import uk.co.galvibex.flypayaccountui.auth.mvp.views.TermsAndConditionsDialogView;

public interface TermsAndConditionsDialogPresenter extends MvpPresenter<TermsAndConditionsDialogView> {

    void userWantsToUpdateTermsAndConditions();
}
