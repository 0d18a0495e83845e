/*
 * A compound view that inflates a row of three or four single-character PIN fields plus a delete
 * button, and moves focus between the fields as digits are typed or erased. Text watchers on each
 * field split pasted input across fields, notify the listener and move focus forward, while one
 * backspace handler shared by fields 2 to 4 clears the previous field and moves focus back.
 * Whether field 4 is visible is the one state that sets the PIN length for focus moves,
 * completion, length and the returned PIN. The layout must be inflated and added before any getter
 * runs, because the getters look views up once and cache them.
 */
package uk.co.galvibex.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import uk.co.galvibex.core.R;
import uk.co.galvibex.core.utils.UtilTools;

/**
 * Pin code view with 3 or 4 numbers.
 * 
 */
public class PinCodeView extends FrameLayout {

	/**
	 * Kept from the constructor and used in setup to fetch the input method and layout inflater
	 * services.
	 */
	private Context mContext;
	/**
	 * Called from every field's afterTextChanged; when null, changes are not reported.
	 */
	public OnPincodeChangedListener mListener;
	/**
	 * These start null and are filled on first use by the matching getter, so read them through
	 * the getters rather than directly.
	 */
	public PinCodeEditText mPincode1;
	public PinCodeEditText mPincode2;
	public PinCodeEditText mPincode3;
	public PinCodeEditText mPincode4;
	public ViewStyleableImageView mPinDeleteButton;

	private final int WRAP_WIDTH_PINCODE_VIDEW_LAYOUT = R.layout.galvibex_pincode_edittext;
	private final int FILL_PARENT_PINCODE_VIEW_LAYOUT = R.layout.galvibex_pincode_edittext_fill_parent;
	/**
	 * Stays the wrap-width layout when the view is built without attributes.
	 */
	private int mLayoutId = WRAP_WIDTH_PINCODE_VIDEW_LAYOUT;

	private int pinCode1 = R.id.pincode_edittext_1;
	private int pinCode2 = R.id.pincode_edittext_2;
	private int pinCode3 = R.id.pincode_edittext_3;
	private int pinCode4 = R.id.pincode_edittext_4;
	private int pinDeleteButton = R.id.pincode_delete_button;

	/**
	 * Used to hide the soft keyboard once the last visible field has been filled.
	 */
	private InputMethodManager mInputMethodManager;

	/**
	 * The callback carries no data; a listener reads the current value through getPinCode or
	 * getPinCodeLength.
	 */
	public interface OnPincodeChangedListener {
		public void pinCodeChanged();
	}

	/**
	 * With no attributes, setup does not call updatePINLength, so field 4 keeps whatever
	 * visibility the inflated layout gives it.
	 */
	public PinCodeView(Context context) {
		super(context);
		mContext = context;
		setup(context, null);
	}

