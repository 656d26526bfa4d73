/*
 * Process-wide holder of the login-user DAO. Its database file goes in a channel-named folder in
 * the app's external files storage when that is usable, and in the cache directory otherwise. init
 * always builds a new DAO, while setLoginUserDao only fills an empty slot.
 */
package com.quatazo.sdk.core.dao;

import android.content.Context;
import android.os.Environment;

import com.quatazo.sdk.login.dao.LoginUserDao;

import java.io.File;

public class HKDaoManager {

    private static final String DATABASE_NAME = "hkhy_user.cache";
    private static final String DATABASE_DIR = "history";

    private LoginUserDao mLoginUserDao;

    private HKDaoManager() {
    }

    public static HKDaoManager getInstance() {
        // The nested holder class delays construction until the first call, and class
        // initialization guarantees a single instance.
        return HKDaoManager.SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        public static final HKDaoManager INSTANCE = new HKDaoManager();
    }

    /**
     * @param context context
     */
    public void init(Context context) {
        // Replaces any existing DAO without checking, unlike setLoginUserDao.
        mLoginUserDao = new LoginUserDao(context, new File(getDaoDir(context), DATABASE_NAME).getAbsolutePath());
    }

    public void setLoginUserDao(LoginUserDao loginUserDao) {
        // Ignored when a DAO already exists or the argument is null; for example, after init an
        // injected DAO has no effect.
        if (mLoginUserDao != null || loginUserDao == null) {
            return;
        }
        mLoginUserDao = loginUserDao;
    }

    public LoginUserDao getLoginUserDao() {
        return mLoginUserDao;
    }

    /**
     * sdcard可用时优先使用 externalFilesDir，否则使用 cacheDir
     *
     * @param context this
     */
    public String getDaoDir(Context context) {
        String daoDir = new File(context.getCacheDir(), getChannelName()).getPath();
        //sdcard是否可用
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            return daoDir;
        }
        File externalDaoDir = context.getExternalFilesDir(getChannelName());
        // getExternalFilesDir returns null when shared storage is unavailable, so the cache path
        // is used instead.
        if (externalDaoDir == null) {
            return daoDir;
        }
        if (!externalDaoDir.exists()) {
            externalDaoDir.mkdirs();
        }
        return externalDaoDir.getAbsolutePath();
    }

    private String getChannelName() {
        return "hkhy";
    }
}
