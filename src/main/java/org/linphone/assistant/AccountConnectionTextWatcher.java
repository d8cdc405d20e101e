/*
 * Watches the phone number field on the account connection screen. After each edit it shows the
 * country of the matching dial plan and refreshes the form state.
 */
package org.linphone.assistant;

import android.text.Editable;
import android.text.TextWatcher;

import org.linphone.core.DialPlan;

/**
 * Text watcher listener for account connection assistant activity number field
 */
class AccountConnectionTextWatcher implements TextWatcher {
    final AccountConnectionAssistantActivity activity;

    AccountConnectionTextWatcher(AccountConnectionAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();

        // A leading plus is dropped before the lookup, so "+33" and "33" search with the same
        // digits.
        if (content.startsWith("+")) {
            content = content.substring(1);
        }

        DialPlan dialPlan = activity.findDialPlan(content);
        // With no matching plan the country label keeps its previous text.
        if (dialPlan != null) {
            activity.countryText.setText(dialPlan.getCountry());
        }
        // The form state is refreshed after every edit, whether or not a plan matched.
        activity.updateFormState();
    }
}