	public PinCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		setup(context, attrs);
	}

	public PinCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		setup(context, attrs);
	}

	private void callListener() {
		if (mListener != null) {
			mListener.pinCodeChanged();
		}
	}

	private void disableCutAndPasteControls() {
		// Returning false from onCreateActionMode stops the selection action mode from starting,
		// so no cut, copy or paste menu appears for these fields.
		ActionMode.Callback callback = new ActionMode.Callback() {
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		};

		getPincode1().setCustomSelectionActionModeCallback(callback);
		getPincode2().setCustomSelectionActionModeCallback(callback);
		getPincode3().setCustomSelectionActionModeCallback(callback);
		getPincode4().setCustomSelectionActionModeCallback(callback);

		getPincode1().setTextIsSelectable(false);
		getPincode2().setTextIsSelectable(false);
		getPincode3().setTextIsSelectable(false);
		getPincode4().setTextIsSelectable(false);

		getPincode1().setLongClickable(false);
		getPincode2().setLongClickable(false);
		getPincode3().setLongClickable(false);
		getPincode4().setLongClickable(false);
	}

	/**
	 * Attaches the text watchers to all fields, the click handler to the delete button and the
	 * backspace handler to fields 2 to 4.
	 */
	private void setUpListeners() {

		getPincode1().addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Pasted number into pincode1 field, split across fields
				if(getPincode1().getText().toString().length() > 0 && s.length() > 1) {
					getPincode1().setText(String.valueOf(s.charAt(0)));
					getPincode2().setText(String.valueOf(s.charAt(1)));
				}
			}

			public void afterTextChanged(Editable s) {
				callListener();

				// Focus jumps to the first empty field after this one, which is field 2, then
				// field 3, then field 4 if it is visible; it stays put while field 1 is empty.
				if (getPincode1().getText().toString().isEmpty()) {
					// Empty, nothing to do
				} else {
					// Has a pin entered!
					if (getPincode2().getText().toString().isEmpty()) {
						// Nothing the second number, move focus
						getPincode1().clearFocus();
						getPincode2().requestFocus();
						getPincode2().setSelection(getPincode2().getText().length());
					} else {
						if (getPincode3().getText().toString().isEmpty()) {
							// Nothing the third number, move focus
							getPincode1().clearFocus();
							getPincode3().requestFocus();
							getPincode3().setSelection(getPincode3().getText().length());
						} else {
							// Third has a number, if 4 digits required, update
							// 4th digit focus
							if (getPincode4().getVisibility() == View.VISIBLE) {
								getPincode1().clearFocus();
								getPincode4().requestFocus();
								getPincode4().setSelection(getPincode4().getText().length());
							}
						}
					}
				}
			}
		});

		getPincode2().addTextChangedListener(new TextWatcher() {
			
			// Holds the field's text as it was just before each change.
			public String cvc2Text = null;
			
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            	if(s != null) {
                    cvc2Text = s.toString();
        		}
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Pasted number into cvc2 field, split across fields
				if(getPincode2().getText().toString().length() > 0 && s.length() > 1) {
					getPincode2().setText(String.valueOf(s.charAt(0)));
					getPincode3().setText(String.valueOf(s.charAt(1)));
				}
			}

			public void afterTextChanged(Editable s) {
				callListener();

				// Focus moves to field 3 if it is empty, or otherwise to field 4 when it is
				// visible.
				if (getPincode2().getText().toString().isEmpty()) {
					// Empty, nothing to do
				} else {
					// Has a pin entered!
					if (getPincode3().getText().toString().isEmpty()) {
						// Nothing the third number, move focus
						getPincode2().clearFocus();
						getPincode3().requestFocus();
						getPincode3().setSelection(getPincode3().getText().length());
					} else {
						// Third has a number, if 4 digits required, update 4th
						// digit focus
						if (getPincode4().getVisibility() == View.VISIBLE) {
							getPincode2().clearFocus();
							getPincode4().requestFocus();
							getPincode4().setSelection(getPincode4().getText().length());
						}
					}
				}
			}
		});

		getPincode3().addTextChangedListener(new TextWatcher() {
			
			public String cvc3Text = null;
			
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				if(s != null) {
		        	cvc3Text = s.toString();
		    	}
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// In four-digit mode the two characters are split between fields 3 and 4. In
				// three-digit mode only the second character is kept, so typing "9" at the end of
				// a field holding "4" gives "49", which then becomes "9".
				if(getPincode3().getText().toString().length() > 0 && s.length() > 1) {
					if (getPincode4().getVisibility() == View.VISIBLE) {
						getPincode3().setText(String.valueOf(s.charAt(0)));
						getPincode4().setText(String.valueOf(s.charAt(1)));
					} else {
						getPincode3().setText(String.valueOf(s.charAt(1)));
					}
					
				}
			}

			public void afterTextChanged(Editable s) {
				callListener();

				// Field 3 is the last field when field 4 is gone, so filling it hides the
				// keyboard; otherwise focus moves on to field 4.
				if (getPincode3().getText().toString().isEmpty()) {
					// Empty, nothing to do
				} else {
					if (getPincode4().getVisibility() == View.VISIBLE) {
						// Third has a number, if 4 digits required, update 4th
						// digit focus
						getPincode3().clearFocus();
						getPincode4().requestFocus();
						getPincode4().setSelection(getPincode4().getText().length());
					}
					if (getPincode4().getVisibility() == View.GONE) {
						mInputMethodManager.hideSoftInputFromWindow(getPincode4().getWindowToken(), 0);
					}
				}
			}
		});

		// The field 4 watcher is attached only if field 4 is visible when this method runs, so
		// visibility must be set before listeners are set up.
		if (getPincode4().getVisibility() == View.VISIBLE) {
			getPincode4().addTextChangedListener(new TextWatcher() {
				public String cvc4Text = null;
				
				public void beforeTextChanged(CharSequence s, int start, int before, int count) {
	            	if(s != null) {
	                	cvc4Text = s.toString();
	            	}
				}
	
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					// Field 4 has no field after it, so a second character replaces the first: "2"
					// followed by "7" at the end becomes "7".
					if(getPincode4().getText().toString().length() > 0 && s.length() > 1) {
						getPincode4().setText(String.valueOf(s.charAt(1)));
					}
				}
	
				public void afterTextChanged(Editable s) {
					callListener();
	
					// isPinComplete also moves focus to field 4 when every field holds a digit.
					if (isPinComplete()) {
						// Pin is filled out, hide the keyboard
						mInputMethodManager.hideSoftInputFromWindow(getPincode4().getWindowToken(), 0);
					}
				}
			});
		}

		// Clears all four fields, whether field 4 is visible or not, and then returns focus to
		// field 1.
		getPinDeleteButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPincode1().setText("");
				getPincode2().setText("");
				getPincode3().setText("");
				getPincode4().setText("");
				getPincode1().requestFocus();
			}
		});

		// Fields are checked from 4 down to 2. The first focused field that is empty, or holds one
		// character with the cursor before it, clears the field before it and hands focus back.
		// For example, backspace in an empty field 3 clears field 2 and moves the cursor to the
		// end of field 2. Field 1 has nothing before it, so it gets no handler.
		PinCodeEditText.OnBackSpacePressedListener backButtonPressedlistener = new PinCodeEditText.OnBackSpacePressedListener() {
			@Override
			public void onBackSpacePressed() {
				
				if ((getPincode4().hasFocus() && getPincode4().getText().toString().equals(""))
						|| getPincode4().hasFocus() && getPincode4().getText().length() == 1 && getPincode4().getSelectionStart() == 0) {
					// clearIndividualNumber leaves hidden fields alone, so only visible fields are
					// cleared.
					clearIndividualNumber(getPincode3());
					getPincode4().clearFocus();
					getPincode3().requestFocus();
					getPincode3().setSelection(getPincode3().getText().length());
					
				} else if((getPincode3().hasFocus() && getPincode3().getText().toString().equals(""))
						|| getPincode3().hasFocus() && getPincode3().getText().length() == 1 && getPincode3().getSelectionStart() == 0) {
					clearIndividualNumber(getPincode2());
					getPincode3().clearFocus();
					getPincode2().requestFocus();
					getPincode2().setSelection(getPincode2().getText().length());
					
				} else if ((getPincode2().hasFocus() && getPincode2().getText().toString().equals(""))
						|| getPincode2().hasFocus() && getPincode2().getText().length() == 1 && getPincode2().getSelectionStart() == 0) {
					
					clearIndividualNumber(getPincode1());
					getPincode2().clearFocus();
					getPincode1().requestFocus();
					getPincode1().setSelection(getPincode1().getText().length());
				}
			}
		};

		getPincode2().setOnBackSpacePressedListener(backButtonPressedlistener);
		getPincode3().setOnBackSpacePressedListener(backButtonPressedlistener);
		getPincode4().setOnBackSpacePressedListener(backButtonPressedlistener);
	}

	private void setup(Context context, AttributeSet attrs) {

		if (context != null) {

			if (attrs != null) {
				// The fill-width attribute is read before inflating because it chooses which
				// layout is inflated; it defaults to false, which gives the wrap-width layout.
				TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PinCodeView);
				boolean fyPinCodeViewFillWidth = typedArray.getBoolean(R.styleable.PinCodeView_fpPinCodeViewFillWidth,
						false);
				if (fyPinCodeViewFillWidth == true) {
					mLayoutId = FILL_PARENT_PINCODE_VIEW_LAYOUT;
				} else {
					if (fyPinCodeViewFillWidth == true) {
						mLayoutId = FILL_PARENT_PINCODE_VIEW_LAYOUT;
					} else {
						mLayoutId = WRAP_WIDTH_PINCODE_VIDEW_LAYOUT;
					}
				}
			}

			mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated without a parent and then added as this frame's only child.
			View view = mInflater.inflate(mLayoutId, null, false);

			addView(view);

			if (attrs != null) {
				TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PinCodeView);
				// When the attribute is absent, the field count defaults to 3, which hides field
				// 4.
				int pinCodeViews = typedArray.getInt(R.styleable.PinCodeView_fpPinCodeViews, 3);
				typedArray.recycle();
				updatePINLength(pinCodeViews);
			}

			setUpListeners();

			// On API 26 and above, autofill is turned off for all four fields so the system does
			// not offer to fill in PIN digits.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				getPincode1().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
				getPincode2().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
				getPincode3().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
				getPincode4().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);

			}
		}
	}

	/**
	 * A count of 3 hides field 4, and any other value shows it. For example, 6 is logged at debug
	 * level and treated as 4. Listeners are set up again after each change so the field 4 watcher
	 * matches its new visibility.
	 */
	private void updatePINLength(int newPinCodeViews) {

		if (newPinCodeViews == 3) {
			getPincode4().setVisibility(View.GONE);
			setUpListeners();
		} else if (newPinCodeViews == 4) {
			getPincode4().setVisibility(View.VISIBLE);
			setUpListeners();
		} else {
			// Default to 4, log warning...
			Log.d(PinCodeView.class.getSimpleName(),
					"You set fpPinCodeViews to " + newPinCodeViews + ", which isn't supported. Defaulted to 4.");
			getPincode4().setVisibility(View.VISIBLE);
			setUpListeners();
		}
	}

	public void clearIndividualNumber(PinCodeEditText pinCodeEditText) {
		// A null or hidden field is ignored.
		if (pinCodeEditText != null && pinCodeEditText.getVisibility() == View.VISIBLE) {
			pinCodeEditText.setText("");
		}
	}

	/**
	 * Clears pin numbers
	 */
	public void clearPinNumbers() {
		// Unlike the delete button, this clears field 4 only when it is visible.
		getPincode1().setText("");
		getPincode2().setText("");
		getPincode3().setText("");
		if (getPincode4().getVisibility() == View.VISIBLE) {
			getPincode4().setText("");
		}
		// Set the focus for the first pincode
		getPincode1().requestFocus();
	}

	/**
	 * Gets the Pincode1 Edittext reference
	 * 
	 * @return Pin code EditText reference
	 */
	public PinCodeEditText getPincode1() {
		// The lookup runs only while the cached field is null. It returns null if the inflated
		// layout has no view with this id.
		if (mPincode1 == null) {
			mPincode1 = (PinCodeEditText) findViewById(pinCode1);
		}
		return mPincode1;
	}

	/**
	 * Gets the current entered pin code, if no pin or pin is incomplete a blank
	 * string is returned
	 * 
	 * @return pincode string or blank string if no valid pin is entered
	 */
	public String getPinCode() {

		// Returns the digits joined in field order only when isPinComplete is true, so "1", "2",
		// "3" in three-digit mode gives "123" and a partly filled PIN gives "". The completion
		// check can move focus as a side effect.
		if (getPincode4().getVisibility() == View.VISIBLE) {
			if (isPinComplete()) {
				return getPincode1().getText().toString() + getPincode2().getText().toString()
						+ getPincode3().getText().toString() + getPincode4().getText().toString();
			} else {
				return "";
			}

		} else {
			if (isPinComplete()) {
				return getPincode1().getText().toString() + getPincode2().getText().toString()
						+ getPincode3().getText().toString();
			} else {
				return "";
			}
		}
	}

	/**
	 * Gets the current entered pin code length, doesn't take into account if
	 * pin is complete, only pin length entered, thus if user enterers first two
	 * digits of a 4 digit pin, a length of 2 is returned
	 *
	 * @return length of current pin entered, which doesnt mean the pin is
	 *         complete or correct
	 */
	public int getPinCodeLength() {
		// Counts characters across the visible fields only. With "4" and "2" entered in a
		// four-field view, the result is 2.
		return getPincode4().getVisibility() == View.VISIBLE
				?
				(getPincode1().getText().toString() + getPincode2().getText().toString()
						+ getPincode3().getText().toString() + getPincode4().getText().toString()).length()
				:
				(getPincode1().getText().toString() + getPincode2().getText().toString()
						+ getPincode3().getText().toString()).length()
		;
	}

	public ViewStyleableImageView getPinDeleteButton() {
		if (mPinDeleteButton == null) {
			mPinDeleteButton = (ViewStyleableImageView) findViewById(pinDeleteButton);
		}
		return mPinDeleteButton;
	}

	/**
	 * Gets the Pincode2 Edittext reference
	 * 
	 * @return Pin code EditText reference
	 */
	public PinCodeEditText getPincode2() {
		if (mPincode2 == null) {
			mPincode2 = (PinCodeEditText) findViewById(pinCode2);
		}
		return mPincode2;
	}

	/**
	 * Gets the Pincode3 Edittext reference
	 * 
	 * @return Pin code EditText reference
	 */
	public PinCodeEditText getPincode3() {
		if (mPincode3 == null) {
			mPincode3 = (PinCodeEditText) findViewById(pinCode3);
		}
		return mPincode3;
	}

	/**
	 * Gets the Pincode4 Edittext reference
	 * 
	 * @return Pin code EditText reference
	 */
	public PinCodeEditText getPincode4() {
		if (mPincode4 == null) {
			mPincode4 = (PinCodeEditText) findViewById(pinCode4);
		}
		return mPincode4;
	}

	/**
	 * Used to hide the keyboard
	 * 
	 * @param activity
	 */
	public void hideKeyboard(Activity activity) {
		UtilTools.hideKeyboard(activity, getPincode1());
	}

	/**
	 * Determines if pin is complete
	 * 
	 * @return true if pin is complete, false if not
	 */
	public boolean isPinComplete() {

		// A field counts as filled only when it holds exactly one character. On success, focus and
		// the cursor move to the end of the last visible field, so every call, including those
		// from getPinCode and the field 4 watcher, can move focus.
		if (getPincode4().getVisibility() == View.VISIBLE) {
			// 4 Digit pin
			if (getPincode1().getText().length() == 1 && getPincode2().getText().length() == 1
					&& getPincode3().getText().length() == 1 && getPincode4().getText().length() == 1) {
				// 4 digits are entered, focus the final one
				getPincode4().requestFocus();
				getPincode4().setSelection(getPincode4().getText().toString().length());
				return true;
			} else {
				return false;
			}
		} else {
			// 3 digit pin
			if (getPincode1().getText().length() == 1 && getPincode2().getText().length() == 1
					&& getPincode3().getText().length() == 1) {
				// 3 digits are entered, focus the final one
				getPincode3().requestFocus();
				getPincode3().setSelection(getPincode3().getText().toString().length());
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Sets the delete button drawable
	 * 
	 * @param drawableRes
	 *            Drawable resource
	 */
	public void setDeleteButtonDrawable(int drawableRes) {
		// The button is made visible first, so setting a drawable also reveals the button.
		getPinDeleteButton().setVisibility(VISIBLE);
		getPinDeleteButton().setImageResource(drawableRes);
	}

	/**
	 * Sets the length of the pin entry
	 * 
	 * @param length
	 */
	public void setPINLength(int length) {
		// Follows the same rule as updatePINLength: 3 hides field 4, and any other value shows it.
		updatePINLength(length);
	}

	/**
	 * Sets the default pin
	 * 
	 * @param pinCode
	 */
	public void setPinViewValues(String pinCode) {

		// Characters are copied one per field from the start of the string. A null string does
		// nothing, and characters after the fourth are ignored. A shorter string leaves the later
		// fields unchanged, so "12" sets only fields 1 and 2. The fourth character is written even
		// when field 4 is hidden, and each setText fires that field's watchers, which move focus
		// and call the listener.
		if (pinCode != null) {

			if ((pinCode.length() > 0) && (getPincode1() != null)) {
				getPincode1().setText(pinCode.substring(0, 1));
			}

			if ((pinCode.length() > 1) && (getPincode2() != null)) {
				getPincode2().setText(pinCode.substring(1, 2));
			}

			if ((pinCode.length() > 2) && (getPincode3() != null)) {
				getPincode3().setText(pinCode.substring(2, 3));
			}

			if ((pinCode.length() > 3) && (getPincode4() != null)) {
				getPincode4().setText(pinCode.substring(3, 4));
			}
		}
	}

	/**
	 * Sets the listener which is called when pin view changes
	 * 
	 * @param onPincodeChangedListener
	 */
	public void setPincodeChangedListener(OnPincodeChangedListener onPincodeChangedListener) {
		// Replaces any earlier listener; passing null stops notifications.
		this.mListener = onPincodeChangedListener;
	}

}
