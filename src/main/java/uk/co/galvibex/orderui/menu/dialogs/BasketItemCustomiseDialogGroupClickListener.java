/*
 * Hands every group click in an ExpandableListView to the dialog's handleGroupClick, passing along
 * all four arguments unchanged.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.view.View;
import android.widget.ExpandableListView;

// Lambda
public final class BasketItemCustomiseDialogGroupClickListener
        implements ExpandableListView.OnGroupClickListener {

    public final BasketItemCustomiseDialog dialog;

    public BasketItemCustomiseDialogGroupClickListener(BasketItemCustomiseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        this.dialog.handleGroupClick(parent, view, groupPosition, id);
        // Returning true consumes the click, so the list's default expand or collapse for that
        // group does not happen.
        return true;
    }
}
