/*
 * Base activity for the assistant screens. They all share one static AccountCreator, so a username
 * or phone number set on one screen is still there on the next, such as the validation screen.
 * onCreate makes that creator from the running Core, and saveAccount turns it into a proxy config
 * and opens the main screen. showAccountError toasts a readable message for a status, and
 * findDialPlan picks the calling code that begins a number.
 */
package org.linphone.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.linphone.CoreHolder;
import org.linphone.activities.DialerActivity;
import org.linphone.activities.GenericActivity;
import org.linphone.core.AccountCreator;
import org.linphone.core.Core;
import org.linphone.core.DialPlan;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;

/**
 * Base of the account screens: they share one AccountCreator, made from the running Core, and
 * end by saving the account it describes.
 */
public abstract class AccountCreatorHolder extends GenericActivity {
    public static AccountCreator accountCreator;
    private static Core creatorCore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core core = CoreHolder.getCore();
        // Made again only when missing or when the Core has changed, compared by reference; with
        // no running Core the old creator is kept.
        if (core != null && (accountCreator == null || creatorCore != core)) {
            accountCreator = core.createAccountCreator(null);
            creatorCore = core;
        }
    }

    /** Makes the account's proxy config, which registers it, and opens the main screen with it. */
    public void saveAccount() {
        // A null proxy config is reported as missing information, and the user stays on this
        // screen.
        ProxyConfig proxyConfig = accountCreator.createProxyConfig();
        if (proxyConfig == null) {
            showAccountError(AccountCreator.Status.MissingArguments);
            return;
        }
        Intent intent = new Intent(this, DialerActivity.class);
        intent.putExtra("isNewProxyConfig", true);
        // CLEAR_TOP closes any activities above an existing DialerActivity in the task, so the
        // assistant screens do not stay behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void showAccountError(AccountCreator.Status status) {
        String message;
        switch (status) {
            case AccountNotExist:
                message = "This account does not exist";
                break;
            case AccountExist:
                message = "This account already exists";
                break;
            case WrongActivationCode:
                message = "Wrong activation code";
                break;
            case PhoneNumberInvalid:
                message = "Invalid phone number";
                break;
            case MissingArguments:
                message = "Some information is missing";
                break;
            default:
                // Statuses without their own text show their enum name after "Request failed: ".
                message = "Request failed: " + status;
                break;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Leaves the assistant for the main screen. */
    public void finishAssistant() {
        Intent intent = new Intent(this, DialerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** The dial plan whose calling code begins the number, the longest one that does. */
    public DialPlan findDialPlan(String number) {
        DialPlan found = null;
        for (DialPlan plan : Factory.instance().getDialPlans()) {
            if (number.startsWith(plan.getCountryCallingCode())
                    && (found == null || plan.getCountryCallingCode().length() > found.getCountryCallingCode().length())) {
                found = plan;
            }
        }
        return found;
    }
}
