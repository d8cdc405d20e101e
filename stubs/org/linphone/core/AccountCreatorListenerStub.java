// Stand-in for the VoIP SDK's AccountCreatorListenerStub: a no-op base for the answers to the
// AccountCreator's requests.
package org.linphone.core;

/**
 * Only six callbacks exist here, while the SDK's has more, such as onUpdateAccount.
 */
public class AccountCreatorListenerStub {
    public void onIsAccountExist(AccountCreator creator, AccountCreator.Status status, String response) {
    }

    public void onCreateAccount(AccountCreator creator, AccountCreator.Status status, String response) {
    }

    public void onRecoverAccount(AccountCreator creator, AccountCreator.Status status, String response) {
    }

    public void onLinkAccount(AccountCreator creator, AccountCreator.Status status, String response) {
    }

    public void onActivateAccount(AccountCreator creator, AccountCreator.Status status, String response) {
    }

    public void onActivateAlias(AccountCreator creator, AccountCreator.Status status, String response) {
    }
}
