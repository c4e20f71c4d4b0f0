package lookup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privilin.cloudpc.android.HmApp;

import java.util.ArrayList;
import java.util.List;

import account.UserAccount;
import db.AccountDatabaseHelper;

/**
 * Finds the past accounts that start with the typed text, most recent login first, and hands
 * them to the callback (on the store's worker thread). A cancelled lookup hands on nothing.
 */
public final class LoginLookupTask implements Runnable {

    public interface Callback {
        void onAccounts(List<UserAccount> accounts);
    }

    public final AccountStore store;
    public final String text;
    public final Callback callback;

    public LoginLookupTask(AccountStore store, String text, Callback callback) {
        this.store = store;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<UserAccount> accounts = new ArrayList<>();
        AccountDatabaseHelper helper = new AccountDatabaseHelper(HmApp.instance);
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery(
                "SELECT account FROM account_record WHERE account LIKE ? ORDER BY login_time DESC",
                new String[]{text + "%"})) {
            while (cursor.moveToNext()) {
                accounts.add(new UserAccount(cursor.getString(0)));
            }
        } finally {
            helper.close();
        }
        if (!Thread.currentThread().isInterrupted()) {
            callback.onAccounts(accounts);
        }
    }
}
