/*
 * Handles a list item click by storing the clicked position as the fragment's selected position
 * and then clicking the dismiss button. The button's listener then runs with that position already
 * available through getValue.
 */
package uk.co.galvibex.orderui.confirmation.mvp.dialogs;

import android.view.View;
import android.widget.AdapterView;

import uk.co.galvibex.core.views.ProgressButtonView;

class NumberPickerItemClickListener implements AdapterView.OnItemClickListener {

	final private NumberPickerDialogFragment fragment;
	final private ProgressButtonView dismissButton;

	NumberPickerItemClickListener(final NumberPickerDialogFragment fragment, final ProgressButtonView dismissButton) {
		this.fragment = fragment;
		this.dismissButton = dismissButton;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		fragment.numberPickerPosition = position;
		dismissButton.performClick();

	}

}
