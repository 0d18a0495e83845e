/*
 * Lets the user type a promotion code, sends it through the SDK and shows the result in a toast.
 * newInstance puts the title and display attributes into the arguments bundle, and onCreate reads
 * them back and builds the result listener. onViewCreated wires the submit button, which a text
 * watcher enables only while the editor has text. onDestroyView drops the editor reference.
 * Submitting shows progress, and the listener hides progress and the keyboard before showing the
 * toast.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.BundleUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewEnablingTextWatcher;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;

public class PromotionFragment extends BaseFragment {

    /**
     * Keys carry the class name as a prefix so they cannot clash with other argument keys.
     */
    private static final String KEY_TITLE = PromotionFragment.class.getName() + ".title";
    private static final String KEY_DISPLAYATTRIBUTES = PromotionFragment.class.getName() + ".displayAttributes";
	private EditText mPromoCodeEditor;
    private String actionBarTitle;
	private FragmentMessageListener<PromotionCodeResultMessage> listener;

    public static PromotionFragment newInstance(String actionBarTitle, DisplayAttributes displayAttributes) {
        PromotionFragment fragment = new PromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, actionBarTitle);
        bundle.putParcelable(KEY_DISPLAYATTRIBUTES, displayAttributes);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends the editor text as typed, without trimming; it needs the editor set in onViewCreated.
     */
    private void processPromoCode() {
        String promoCode = this.mPromoCodeEditor.getText().toString();
        showProgress();
        getSdk().postPromotionCode(listener, promoCode);
    }

	@Override
    public String getActionBarTitle() {
        // A null title, as when none was passed to newInstance, falls back to the themed default.
        return this.actionBarTitle == null? getThemeString(R.string.EE_PROMOTION_CODE_TITLE) : this.actionBarTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBarTitle = BundleUtils.nullSafe(getArguments()).getString(KEY_TITLE);
        this.displayAttributes = BundleUtils.nullSafe(getArguments()).getParcelable(KEY_DISPLAYATTRIBUTES);
        // The listener is tied to this fragment. A success toast uses the themed string, while a
        // failure toast uses the plain resource.
        this.listener = new FragmentMessageListener<PromotionCodeResultMessage>(this) {
			@Override
			public void handleOnMessage(PromotionCodeResultMessage message) {
                hideProgress();
                hideKeyboard();
                if (message.getType() == PromotionCodeResultMessage.Type.SUCCESS) {
                    ViewUtils.shortToast(getThemeString(R.string
                                    .EE_PROMOTION_CODE_SUCCESS),
                            getContext());
				} else {
					ViewUtils.shortToast(R.string.EE_PROMOTION_CODE_FAILED,getContext());
				}
			}
        };
	}

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_promo_code, viewGroup, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the editor with its view, since the text watcher and processPromoCode read it
		// through this field.
		this.mPromoCodeEditor = null;
	}

	@Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button mButton = (Button) view
                .findViewById(R.id.fragment_promo_code_submit_button);
        mButton.setOnClickListener(view1 -> processPromoCode());
        this.mPromoCodeEditor = view.findViewById(R.id.fragment_promo_code_editor);
		this.mPromoCodeEditor.setHintTextColor(ThemeHolder.Companion.get(view.getContext()).color(ThemeHolder.ThemeColor.primary));
		// Reads the editor through the field instead of the given text, and enables the button
		// only when TextUtils.isEmptyOrNull reports it non-empty.
		this.mPromoCodeEditor.addTextChangedListener(new ViewEnablingTextWatcher(mButton) {
			@Override
			public boolean shouldEnable(CharSequence s) {
                return !TextUtils.isEmptyOrNull(PromotionFragment.this.mPromoCodeEditor);
			}
		});

	}

    /**
     * Lets the host show a not-logged-in dialog, passing a listener for the user's choice.
     */
    public interface PromotionFragmentNavigator {

        void onPromotionFragmentShowNotLoggedInDialog(DialogMultipleChoiceListener l);
    }
}
