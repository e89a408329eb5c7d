/*
 * Keeps a per-process SQLite database that holds the monitor_cache table of pending monitor
 * requests, at schema version 3. SQLiteOpenHelper calls onCreate on a fresh database, or onUpgrade
 * on an older one. onCreate builds the table and then, on a pool thread, moves rows from the older
 * CacheDbHelper2 store. onUpgrade adds the columns from versions 2 and 3. getDatabase hands one
 * cached writable connection to CacheDbManager, which does every read and write on the table,
 * including the migration's inserts. A preference flag limits the migration to a single attempt.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.process.ProcessNameUtils;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.cmn.biz.monitor.util.PreferenceUtils;
import com.ixtavio.cmn.biz.monitor.util.StatCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * 监测缓存数据库（monitor_cache 表）
 */
public class CacheDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "CacheNewDBHelper";
    private static final String DATABASE_NAME = "opos_monitor_cache_v2.db";
    /**
     * Schema version passed to SQLiteOpenHelper. upgradeTable walks an older database up through
     * DATABASE_VERSION_2 and DATABASE_VERSION_3, so a higher version needs its own step there.
     */
    private static final int DATABASE_VERSION = 3;
    private static final int DATABASE_VERSION_2 = 2;
    private static final int DATABASE_VERSION_3 = 3;
    /**
     * Preference key set to true as soon as migrateOldData starts, so the move from CacheDbHelper2
     * runs at most once even if it stops partway.
     */
    private static final String IS_MIGRATE_CACHE_FINISH = "is_migrate_cache_finish";
    // 7天
    private static final long MAX_VALID_TIME = 604800000L;
    /**
     * Full current schema, including the columns added in versions 2 and 3, so a new install gets
     * every column at once. upgradeTable reuses this statement to rebuild the table when an
     * upgrade step throws. The separators are tab characters, which SQLite accepts as whitespace.
     */
    private static final String CREATE_TABLE_SQL = "create table\tmonitor_cache\t(id\tinteger primary key autoincrement,url\ttext,validTime\tlong,nextRetryTime\tlong,retryCount\tinteger,needCheckCode\tinteger,needReportFailed\tinteger,statTransparentMap\ttext,extInfo\ttext)";

    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile CacheDbHelper sInstance = null;
    private Context context;
    /**
     * Connection reused by getDatabase across calls and reopened there once it is closed.
     */
    private SQLiteDatabase database;

    private CacheDbHelper(Context context) {
        // The file name is built by ProcessNameUtils.prefixWithProcessTag from the base name, so
        // which file opens depends on the calling process.
        super(context, ProcessNameUtils.prefixWithProcessTag(context, DATABASE_NAME), null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Returns the single helper. Only the context from the first call is kept; contexts passed
     * later are ignored.
     */
    public static CacheDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new CacheDbHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the CREATE statement in its own transaction. On failure the error is logged and
     * endTransaction rolls back without setTransactionSuccessful, so onCreate goes on without the
     * table.
     */
    private void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            //create the db table struct
            db.execSQL(CREATE_TABLE_SQL);
            db.setTransactionSuccessful();
            AdLog.debug(TAG, "createTable success!");
        } catch (Throwable throwable) {
            AdLog.error(TAG, "createTable", throwable);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Applies each schema step newer than oldVersion inside one transaction. For example,
     * oldVersion 1 adds needReportFailed and then statTransparentMap and extInfo, while oldVersion
     * 2 adds only the last two. Each ALTER is guarded by isFieldExist, so a column that is already
     * present is not added again. If any step throws, the table is dropped and recreated from
     * CREATE_TABLE_SQL, which discards cached rows, and that rebuild is committed instead.
     */
    private void upgradeTable(SQLiteDatabase db, int oldVersion) {
        if (db == null) {
            return;
        }

        db.beginTransaction();
        // Tracks the version reached so far; it is used only in the success log.
        int finalVersion = oldVersion;
        try {
            if (finalVersion < DATABASE_VERSION_2) {
                if (!isFieldExist(db, "monitor_cache", "needReportFailed")) {
                    String sql = "ALTER TABLE monitor_cache ADD COLUMN needReportFailed integer";
                    db.execSQL(sql);
                }
                finalVersion = DATABASE_VERSION_2;
            }

            if (finalVersion < DATABASE_VERSION_3) {
                if (!isFieldExist(db, "monitor_cache", "statTransparentMap")) {
                    String sql = "ALTER TABLE monitor_cache ADD COLUMN statTransparentMap text";
                    db.execSQL(sql);
                }

                if (!isFieldExist(db, "monitor_cache", "extInfo")) {
                    String sql = "ALTER TABLE monitor_cache ADD COLUMN extInfo text";
                    db.execSQL(sql);
                }

                finalVersion = DATABASE_VERSION_3;
            }

            db.setTransactionSuccessful();
            AdLog.debug(TAG, "updateTable success! finalVersion:" + finalVersion);
        } catch (Exception e) {
            AdLog.warn(TAG, "database update exception!", e);
            try {
                // 检测到更新异常，则做删除表
                dropTable(db, "monitor_cache");
                // 新建表
                db.execSQL(CREATE_TABLE_SQL);
                db.setTransactionSuccessful();
                // 表异常处理成功，日志打印
                AdLog.debug(TAG, "deal update exception success!");

            } catch (Exception e1) {
                AdLog.warn(TAG, e1.getMessage(), e1);
            }
        } finally {
            db.endTransaction();
        }
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * 判断表中是否存在某个字段名
     *
     * @param db
     * @param tableName 表名称
     * @param fieldName 字段名称
     * @return
     */
    public static boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean isExist = false;
        if (db == null || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(fieldName)) {
            AdLog.info(TAG, "isDBTableFieldExist tableName:" + tableName + " fieldName:" + fieldName + " result:" + isExist);
            return isExist;
        }

        Cursor cursor = null;
        try {
            String sql = "PRAGMA table_info(" + tableName + ")";
            cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                int nameColumnIndex = cursor.getColumnIndex("name");

                if (nameColumnIndex != -1) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(nameColumnIndex);
                        if (fieldName.equals(name)) {
                            isExist = true;
                            break;

                        }
                    }
                }
            }
        } catch (Exception e) {
            AdLog.warn(TAG, "isDBTableFieldExist", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AdLog.info(TAG, "isDBTableFieldExist tableName:" + tableName + " fieldName:" + fieldName + " result:" + isExist);
        return isExist;
    }


    /**
     * Copies cached entries from CacheDbHelper2 into monitor_cache in batches. Each entry gets
     * retry count 1, a first retry one minute from now, and a validity ending seven days after its
     * original createTime; for example, createTime T becomes validTime T + 604800000. Each old
     * entry is deleted from CacheDbHelper2 before its replacement is built. The loop stops when a
     * batch comes back empty or once 50 or more entries have moved. The old table is then cleared
     * and closed, so entries beyond that count are not carried over. Any throwable ends the
     * migration with only a debug log.
     */
    private void migrateOldData() {
        try {
            if (PreferenceUtils.getBoolean(context, IS_MIGRATE_CACHE_FINISH, false)) {
                AdLog.debug(TAG, "not need migrateOldMonitorData");
                return;
            }
            // 标记已经执行一次
            PreferenceUtils.putBoolean(context, IS_MIGRATE_CACHE_FINISH, true);

            int migrateNum = 0;
            do {
                long endTime = System.currentTimeMillis();
                // The query window is the last seven days, ending now.
                long startTime = endTime - MAX_VALID_TIME;
                List<CacheDbHelper2.MonitorCacheEntity> entityList = CacheDbHelper2.getInstance(context).queryBetween(startTime, endTime, 5);
                if (entityList == null || entityList.size() <= 0) {
                    break;
                }

                List<MonitorEntity> itemList = new ArrayList<>();
                for (CacheDbHelper2.MonitorCacheEntity entity : entityList) {
                    if (entity != null) {
                        CacheDbHelper2.getInstance(context).deleteEntity(entity);
                        // 构造MonitorEntity
                        MonitorEntity monitor = new MonitorEntity();
                        // The old URL goes through StatCodec.addMixIn with the "mix_in" key. With
                        // needCheckCode set, MonitorCacheSender later requires the response to
                        // pass MonitorRequest.checkMixInData before it deletes the row.
                        monitor.setUrl(StatCodec.addMixIn(entity.monitorUrl, "mix_in"));
                        monitor.setRetryValidTime(entity.createTime + MAX_VALID_TIME);
                        monitor.setNeedRetry(true);
                        monitor.setNeedCheckCode(true);
                        monitor.setRetryCount(1);
                        monitor.setNextRetryTime(MonitorCacheSender.getInstance().computeNextRetryTime(1));
                        itemList.add(monitor);
                    }
                }

                // 添加到新表
                CacheDbManager.getInstance(context).addMonitors(itemList);
                // Counts every entry returned, including null ones that were skipped.
                migrateNum += entityList.size();

                if (migrateNum >= 50) {
                    AdLog.debug(TAG, "migrate cache achieve 50, stop!");
                    // 已经导入50条数据，防止方法执行过久出现意外，此处做拦截
                    break;

                }
            } while (true);

            // 清空所有数据
            CacheDbHelper2.getInstance(context).clearTable();
            // 关闭数据库
            CacheDbHelper2.getInstance(context).closeDB();
            AdLog.debug(TAG, "migrate cache finish migrateNum " + migrateNum);
        } catch (Throwable throwable) {
            AdLog.debug(TAG, "migrateOldMonitorData", throwable);
        }
    }

    /**
     * Synchronized so all threads share one connection. When the cached connection is missing or
     * closed it reopens through getWritableDatabase, which on first open also triggers onCreate or
     * onUpgrade. Returns null if opening fails; callers in CacheDbManager rely on their catch
     * blocks to handle that.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (null == database || !database.isOpen()) {
            try {
                database = getWritableDatabase();
            } catch (Exception e) {
                AdLog.error(TAG, "getSQLiteDatabase: ", e);
            }
        }
        if (null == database) {
            AdLog.warn(TAG, "getSQLiteDatabase: mSQLiteDatabase == null");
        }
        return database;
    }

    @Override // SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        try {
            AdLog.debug(TAG, "create table:");

            //create the db table struct
            createTable(db);

            // The migration writes through CacheDbManager and getDatabase. Running it on a pool
            // thread means those calls wait for the synchronized getDatabase that is opening the
            // database, instead of re-entering the open from inside onCreate.
            ThreadPoolHelper.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // 迁移老数据
                    migrateOldData();
                }
            });
        } catch (Throwable throwable) {
            AdLog.error(TAG, "onCreate", throwable);
        }
    }


    @Override // SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding the default, which throws, lets the file open at a lower version with the
        // table left unchanged; only a log line is written.
        AdLog.debug(TAG, "onDowngrade db old version code=" + oldVersion + "\tnew version code=" + newVersion);
    }

    @Override // SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a real version increase reaches upgradeTable.
        if (newVersion > oldVersion) {
            upgradeTable(db, oldVersion);
        }
    }
}
