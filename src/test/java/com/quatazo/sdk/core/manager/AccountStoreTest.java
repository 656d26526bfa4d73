package com.quatazo.sdk.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatazo.sdk.core.dao.HKDaoManager;
import com.quatazo.sdk.data.bean.HKUser;
import com.quatazo.sdk.utils.DesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
    private final UserManager users = UserManager.getInstance();

    @Test
    public void savesFindsListsUpdatesAndDeletesAccountsWithEncryptedSecrets() {
        users.saveUser(user(7, "alice", "pw-alice", "tok-alice", 1000));
        users.saveUser(user(8, "bob", "pw-bob", "tok-bob", 2000));

        String[] row = storedRow("alice");
        // The stored password and token are encrypted with the user id as the key text, and they
        // decrypt back to the originals.
        assertNotEquals("pw-alice", row[0]);
        assertNotEquals("tok-alice", row[1]);
        assertEquals("pw-alice", DesUtil.decrypt(row[0], "7"));
        assertEquals("tok-alice", DesUtil.decrypt(row[1], "7"));

        HKUser found = users.findUser("alice");
        assertEquals(7, found.getUserId());
        assertEquals("pw-alice", found.getPassword());
        assertEquals("tok-alice", found.getToken());

        List<HKUser> all = users.findAllUser();
        assertEquals(2, all.size());
        // Accounts are listed newest first, so bob (time 2000) comes before alice (time 1000).
        assertEquals("bob", all.get(0).getUserName());

        HKUser changed = user(7, "alice", "pw-alice", "tok-new", 3000);
        // Updating alice with time 3000 changes her token and moves her to the front.
        assertTrue(users.updateUser(changed));
        assertEquals("tok-new", DesUtil.decrypt(storedRow("alice")[1], "7"));
        assertEquals("tok-new", users.findUser("alice").getToken());
        assertEquals("alice", users.findAllUser().get(0).getUserName());

        users.deleteUser("bob");
        assertNull(users.findUser("bob"));
        assertEquals(1, users.findAllUser().size());
    }

    @Test
    public void savingAnAccountAgainReplacesItsRow() {
        users.saveUser(user(7, "alice", "pw-1", "tok-1", 1000));
        // Saving the same user name again leaves one row holding the newer password. That account
        // becomes the cached user.
        users.saveUser(user(7, "alice", "pw-2", "tok-2", 2000));

        assertEquals(1, users.findAllUser().size());
        assertEquals("pw-2", users.findUser("alice").getPassword());
        assertEquals("alice", users.getCacheUserName());
    }

    @Test
    public void deletingAnAccountLogsOutOnlyWhenItIsTheCurrentOne() {
        users.saveUser(user(7, "alice", "pw", "tok", 1000));
        users.saveUser(user(8, "bob", "pw", "tok", 2000));
        users.saveOneKeyLoginUserName("alice");

        // Alice is not the current account because bob was saved last. Deleting her keeps the
        // login but clears the one-key name that pointed at her.
        users.deleteUser("alice");
        assertTrue(users.isLogin());
        assertEquals("bob", users.getCacheUserName());
        assertEquals("", users.getOneKeyLoginUserName());

        // Deleting the current account logs out. Later updates of that account report failure.
        users.deleteUser("bob");
        assertFalse(users.isLogin());
        assertNull(users.getUser());
        assertEquals("", users.getCacheUserName());
        assertFalse(users.updateUser(user(8, "bob", "pw", "tok", 3000)));
    }

    @Test
    public void historyIsKnownAfterARestartWithStoredAccounts() {
        users.saveUser(user(7, "alice", "pw", "tok", 1000));
        users.saveUser(user(8, "bob", "pw", "tok", 2000));
        // Initialising the DAO again stands for a restart, so history must come from stored rows.
        HKDaoManager.getInstance().init(RuntimeEnvironment.getApplication());

        // Adding and removing carol leaves alice and bob stored, so history is still known.
        // Removing both ends it.
        users.saveUser(user(9, "carol", "pw", "tok", 3000));
        users.deleteUser("carol");

        assertTrue(users.hasHistoryAccount());
        users.deleteUser("alice");
        users.deleteUser("bob");
        assertFalse(users.hasHistoryAccount());
    }

    private static HKUser user(long id, String name, String password, String token, long time) {
        HKUser user = new HKUser(name, password);
        user.setUserId(id);
        user.setToken(token);
        user.setTime(time);
        return user;
    }

    /** The password and token columns of one account, read from the database file itself. */
    private static String[] storedRow(String userName) {
        String path = HKDaoManager.getInstance().getLoginUserDao().getDatabaseName();
        // Read-only straight from the file, bypassing the DAO, so the check sees stored values and
        // not decrypted ones.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select password, token from user_history where username = ?", new String[]{userName})) {
            assertTrue("no row for " + userName, cursor.moveToFirst());
            return new String[]{cursor.getString(0), cursor.getString(1)};
        } finally {
            // The cursor closes before the database does.
            db.close();
        }
    }
}
