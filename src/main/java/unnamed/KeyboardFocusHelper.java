package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.ViewUtils;

/**
 * Helpers to show the keyboard for a view and to hide it when focus leaves a group of edit texts.
 */
public abstract class KeyboardFocusHelper {

    /** Requests focus for the view and shows the keyboard. */
    public static void requestFocusWithKeyboard(final View editText) {
        ViewUtils.requestFocusAndShowKeyboard(editText, false);
    }

    /**
     * Sets focus change listeners on the editTexts that hide the keyboard when none of them has
     * focus.
     *
     * @param editTexts List of EditText views to set focus change listeners.
     */
    public static void hideKeyboardOnFocusLoss(EditText... editTexts) {
        // With no fields there is no listener to set and no first field to post to.
        if (editTexts.length == 0) {
            return;
        }

        // One shared listener checks every field, so moving focus between two of them keeps the
        // keyboard open.
        View.OnFocusChangeListener onFocusChangeListener =
                (View v, boolean hasFocus) -> {
                    for (EditText editText : editTexts) {
                        if (editText.hasFocus()) {
                            // Another field in the group still has focus, so the keyboard stays.
                            return;
                        }
                    }
                    // None of the fields has focus any more.
                    ViewUtils.hideKeyboard(v, false);
                };

        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener(onFocusChangeListener);
        }

        // Post a delayed task for the first field.
        View view = editTexts[0];
        // Runs after a 100 ms delay, so it happens after the current layout pass for the first
        // field.
        view.postDelayed(new ViewRunnable(view, 1), 100L);
    }
}
