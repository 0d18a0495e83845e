/*
 * Feedback dialog whose layout is built in code: a title, a multi-line text box of at least three
 * lines and a send button, stacked vertically. Pressing send trims the text. If anything remains,
 * it closes the dialog and passes the trimmed text to the listener.
 */
package uk.co.galvibex.coreui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.coreui.R;

/**
 * Asks the user for a feedback message and hands it to the listener (an empty one is not sent).
 */
public class DialogLeaveFeedback extends Dialog {

    public interface FeedbackListener {
        void onFeedback(String message);
    }

    public DialogLeaveFeedback(Activity activity, FeedbackListener listener) {
        super(activity);
        // 16 dp of padding on every side, converted to pixels because setPadding takes pixels.
        int padding = (int) UtilTools.convertDpToPixel(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(R.string.coreui_leave_feedback_title);
        title.setTextSize(18);
        EditText message = new EditText(activity);
        message.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        message.setMinLines(3);
        Button send = new Button(activity);
        send.setText(R.string.coreui_leave_feedback_send);
        send.setOnClickListener(v -> {
            String text = message.getText().toString().trim();
            // Blank or whitespace-only input leaves the dialog open and calls nothing.
            if (!text.isEmpty()) {
                // The dialog is dismissed before the listener runs, so it is already closing when
                // the message is handled.
                dismiss();
                listener.onFeedback(text);
            }
        });
        root.addView(title);
        root.addView(message);
        root.addView(send);
        setContentView(root);
    }
}
