/*
 * Closes a BasketItemCustomiseDialog when a view is clicked. The dialog is fixed at construction,
 * and the clicked view is ignored.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.view.View;

// Lambda
public final class BasketItemCustomiseDialogDismissClickListener
        implements View.OnClickListener {

    public final BasketItemCustomiseDialog dialog;

    public BasketItemCustomiseDialogDismissClickListener(BasketItemCustomiseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
