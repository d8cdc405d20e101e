/*
 * Screen that sends the typed activation code through the shared AccountCreator. With the
 * isLinkingVerification extra it activates the linked phone number as an alias; otherwise it
 * activates the account itself. PhoneAccountValidationListener, attached in onCreate and removed
 * in onDestroy, receives the result.
 */
package org.linphone.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.ringie.R;

/**
 * Takes the activation code that was sent, for a new or recovered account or for a linked
 * phone number.
 */
public class PhoneAccountValidationAssistantActivity extends AccountCreatorHolder {
    Button validateButton;
    private final PhoneAccountValidationListener listener = new PhoneAccountValidationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectedToLauncher) {
            return;
        }
        setContentView(R.layout.assistant_phone_validation);
        final EditText codeField = findViewById(R.id.activation_code);
        final boolean linking = getIntent().getBooleanExtra("isLinkingVerification", false);
        validateButton = findViewById(R.id.assistant_validate);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on press so the same code is not sent twice while a request is pending.
                validateButton.setEnabled(false);
                // Surrounding spaces are trimmed, so a pasted code is sent without them.
                accountCreator.setActivationCode(codeField.getText().toString().trim());
                if (linking) {
                    accountCreator.activateAlias();
                } else {
                    accountCreator.activateAccount();
                }
            }
        });
        accountCreator.addListener(listener);
    }

    @Override
    protected void onDestroy() {
        if (accountCreator != null) {
            accountCreator.removeListener(listener);
        }
        super.onDestroy();
    }
}
