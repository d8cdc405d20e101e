/*
 * Hides the soft keyboard for the window of the currently focused view whenever focus changes on
 * the watched view, whether focus is gained or lost.
 */
package org.linphone.navigation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnFocusListener implements View.OnFocusChangeListener {
    final DialerFragment fragment;
    HideKeyboardOnFocusListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // If the fragment has no activity, or nothing currently has focus, the resulting exception
        // is caught and printed, and the keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
