/*
 * Auto-complete text field that can fill its dropdown from AccountProvider's account strings and
 * can empty its text through clear.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import uk.co.galvibex.core.utils.AccountProvider;

/**
 * Auto-complete field of the framework's pages; it can offer the device's e-mail accounts.
 */
public class ViewStyleableClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public ViewStyleableClearableAutoCompleteTextView(Context context) {
        super(context);
    }

    public ViewStyleableClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewStyleableClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupDropdownAccounts(Context context) {
        // The list is read once, when this is called; accounts added later appear only after
        // calling it again.
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line,
                AccountProvider.getAccountsToStringList(context)));
        // A threshold of 1 shows matching suggestions as soon as one character is typed.
        setThreshold(1);
    }

    public void clear() {
        setText("");
    }
}
