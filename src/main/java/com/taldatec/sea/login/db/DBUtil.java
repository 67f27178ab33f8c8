/*
 * Keeps login accounts in a local SQLite table named accounts and reads them back as UserInfo
 * objects. One shared instance is handed out by getInstance, which binds an application Context
 * and a DBOpenHelper on first use, so getInstance must be called before any other method. Each
 * method takes a database handle from the helper, runs parameterized SQL, and copies cursor
 * columns into UserInfo fields. Most methods then close the cursor and the database before
 * returning. Reads usually sort by lastLoginTime descending, so the first row is the most recent
 * login.
 */
package com.taldatec.sea.login.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.taldatec.sea.login.model.HistoryPassport;
import com.taldatec.sea.login.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
    /**
     * Log tag used by saveUser when it logs a failed statement.
     */
    private static final String TAG = DBUtil.class.getSimpleName();
    /**
     * Shared handle that most methods overwrite with a fresh one from mHelper before use.
     * queryTypeByAccount reads through it after isExist has reassigned it via queryByTimeCursor.
     */
    private SQLiteDatabase db;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context mContext;
    /**
     * Created once in getInstance; every method gets its database through it.
     */
    private DBOpenHelper mHelper;

    /**
     * Created eagerly when the class loads; its context and helper stay null until getInstance
     * fills them.
     */
    private static DBUtil instance = new DBUtil();

    private DBUtil() {

    }

    /**
     * Fills the context and helper only while they are still null, so the Context passed on later
     * calls is ignored and the first caller's application context stays. Any other method called
     * before this one hits a null mHelper and throws NullPointerException.
     */
    public static DBUtil getInstance(Context context){
        if(instance.mContext == null){
            instance.mContext = context.getApplicationContext();
        }

        if(instance.mHelper == null){
            instance.mHelper = new DBOpenHelper(instance.mContext);
        }
        return instance;
    }

    /**
     * Bulk-inserts history entries inside one transaction. If any insert throws, endTransaction
     * rolls back every row and the exception propagates. Rows are always inserted, never matched
     * against existing accounts. lastLoginTime starts at 0, so these rows sort after any row with
     * a positive time.
     */
    public void addAllHistoryUser(List<HistoryPassport.DataBean> userHistorys) {
        db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (HistoryPassport.DataBean userHistory : userHistorys) {
                // State 0 is stored as a bound-email account and state 1 as unbound; any other
                // state is skipped. The state value itself is also written into the type column.
                if (userHistory.getState() == 0) {
                    db.execSQL("INSERT INTO accounts(account,password,type," +
                            "bindEmail,lastLoginTime) VALUES(?, ?, ?, ?, ?)",
                            new Object[]{userHistory.getPassportName(),
                                    userHistory.getPassword(),
                                    userHistory.getState(),
                                    UserInfo.BindState.STATE_BINDED_EMAIL, 0});
                } else if (userHistory.getState() == 1) {
                    db.execSQL("INSERT INTO accounts(account,password,type," +
                            "bindEmail,lastLoginTime) " +
                            "VALUES(?, ?, ?, ?, ?)", new Object[]{userHistory.getPassportName(),
                            userHistory.getPassword(),
                            userHistory.getState(),
                            UserInfo.BindState.STATE_UNBIND_EMAIL, 0});
                }
            }
            // Marks the batch for commit; without it endTransaction would roll back every insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Overwrites every row whose account equals the object's account. A lastLoginTime of 0 is left
     * out of the ContentValues, so the stored time is kept: a row holding 5000 still holds 5000
     * afterwards. Exceptions are printed and swallowed, so the caller cannot tell whether any row
     * changed.
     */
    public void updateUserByName(UserInfo userHistory) {
        db = mHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("account", userHistory.getAccount());
            cv.put("password", userHistory.getPassword());
            cv.put("type", userHistory.getType());
            cv.put("bindEmail", userHistory.getBindEmail());
            if (userHistory.getLastLoginTime() != 0) {
                cv.put("lastLoginTime", userHistory.getLastLoginTime());
            }
            db.update("accounts", cv, "account = ?", new String[]{userHistory.getAccount()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a new row when the object has no id; otherwise it rewrites every column of the row
     * whose _id matches. Both cases run in one transaction. Returns true whenever the statement
     * ran without throwing, even for an update that matched no row. On an exception it logs, rolls
     * back, and returns false. The database is closed in finally on every path once the
     * transaction has begun.
     */
    public boolean saveUser(UserInfo userInfo) {
        db = mHelper.getWritableDatabase();

        boolean result = false;
        if (db == null || userInfo == null) {
            return false;
        } else {
            String sqlAdd = "insert into accounts (account,password,type,bindEmail,lastLoginTime) values(?,?,?,?,?)";
            String sqlUpdate = "Update accounts set account=?,password=?,type=?,bindEmail=?,lastLoginTime=? where _id=?";
            db.beginTransaction(); // 手动设置开始事务
            try {
                // A null or empty id marks a record not yet stored; the query methods fill id from
                // the _id column.
                if (TextUtils.isEmpty(userInfo.getId())) {
                    db.execSQL(sqlAdd, new Object[]{userInfo.getAccount(),
                            userInfo.getPassword(),
                            userInfo.getType(),
                            userInfo.getBindEmail(),
                            userInfo.getLastLoginTime()});
                } else {
                    db.execSQL(sqlUpdate, new Object[]{userInfo.getAccount(),
                            userInfo.getPassword(),
                            userInfo.getType(),
                            userInfo.getBindEmail(),
                            userInfo.getLastLoginTime(),
                            userInfo.getId()});
                }

                db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                result = true;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                result = false;
            } finally {
                db.endTransaction(); // 处理完成
                db.close();
            }
        }
        return result;
    }

    /**
     * Returns the type of the first row matching the account, or 0 when isExist finds none. That
     * means 0 also comes back for an absent account.
     */
    public int queryTypeByAccount(String account) {
        db = mHelper.getReadableDatabase();
        int type = 0;
        if (isExist(account)) {
            Cursor cursor = db.rawQuery("SELECT type FROM accounts where account = ?", new String[]{account});
            if (cursor != null) {
                // isExist has just confirmed that a matching row exists, so moveToFirst lands on
                // data.
                cursor.moveToFirst();
                type = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
            }
        }
        return type;
    }

    /**
     * Lists every TYPE_LK account, most recent login first. An empty result gives an empty list;
     * null is returned only when no handle was obtained. This is the same query as
     * queryAllLKUserHistory, differing only in return type and this null check.
     */
    public List<UserInfo> queryAllLkUser() {
        db = mHelper.getReadableDatabase();
        List<UserInfo> list = null;
        if (db == null) {
            return null;
        } else {
            list = new ArrayList<>();
            // The type constant goes in as a string bind argument, since rawQuery takes only
            // String arguments.
            Cursor c = db.rawQuery("select * from accounts where type = ? order by lastLoginTime desc",
                    new String[]{String.valueOf(UserInfo.Type.TYPE_LK)});

            while (c.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setId(c.getString(c.getColumnIndex("_id")));
                userInfo.setAccount(c.getString(c.getColumnIndex("account")));
                userInfo.setPassword(c.getString(c.getColumnIndex("password")));
                userInfo.setType(c.getInt(c.getColumnIndex("type")));
                userInfo.setBindEmail(c.getInt(c.getColumnIndex("bindEmail")));
                userInfo.setLastLoginTime(c.getLong(c.getColumnIndex("lastLoginTime")));
                list.add(userInfo);
            }
            c.close();
            db.close();
        }
        return list;
    }

    /**
     * Reads every account row and compares each with String.equals, so the match is case-sensitive
     * and costs one full scan. account must be non-null, or equals throws NullPointerException.
     * The cursor is closed on both exits, but the database handle is left open.
     */
    public boolean isExist(String account) {
        Cursor c = queryByTimeCursor();

        while (c.moveToNext()) {
            if (account.equals(c.getString(c.getColumnIndex("account")))) {
                c.close();
                return true;
            }
        }

        c.close();
        return false;
    }


    /**
     * Returns an open cursor over all rows, newest login first. The caller owns the cursor and
     * must close it. The database is not closed here, so the cursor stays readable.
     */
    public Cursor queryByTimeCursor() {
        db = mHelper.getReadableDatabase();

        return db.rawQuery("select * from accounts order by lastLoginTime desc", null);
    }

    /**
     * Builds a UserInfo from the newest login of any type, or returns null when the table is
     * empty. Rows with equal lastLoginTime have no fixed order between them. This gives the same
     * result as queryLastTimeAllUser, which passes null instead of an empty argument array.
     */
    public UserInfo queryLastTimeUser() { // 查询最后一次登录时间最大者
        db = mHelper.getReadableDatabase();
        UserInfo userHistory = null;
        if (db == null) {
            return null;
        } else {
            Cursor cursor = db.rawQuery("SELECT * FROM accounts order by lastLoginTime desc", new String[]{});

            if (null != cursor) {
                try {
                    // moveToFirst returns false on an empty result, which leaves userHistory null.
                    if (cursor.moveToFirst()) {
                        userHistory = new UserInfo();
                        userHistory.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        userHistory.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        userHistory.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        userHistory.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        userHistory.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                        userHistory.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                    }
                } finally {
                    // Closing in finally releases the cursor and database even when a column read
                    // throws.
                    cursor.close();
                    db.close();
                }
            }
        }
        return userHistory;
    }

    /**
     * Like queryLastTimeUser but limited to TYPE_LK rows, so a newer guest login does not hide the
     * latest LK account.
     */
    public UserInfo queryLastTimeUserByLK() { // 查询最后一次登录时间最大者
        db = mHelper.getReadableDatabase();
        UserInfo userHistory = null;
        if (db == null) {
            return null;
        } else {
            Cursor cursor = db.rawQuery("SELECT * FROM accounts where type=? order by lastLoginTime desc",
                    new String[]{String.valueOf(UserInfo.Type.TYPE_LK)});

            if (null != cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        userHistory = new UserInfo();
                        userHistory.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        userHistory.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        userHistory.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        userHistory.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        userHistory.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                        userHistory.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                    }
                } finally {
                    cursor.close();
                    db.close();
                }
            }
        }
        return userHistory;
    }

    /**
     * Newest login across all types, or null when the table is empty.
     */
    public UserInfo queryLastTimeAllUser() { // 查询最后一次登录时间最大者
        db = mHelper.getReadableDatabase();
        UserInfo userHistory = null;
        if (db == null) {
            return null;
        } else {
            Cursor cursor = db.rawQuery("SELECT * FROM accounts order by lastLoginTime desc", null);

            if (null != cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        userHistory = new UserInfo();
                        userHistory.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        userHistory.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        userHistory.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        userHistory.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        userHistory.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                        userHistory.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                    }
                } finally {
                    cursor.close();
                    db.close();
                }
            }
        }
        return userHistory;
    }

    /**
     * Returns the most recently logged-in TYPE_GUEST row, or null when no guest row exists.
     */
    public UserInfo queryTouristUser() {  // 查询最后登录的游客账号
        db = mHelper.getReadableDatabase();
        UserInfo tourist = null;
        if (db == null) {
            return null;
        } else {
            Cursor cursor = db.rawQuery("SELECT * FROM accounts where type=? order by lastLoginTime desc",
                    new String[]{String.valueOf(UserInfo.Type.TYPE_GUEST)});

            if (null != cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        tourist = new UserInfo();
                        tourist.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        tourist.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        tourist.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        tourist.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        tourist.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                        tourist.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                    }
                } finally {
                    cursor.close();
                    db.close();
                }
            }
        }

        return tourist;
    }

    /**
     * Exact match on account. addAllHistoryUser and the insert branch of saveUser do not check for
     * an existing account, so several rows may share one. In that case, whichever row SQLite
     * returns first is used.
     */
    public UserInfo queryByPassport(String passport) {  // 按账号查询
        db = mHelper.getReadableDatabase();
        UserInfo userInfo = null;
        if (db == null) {
            return null;
        } else {
            Cursor cursor = db.rawQuery("SELECT * FROM accounts where account=?",
                    new String[]{passport});
            if (null != cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        userInfo = new UserInfo();
                        userInfo.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                        userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                    }
                } finally {
                    cursor.close();
                    db.close();
                }
            }
        }

        return userInfo;
    }


    /**
     * Returns a TYPE_GUEST row with no ordering, unlike queryTouristUser. When several guests
     * exist, which one comes back is up to SQLite.
     */
    public UserInfo queryTourist() {  // 查询游客账号
        db = mHelper.getReadableDatabase();
        UserInfo userInfo = null;
        if (db == null) {
            return null;
        } else {
            Cursor cursor = db.rawQuery("SELECT * FROM accounts where type=?",
                    new String[]{String.valueOf(UserInfo.Type.TYPE_GUEST)});
            if (null != cursor) {
                try {
                    if (cursor.moveToFirst()) {
                        userInfo = new UserInfo();
                        userInfo.setId(cursor.getString(cursor.getColumnIndex("_id")));
                        userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                        userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                    }
                } finally {
                    cursor.close();
                    db.close();
                }
            }
        }

        return userInfo;
    }

    /**
     * Same rows and order as queryAllLkUser, but returned as an ArrayList and without a check on
     * the handle.
     */
    public ArrayList<UserInfo> queryAllLKUserHistory() {
        db = mHelper.getReadableDatabase();
        ArrayList<UserInfo> userHistories = new ArrayList<UserInfo>();

        Cursor c = db.rawQuery("select * from accounts where type = ? order by lastLoginTime desc",
                new String[]{String.valueOf(UserInfo.Type.TYPE_LK)});
        while (c.moveToNext()) {
            UserInfo userHistory = new UserInfo();
            userHistory.setId(c.getString(c.getColumnIndex("_id")));
            userHistory.setAccount(c.getString(c.getColumnIndex("account")));
            userHistory.setPassword(c.getString(c.getColumnIndex("password")));
            userHistory.setType(c.getInt(c.getColumnIndex("type")));
            userHistory.setBindEmail(c.getInt(c.getColumnIndex("bindEmail")));
            userHistory.setLastLoginTime(c.getLong(c.getColumnIndex("lastLoginTime")));
            userHistories.add(userHistory);
        }
        c.close();
        db.close();
        return userHistories;
    }

    /**
     * Every account of every type, newest login first. Rows with lastLoginTime 0, such as those
     * written by addAllHistoryUser, come last.
     */
    public ArrayList<UserInfo> queryAllUser() {
        db = mHelper.getReadableDatabase();

        ArrayList<UserInfo> list = new ArrayList<UserInfo>();
        Cursor c = db.rawQuery("select * from accounts order by lastLoginTime desc", null);
        while (c.moveToNext()) {
            UserInfo userHistory = new UserInfo();
            userHistory.setId(c.getString(c.getColumnIndex("_id")));
            userHistory.setAccount(c.getString(c.getColumnIndex("account")));
            userHistory.setPassword(c.getString(c.getColumnIndex("password")));
            userHistory.setType(c.getInt(c.getColumnIndex("type")));
            userHistory.setBindEmail(c.getInt(c.getColumnIndex("bindEmail")));
            userHistory.setLastLoginTime(c.getLong(c.getColumnIndex("lastLoginTime")));
            list.add(userHistory);
        }
        c.close();
        db.close();

        return list;
    }

    /**
     * Removes every guest row through a local handle, leaving the shared db field untouched. true
     * means the statement ran, not that any row was deleted. Exceptions are dropped and give
     * false.
     */
    public boolean deleteTourist() {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        boolean result = false;
        if (db != null) {
            String sql = "DELETE FROM accounts WHERE type=?";
            try {
                db.execSQL(sql, new String[]{String.valueOf(UserInfo.Type.TYPE_GUEST)});

                result = true;
            } catch (Exception e) {
            } finally {
                db.close();
            }
        }
        return result;
    }

    /**
     * Deletes every row whose account equals passport exactly. A null or empty passport returns
     * false without running the statement, though the writable handle has already been obtained.
     */
    public boolean deleteByPassport(String passport) {
        SQLiteDatabase db = mHelper.getWritableDatabase();

        boolean result = false;

        if (!TextUtils.isEmpty(passport) && db != null) {
            String sql = "DELETE FROM accounts WHERE account=?";
            try {
                db.execSQL(sql, new String[]{passport});
                result = true;
            } catch (Exception e) {
            } finally {
                db.close();
            }
        }
        return result;
    }
}
