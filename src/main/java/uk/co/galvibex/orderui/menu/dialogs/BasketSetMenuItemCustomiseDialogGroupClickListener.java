/*
 * Hands every group click in an ExpandableListView to the dialog's handleGroupClick, passing along
 * all four arguments unchanged.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.view.View;
import android.widget.ExpandableListView;

// Lambda
public final class BasketSetMenuItemCustomiseDialogGroupClickListener
        implements ExpandableListView.OnGroupClickListener {

    public final BasketSetMenuItemCustomiseDialog dialog;

    public BasketSetMenuItemCustomiseDialogGroupClickListener(BasketSetMenuItemCustomiseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        this.dialog.handleGroupClick(parent, view, groupPosition, id);
        // Returning true consumes the click, so the list does not also expand or collapse the
        // group itself.
        return true;
    }
}
