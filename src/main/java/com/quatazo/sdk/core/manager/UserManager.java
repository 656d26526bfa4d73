/*
 * Holds the signed-in user in memory and mirrors account data in two stores: the login-user DAO
 * for saved accounts, and CacheUtils entries for the last user name, the one-key login name and
 * visitor credentials. A static status int records login state; setUser and logout switch it, and
 * isAutoLogin and isLogin read it. Getters for id, token and names return 0 or an empty string
 * when no user is held.
 */
package com.quatazo.sdk.core.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hk.zenvenix.common.utils.CacheUtils;
import com.hk.zenvenix.common.utils.HKLogger;
import com.quatazo.sdk.core.dao.HKDaoManager;
import com.quatazo.sdk.data.bean.HKUser;
import com.quatazo.sdk.login.dao.LoginUserDao;

import java.util.ArrayList;
import java.util.List;

public class UserManager {

    private HKUser mUser;
    private HKUser mVisitorUser;

    /**
     * 0 until setLoginStatus first runs, then 1 for logged in or 2 for logged out.
     */
    private static int mLoginStatus;

    private final String KEY_LAST_USER = "hkLastUser";
    private final String KEY_ONE_KEY_LOGIN_USER = "hkOneKeyLogin";
    private final String KEY_VISITOR_USER = "hkVisitorUser";
    private final String KEY_VISITOR_PASSWORD = "hkVisitorUser2";

    private UserManager() {

    }

    public static UserManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void init() {

    }

    private static class SingleHolder {
        public static final UserManager INSTANCE = new UserManager();
    }

    public HKUser getUser() {
        return mUser;
    }

    public void setUser(HKUser user) {
        // Setting any user, even null, marks the session as logged in.
        mUser = user;
        setLoginStatus(true);
    }

    public String getCacheUserName() {
        String userName = CacheUtils.getString(KEY_LAST_USER);
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        return userName;
    }

    public void saveUser(@Nullable HKUser user) {
        if (user == null) {
            return;
        }
        // getLoginUserDao is used here without a null check, so HKDaoManager.init must have run
        // first; the lookup methods below return defaults instead.
        boolean success = HKDaoManager.getInstance().getLoginUserDao().addUser(user);
        // A failed insert is only logged; the user still becomes current and the last-user name is
        // still cached.
        if (!success) {
            HKLogger.w("adduser fail!");
        }
        setUser(user);
        try {
            CacheUtils.putString(KEY_LAST_USER, user.getUserName());
        } catch (Exception e) {
            HKLogger.e("save cache user info fail " + e);
        }
    }

    public void deleteUser(@Nullable String userName) {
        if (TextUtils.isEmpty(userName)) {
            HKLogger.w("deleteUser fail for name isEmpty");
            return;
        }
        // Same precondition on HKDaoManager as saveUser.
        boolean success = HKDaoManager.getInstance().getLoginUserDao().deleteUser(userName);
        if (!success) {
            HKLogger.w("deleteUser fail!");
            // If the row was not deleted, no cached entries are touched.
            return;
        }
        // Deleting the current user also logs out through clearLastUser.
        if (mUser != null && userName.equals(mUser.getUserName())) {
            clearLastUser();
        }

        if (userName.equals(getOneKeyLoginUserName())) {
            saveOneKeyLoginUserName("");
        }

        // clearLastUser here also clears mUser and the login status, whichever user is currently
        // held.
        if (userName.equals(getCacheUserName())) {
            clearLastUser();
        }

    }

    public boolean updateUser(HKUser user) {
        if (user == null) {
            return false;
        }
        LoginUserDao loginUserDao = HKDaoManager.getInstance().getLoginUserDao();
        if (loginUserDao == null) {
            return false;
        }
        return loginUserDao.updateUser(user);
    }

    public List<HKUser> findAllUser() {
        LoginUserDao loginUserDao = HKDaoManager.getInstance().getLoginUserDao();
        if (loginUserDao == null) {
            return new ArrayList<>();
        }
        return loginUserDao.getAllUser();
    }

    public HKUser findUser(@Nullable String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        LoginUserDao loginUserDao = HKDaoManager.getInstance().getLoginUserDao();
        if (loginUserDao == null) {
            return null;
        }
        return loginUserDao.findUser(userName);
    }

    public void logout() {
        mUser = null;
        setLoginStatus(false);
    }

    public void clearLastUser() {
        // Clears both the session and the remembered name, so isAutoLogin then returns false.
        logout();
        CacheUtils.putString(KEY_LAST_USER, "");
    }

    public void setLoginStatus(boolean loginStatus) {
        // false maps to 2 and nothing sets it back to 0, so the cached-name check in isAutoLogin
        // only applies before the first status change.
        mLoginStatus = loginStatus ? 1 : 2;
    }

    public boolean isAutoLogin() {
        if (mLoginStatus == 2) {
            return false;
        } else if (mLoginStatus == 0) {
            return !TextUtils.isEmpty(getCacheUserName());
        }
        return true;
    }

    public boolean isLogin() {
        return mLoginStatus == 1;
    }

    public String getOneKeyLoginUserName() {
        return CacheUtils.getString(KEY_ONE_KEY_LOGIN_USER);
    }

    public void saveOneKeyLoginUserName(String userName) {
        CacheUtils.putString(KEY_ONE_KEY_LOGIN_USER, userName);
    }

    @Nullable
    public HKUser getVisitorUser() {
        // Loaded lazily from the cache. Both name and password must be non-empty; otherwise null
        // is returned and nothing is kept, so the next call reads storage again.
        if (mVisitorUser == null) {
            String userName = CacheUtils.getString(KEY_VISITOR_USER);
            if (TextUtils.isEmpty(userName)) {
                return null;
            }
            String pwd = CacheUtils.getString(KEY_VISITOR_PASSWORD);
            if (TextUtils.isEmpty(pwd)) {
                return null;
            }
            mVisitorUser = new HKUser(userName, pwd);
        }
        return mVisitorUser;
    }

    public void saveVisitorUser(String userName, String pwd) {
        CacheUtils.putString(KEY_VISITOR_USER, userName);
        CacheUtils.putString(KEY_VISITOR_PASSWORD, pwd);
        // The in-memory copy is rebuilt, so later getVisitorUser calls return the new pair without
        // reading the cache.
        mVisitorUser = new HKUser(userName, pwd);
    }

    public void clearVisitorUser() {
        CacheUtils.putString(KEY_VISITOR_USER, "");
        CacheUtils.putString(KEY_VISITOR_PASSWORD, "");
        mVisitorUser = null;
    }

    public boolean hasHistoryAccount() {
        LoginUserDao loginUserDao = HKDaoManager.getInstance().getLoginUserDao();
        if (loginUserDao == null) {
            return false;
        }
        return loginUserDao.hasUser();
    }

    public long getUserId() {
        if (mUser == null) {
            return 0;
        }
        return mUser.getUserId();
    }

    public String getOpenId() {
        if (mUser == null) {
            return "";
        }
        return mUser.getOpenId();
    }

    public String getToken() {
        if (mUser == null) {
            return "";
        }
        return mUser.getToken();
    }

    public String getUserName() {
        if (mUser == null) {
            return "";
        }
        return mUser.getUserName();
    }

    public boolean isHKUser() {
        if (mUser == null) {
            return false;
        }
        return mUser.isHKUser();
    }
}
