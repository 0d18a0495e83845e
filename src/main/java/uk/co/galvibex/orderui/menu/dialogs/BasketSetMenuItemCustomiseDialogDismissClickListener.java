/*
 * Closes a BasketSetMenuItemCustomiseDialog when a view is clicked. The dialog is fixed at
 * construction, and the clicked view is ignored.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.view.View;

// Lambda
public final class BasketSetMenuItemCustomiseDialogDismissClickListener
        implements View.OnClickListener {

    public final BasketSetMenuItemCustomiseDialog dialog;

    public BasketSetMenuItemCustomiseDialogDismissClickListener(BasketSetMenuItemCustomiseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
