/*
 * Screen that connects an existing account, either by username and password or by recovering it
 * from a phone number. The click listeners and the text watcher given this activity carry out
 * those steps. recoverListener is registered on the shared AccountCreator in onCreate and removed
 * in onDestroy. A successful recovery moves on to the activation code screen.
 */
package org.linphone.assistant;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.linphone.core.AccountCreator;
import org.linphone.core.AccountCreatorListenerStub;
import org.ringie.R;

/**
 * Connects an existing account: with its username and password, or recovered from its phone
 * number, whose activation code is then typed on the validation screen.
 */
public class AccountConnectionAssistantActivity extends AccountCreatorHolder {
    Button connectButton;
    Switch usernameLoginSwitch;
    EditText usernameField, passwordField, phoneNumberField;
    TextView countryText;
    private final AccountCreatorListenerStub recoverListener = new AccountCreatorListenerStub() {
        @Override
        public void onRecoverAccount(AccountCreator creator, AccountCreator.Status status, String response) {
            // Re-enabled on every result, success or failure, so the user can try again.
            connectButton.setEnabled(true);
            // Any status other than RequestOk is shown as a toast by showAccountError.
            if (status == AccountCreator.Status.RequestOk) {
                goNext();
            } else {
                showAccountError(status);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_account_connection);
        connectButton = findViewById(R.id.assistant_connect);
        usernameLoginSwitch = findViewById(R.id.username_login);
        usernameField = findViewById(R.id.assistant_username);
        passwordField = findViewById(R.id.assistant_password);
        phoneNumberField = findViewById(R.id.phone_number);
        countryText = findViewById(R.id.country);
        findViewById(R.id.assistant_back).setOnClickListener(new AccountConnectionBackClickListener(this));
        findViewById(R.id.assistant_next).setOnClickListener(new AccountConnectionNextClickListener(this));
        connectButton.setOnClickListener(new AccountConnectionSubmitListener(this));
        phoneNumberField.addTextChangedListener(new AccountConnectionTextWatcher(this));
        // Switching between username and phone mode rechecks whether Connect may be pressed.
        usernameLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                updateFormState();
            }
        });
        accountCreator.addListener(recoverListener);
        // Sets the button's first state before any input: in phone mode with an empty number it
        // starts disabled.
        updateFormState();
    }

    @Override
    protected void onDestroy() {
        // accountCreator is static and stays null if no Core was running when an assistant screen
        // was created, hence the check.
        if (accountCreator != null) {
            accountCreator.removeListener(recoverListener);
        }
        super.onDestroy();
    }

    /** Connect is possible in username mode, or once a phone number is typed. */
    void updateFormState() {
        connectButton.setEnabled(usernameLoginSwitch.isChecked() || phoneNumberField.getText().length() > 0);
    }

    void goBack() {
        finish();
    }

    /** On to typing the activation code that the recovery sent. */
    void goNext() {
        // No isLinkingVerification extra is added, so the validation screen activates the account
        // rather than an alias.
        startActivity(new android.content.Intent(this, PhoneAccountValidationAssistantActivity.class));
    }
}
