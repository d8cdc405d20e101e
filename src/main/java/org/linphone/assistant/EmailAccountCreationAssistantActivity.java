/*
 * Screen that creates a new account. Username and password watchers show or hide error texts, and
 * Create is enabled only when every field is filled and no error shows. Pressing Create goes to
 * CheckAccountClickListener. creationListener, attached to the shared AccountCreator, creates the
 * account once the username is reported free, then opens the activation code screen. Errors from
 * either step are toasted by showAccountError.
 */
package org.linphone.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.linphone.core.AccountCreator;
import org.linphone.core.AccountCreatorListenerStub;
import org.ringie.R;

/**
 * Creates an account from a username and a password checked as they are typed; the account is
 * then activated with the code it is sent.
 */
public class EmailAccountCreationAssistantActivity extends AccountCreatorHolder {
    TextView usernameError, passwordError, confirmPasswordError;
    EditText usernameField, passwordField, confirmPasswordField;
    Button createButton;
    private final AccountCreatorListenerStub creationListener = new AccountCreatorListenerStub() {
        @Override
        public void onIsAccountExist(AccountCreator creator, AccountCreator.Status status, String response) {
            // A free username leads straight to createAccount; only its immediate status is
            // checked here, and the outcome arrives in onCreateAccount.
            if (status == AccountCreator.Status.AccountNotExist) {
                handleAccountStatus(creator.createAccount());
            } else {
                // Any other status, such as an existing account or a failed request, marks the
                // username unusable before the toast.
                displayInvalidIdentifier(true);
                handleAccountStatus(status);
            }
        }

        @Override
        public void onCreateAccount(AccountCreator creator, AccountCreator.Status status, String response) {
            if (status == AccountCreator.Status.AccountCreated) {
                // No isLinkingVerification extra is added, so validation activates the account
                // itself.
                startActivity(new Intent(EmailAccountCreationAssistantActivity.this, PhoneAccountValidationAssistantActivity.class));
            } else {
                handleAccountStatus(status);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_email_account);
        usernameField = findViewById(R.id.assistant_username);
        passwordField = findViewById(R.id.assistant_password);
        confirmPasswordField = findViewById(R.id.confirm_password);
        usernameError = findViewById(R.id.username_error);
        passwordError = findViewById(R.id.password_error);
        confirmPasswordError = findViewById(R.id.confirm_password_error);
        createButton = findViewById(R.id.assistant_create);
        usernameField.addTextChangedListener(new EmailTextWatcher(this));
        passwordField.addTextChangedListener(new PasswordTextWatcher(this));
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Compares with the password field's current text: the error shows whenever the
                // two differ, and INVISIBLE keeps the layout from shifting.
                confirmPasswordError.setVisibility(s.toString().equals(passwordField.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
                updateValidationState();
            }
        });
        createButton.setOnClickListener(new CheckAccountClickListener(this));
        accountCreator.addListener(creationListener);
        // Run once so that Create starts disabled while the fields are empty.
        updateValidationState();
    }

    @Override
    protected void onDestroy() {
        if (accountCreator != null) {
            accountCreator.removeListener(creationListener);
        }
        super.onDestroy();
    }

    String getUsernameErrorMessage(AccountCreator.UsernameStatus status) {
        switch (status) {
            case TooShort:
                return "Username too short";
            case TooLong:
                return "Username too long";
            case InvalidCharacters:
                return getString(R.string.invalid_characters);
            default:
                // Any other status, including a valid one, gives an empty message.
                return "";
        }
    }

    /** Create is possible once all three fields are typed and none shows an error. */
    void updateValidationState() {
        // Error visibility serves as the validation result, so each watcher must hide its error
        // text once the input is valid, or Create stays disabled.
        createButton.setEnabled(usernameField.length() > 0 && passwordField.length() > 0 && confirmPasswordField.length() > 0
                && usernameError.getVisibility() != View.VISIBLE && passwordError.getVisibility() != View.VISIBLE
                && confirmPasswordError.getVisibility() != View.VISIBLE);
    }

    void displayInvalidIdentifier(boolean invalid) {
        usernameError.setText(invalid ? "This username cannot be used" : "");
        usernameError.setVisibility(invalid ? View.VISIBLE : View.INVISIBLE);
    }

    void handleAccountStatus(AccountCreator.Status status) {
        // RequestOk means the request went out; any other status is shown to the user.
        if (status != AccountCreator.Status.RequestOk) {
            showAccountError(status);
        }
    }
}
