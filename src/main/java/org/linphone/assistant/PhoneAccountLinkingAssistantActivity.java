/*
 * Screen that links a phone number to the account. A country picker dialog fills the field with
 * "+" and the chosen calling code, and a text watcher keeps Next enabled only for a number that
 * starts with a known code. goNext splits the number into code and local part, asks the
 * AccountCreator to link it and opens the validation screen in linking mode.
 */
package org.linphone.assistant;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.linphone.core.AccountCreator;
import org.linphone.core.DialPlan;
import org.ringie.R;

/**
 * Links a phone number, "+" and calling code first, to the account; the code then sent to it is
 * typed on the validation screen.
 */
public class PhoneAccountLinkingAssistantActivity extends AccountCreatorHolder implements CountryPickerView.DialPlanSelectListener {
    TextView countryText;
    EditText phoneNumberField;
    Button nextButton;
    private AlertDialog countryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_phone_linking);
        countryText = findViewById(R.id.country);
        phoneNumberField = findViewById(R.id.phone_number);
        nextButton = findViewById(R.id.assistant_next);
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneAccountLinkingAssistantActivity activity = PhoneAccountLinkingAssistantActivity.this;
                countryDialog = new AlertDialog.Builder(activity).setView(new CountryPickerView(activity, activity).createView()).create();
                countryDialog.show();
            }
        });
        phoneNumberField.addTextChangedListener(new PhoneLinkingTextWatcher(this));
        findViewById(R.id.assistant_back).setOnClickListener(new PhoneLinkingBackClickListener(this));
        nextButton.setOnClickListener(new PhoneLinkingNextClickListener(this));
        updateFormState();
    }

    @Override
    public void onPlanSelected(DialPlan dialPlan) {
        // countryDialog was set by the country click before the picker could call back, so it is
        // set here.
        countryDialog.dismiss();
        countryText.setText(dialPlan.getCountry());
        // Replaces whatever was typed with "+" and the code, with the cursor placed after it,
        // ready for the rest of the number.
        phoneNumberField.setText("+" + dialPlan.getCountryCallingCode());
        phoneNumberField.setSelection(phoneNumberField.length());
    }

    private String digits() {
        String number = phoneNumberField.getText().toString();
        // Drops one leading "+", so "+44123" gives "44123"; a number without "+" is used as typed.
        return number.startsWith("+") ? number.substring(1) : number;
    }

    /** Next is possible once the number starts with a known calling code and has digits after it. */
    void updateFormState() {
        DialPlan plan = findDialPlan(digits());
        // Needs digits beyond the code: "+44" gives 2 > 2 and stays disabled, while "+4412" gives
        // 4 > 2 and is enabled.
        nextButton.setEnabled(plan != null && digits().length() > plan.getCountryCallingCode().length());
    }

    void goBack() {
        finish();
    }

    void goNext() {
        DialPlan plan = findDialPlan(digits());
        // Relies on Next having been enabled, so plan is not null; "+447700" is sent as number
        // "7700" with code "44".
        AccountCreator.Status status = accountCreator.setPhoneNumber(digits().substring(plan.getCountryCallingCode().length()), plan.getCountryCallingCode());
        if (status == AccountCreator.Status.RequestOk) {
            // Linking is asked for only if the number was accepted; either failing status is shown
            // by showAccountError.
            status = accountCreator.linkAccount();
        }
        if (status == AccountCreator.Status.RequestOk) {
            startActivity(new Intent(this, PhoneAccountValidationAssistantActivity.class).putExtra("isLinkingVerification", true));
        } else {
            showAccountError(status);
        }
    }
}
