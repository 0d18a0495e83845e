/*
 * Shows a dialog with a title, a message, an optional wheel of string choices and a dismiss
 * button, and exposes the chosen wheel position through getValue. Callers set the title, message,
 * items and button listener before the view is built, because onCreateView reads these fields only
 * once. The picker writes each change into numberPickerPosition, which getValue returns. Cancel
 * and dismiss are passed on to an optional GBKDialogInterface, but dismiss only while the host
 * activity exists and is not finishing.
 */
package uk.co.galvibex.orderui.confirmation.mvp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import uk.co.galvibex.core.views.GalvibexActionbarView;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.orderui.R;

public class NumberPickerDialogFragment extends DialogFragment {

	/**
	 * Defaults are empty strings, and the setters turn null into "", so the title and description
	 * views never receive null.
	 */
	public String mTitle = "", mMessage = "";
	/**
	 * An empty array hides the picker in onCreateView.
	 */
	public String[] items = new String[0] ;

	/**
	 * Applied in onCreateDialog through setCancelable.
	 */
	public boolean mCancel;
	public View.OnClickListener listener;
	public GBKDialogInterface mInterface = null;

	/**
	 * Zero-based index into items. setNumberPicker sets its starting value, the picker's change
	 * listener updates it, and getValue or an item click listener reads it.
	 */
	public int numberPickerPosition = 0;

	/**
	 * The cancelable flag is kept only in a field, not in the fragment arguments.
	 */
	public static NumberPickerDialogFragment getNewInstance( boolean cancelable ) {
		final NumberPickerDialogFragment frag = new NumberPickerDialogFragment();
		frag.mCancel = cancelable;
		return frag;
	}

	public void addDialogInterface( GBKDialogInterface dialogInterface ) {
		mInterface = dialogInterface;
	}

	public void setOnClickListener( View.OnClickListener l ) {
		listener = l;
	}

	public int getValue() {
		return numberPickerPosition;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		super.onCancel( dialog );
		if( mInterface != null ) {
			mInterface.onCancel();
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		final Dialog dialog = super.onCreateDialog( savedInstanceState );
		// Removes the platform title bar so only the layout's own title view shows. This must
		// happen before the dialog's content view is set, which the fragment does after
		// onCreateView.
		dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		setCancelable( mCancel );
		return dialog;
	}


	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		final View rootView = inflater.inflate( R.layout.fp_orderui_numberpicker_dialog, container );

		// Dialog
		final GalvibexActionbarView title = rootView.findViewById( R.id.detail_dialog_title );
		final ViewStyleableTextView desc = rootView.findViewById( R.id.detail_dialog_desc_tv_1 );
		final ProgressButtonView dismissButton = rootView.findViewById( R.id.detail_dialog_dismiss_button );

		final NumberPicker numberPicker = rootView.findViewById(R.id.detail_dialog_number_picker);

		final ListView listView = rootView.findViewById(R.id.detail_dialog_list_view);
		// The layout may not contain a list view, so the touch handling is added only when one is
		// found.
		if (listView != null)
		{
			// Stops the parent from intercepting touches so the list can scroll inside a scrolling
			// parent. Returning false still lets the list handle the event itself.
			listView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Disallow the touch request for parent scroll on touch of child view
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
		}

		title.setTitle( mTitle );
		title.setCloseImageOnClick( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dismiss();
			}
		} );

		desc.setText( mMessage );


		// The default button only closes the dialog. A custom listener replaces that, so it must
		// dismiss the dialog itself, as the slots subclass does.
		if( listener == null ) {
			dismissButton.setOnClick( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					dismiss();
				}
			} );
		} else {
			dismissButton.setOnClick( listener );
		}

		// The picker is shown only when there is at least one item. Otherwise it is hidden and
		// getValue returns the position given to setNumberPicker.
		if ( 0 < items.length ) {
			// Keeps the picker's inner text field from taking focus, so the value cannot be typed
			// and no keyboard opens.
			numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			numberPicker.setVisibility(View.VISIBLE);

			// The displayed values are set before the range. With three items the range is 0..2,
			// and value 1 shows items[1].
			numberPicker.setDisplayedValues( items );
			numberPicker.setMinValue(0);
			numberPicker.setMaxValue(items.length-1);
			// Without wrapping, scrolling stops at the first and last items instead of cycling
			// around.
			numberPicker.setWrapSelectorWheel(false);
			// Restores the position set by setNumberPicker or by the last change.
			numberPicker.setValue(numberPickerPosition);

			numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
			{
			    @Override
			    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			    {
				    // Remember the newly selected position
				    numberPickerPosition = newVal;
			    }
			});

		}else{
			numberPicker.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onDismiss( DialogInterface dialog ) {
		super.onDismiss( dialog );
		if( mInterface == null )
		{
			return;
		}
		// Skips the callback when the dialog closes because the host activity is going away.
		if( getActivity() != null && !getActivity().isFinishing() )
		{
			mInterface.onDismiss();
		}
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		// Don't save anything
	}

	public void setMessage( String message ) {

		this.mMessage = message;
		if( message == null ) {
			this.mMessage = "";
		}
	}

	public void setTitle( String title ) {
		this.mTitle = title;
		if( title == null ) {
			this.mTitle = "";
		}
	}

	public void setNumberPicker( String[] items, int selectedItem ) {
		// Copies the array so later changes to the caller's array do not alter the choices shown.
		this.items = items.clone();
		this.numberPickerPosition = selectedItem;
	}

	/**
	 * Host hooks for cancel and dismiss. onDismiss is called only while the activity is still
	 * active.
	 */
	public interface GBKDialogInterface {


		public void onCancel();

		public void onDismiss();
	}
}
