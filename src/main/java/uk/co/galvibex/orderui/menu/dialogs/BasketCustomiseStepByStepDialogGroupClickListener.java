/*
 * Hands every group click in an ExpandableListView to the dialog's handleGroupClick, passing along
 * all four arguments unchanged.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.view.View;
import android.widget.ExpandableListView;

// Lambda
public final class BasketCustomiseStepByStepDialogGroupClickListener
        implements ExpandableListView.OnGroupClickListener {

    public final BasketCustomiseStepByStepDialog dialog;

    public BasketCustomiseStepByStepDialogGroupClickListener(BasketCustomiseStepByStepDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        this.dialog.handleGroupClick(parent, view, groupPosition, id);
        // Returning true marks the click as handled, so the list does not run its own expand or
        // collapse for that group.
        return true;
    }
}
