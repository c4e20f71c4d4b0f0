package account;

/**
 * An account that has logged in on this device: one row of the account_record table, offered in
 * the login screen's dropdown.
 */
public final class UserAccount {
    public final String account;

    public UserAccount(String account) {
        this.account = account;
    }
}
