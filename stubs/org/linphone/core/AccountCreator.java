// Stand-in for the VoIP SDK's AccountCreator (the SDK is not served anywhere): checks a username
// and password from their text, keeps the accounts of its "server" in memory and answers each
// request through the AccountCreatorListenerStub. The activation code it sends is printed, as the
// SMS would bring it.
package org.linphone.core;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountCreator {
    /**
     * Only a few of the SDK's statuses exist here, so failure statuses of the SDK such as
     * RequestFailed or ServerError never come back.
     */
    public enum Status {
        RequestOk, MissingArguments, AccountCreated, AccountExist, AccountNotExist, AccountActivated, PhoneNumberInvalid,
        WrongActivationCode
    }

    public enum UsernameStatus {
        Ok, TooShort, TooLong, InvalidCharacters
    }

    public enum PasswordStatus {
        Ok, TooShort, TooLong, InvalidCharacters
    }

    private static final class Account {
        String password;
        String phoneNumber;
        String pendingCode;
        boolean activated;
    }

    /** The accounts held by the stand-in's account server. */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Core core;
    private final List<AccountCreatorListenerStub> listeners = new CopyOnWriteArrayList<>();
    private String username;
    private String password;
    private String domain;
    private String displayName;
    private String phoneNumber;
    private String activationCode;
    private TransportType transport = TransportType.Udp;

    AccountCreator(Core core) {
        this.core = core;
    }

    public void addListener(AccountCreatorListenerStub listener) {
        listeners.add(listener);
    }

    public void removeListener(AccountCreatorListenerStub listener) {
        listeners.remove(listener);
    }

    public UsernameStatus setUsername(String username) {
        UsernameStatus status;
        if (username == null || username.length() < 3) {
            status = UsernameStatus.TooShort;
        } else if (username.length() > 64) {
            status = UsernameStatus.TooLong;
        } else if (!username.matches("[A-Za-z0-9_.+@-]+")) {
            status = UsernameStatus.InvalidCharacters;
        } else {
            status = UsernameStatus.Ok;
        }
        this.username = username;
        return status;
    }

    public PasswordStatus setPassword(String password) {
        PasswordStatus status;
        if (password == null || password.length() < 6) {
            status = PasswordStatus.TooShort;
        } else if (password.length() > 64) {
            status = PasswordStatus.TooLong;
        } else if (password.matches(".*\\s.*")) {
            status = PasswordStatus.InvalidCharacters;
        } else {
            status = PasswordStatus.Ok;
        }
        this.password = password;
        return status;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    public Status setPhoneNumber(String phoneNumber, String countryCode) {
        if (phoneNumber == null || !phoneNumber.matches("[0-9]{4,15}")) {
            return Status.PhoneNumberInvalid;
        }
        this.phoneNumber = (countryCode == null ? "" : countryCode) + phoneNumber;
        return Status.RequestOk;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /** The last code this creator sent (what the SMS carries). */
    public String getActivationCode() {
        Account account = username == null ? null : ACCOUNTS.get(username);
        return account == null ? null : account.pendingCode;
    }

    /**
     * Listeners run here before the request method returns, while in the SDK the answer comes
     * later, from the account server.
     */
    private void answer(String request, Status status) {
        for (AccountCreatorListenerStub listener : listeners) {
            switch (request) {
                case "exist": listener.onIsAccountExist(this, status, status.name()); break;
                case "create": listener.onCreateAccount(this, status, status.name()); break;
                case "recover": listener.onRecoverAccount(this, status, status.name()); break;
                case "link": listener.onLinkAccount(this, status, status.name()); break;
                case "activate": listener.onActivateAccount(this, status, status.name()); break;
                default: listener.onActivateAlias(this, status, status.name()); break;
            }
        }
    }

    private void sendCode(Account account) {
        account.pendingCode = String.format("%04d", RANDOM.nextInt(10000));
        System.out.println("[AccountCreator] activation code for " + username + ": " + account.pendingCode);
    }

    public Status isAccountExist() {
        if (username == null) {
            return Status.MissingArguments;
        }
        answer("exist", ACCOUNTS.containsKey(username) ? Status.AccountExist : Status.AccountNotExist);
        return Status.RequestOk;
    }

    public Status createAccount() {
        if (username == null || password == null) {
            return Status.MissingArguments;
        }
        if (ACCOUNTS.containsKey(username)) {
            answer("create", Status.AccountExist);
        } else {
            Account account = new Account();
            account.password = password;
            account.phoneNumber = phoneNumber;
            ACCOUNTS.put(username, account);
            sendCode(account);
            answer("create", Status.AccountCreated);
        }
        return Status.RequestOk;
    }

    /**
     * Finds the account by its username or phone number (with or without its leading "+") and
     * sends it a new activation code.
     */
    public Status recoverAccount() {
        if (username == null || username.isEmpty()) {
            return Status.MissingArguments;
        }
        String number = username.startsWith("+") ? username.substring(1) : username;
        for (Map.Entry<String, Account> entry : ACCOUNTS.entrySet()) {
            if (entry.getKey().equals(username) || number.equals(entry.getValue().phoneNumber)) {
                username = entry.getKey();
                sendCode(entry.getValue());
                answer("recover", Status.RequestOk);
                return Status.RequestOk;
            }
        }
        answer("recover", Status.AccountNotExist);
        return Status.RequestOk;
    }

    public Status linkAccount() {
        Account account = username == null ? null : ACCOUNTS.get(username);
        if (account == null || phoneNumber == null) {
            return Status.MissingArguments;
        }
        account.phoneNumber = phoneNumber;
        sendCode(account);
        answer("link", Status.RequestOk);
        return Status.RequestOk;
    }

    private Status checkCode(String request) {
        Account account = username == null ? null : ACCOUNTS.get(username);
        if (account == null || activationCode == null) {
            return Status.MissingArguments;
        }
        if (activationCode.equals(account.pendingCode)) {
            account.activated = true;
            account.pendingCode = null;
            password = account.password;
            answer(request, Status.AccountActivated);
        } else {
            answer(request, Status.WrongActivationCode);
        }
        return Status.RequestOk;
    }

    public Status activateAccount() {
        return checkCode("activate");
    }

    public Status activateAlias() {
        return checkCode("alias");
    }

    /** Makes the account's proxy config and auth info, adds them to the Core and makes it the default. */
    public ProxyConfig createProxyConfig() {
        // The transport and phone number set on this creator are not used here, while the SDK's
        // creator builds the config with its transport.
        if (username == null || domain == null) {
            return null;
        }
        ProxyConfig config = core.createProxyConfig();
        config.setIdentityAddress(new Address(displayName == null || displayName.isEmpty() ? null : displayName, username, domain));
        core.addAuthInfo(new AuthInfo(username, password, domain));
        core.addProxyConfig(config);
        core.setDefaultProxyConfig(config);
        return config;
    }
}
