/*
 * Keeps monitor_cache rows (id, monitorUrl, createTime) in a SQLite file named per process, reads
 * them back within a createTime window, and deletes them one at a time or all at once. getInstance
 * lazily builds one shared helper. queryBetween, deleteEntity and clearTable all get their
 * connection from getDatabase, which caches one writable connection and reopens it after closeDB.
 * A static read/write lock lets queryBetween readers run together while deleteEntity writes alone.
 * readEntity turns each cursor row into an inner MonitorCacheEntity.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.process.ProcessNameUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @Desc 旧数据库表使用的
 */
public class CacheDbHelper2 extends SQLiteOpenHelper {
    private static final String TAG = "CacheOldDBHelper";

    /**
     * Static, so it is shared by every caller of the singleton: readers in queryBetween overlap,
     * and deleteEntity waits for them.
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private SQLiteDatabase database;
    /**
     * Volatile so that the double-checked lock in getInstance shows other threads a fully built
     * instance.
     */
    private static volatile CacheDbHelper2 sInstance;

    private CacheDbHelper2(Context context) {
        // The file name comes from ProcessNameUtils.prefixWithProcessTag applied to the context,
        // and the schema version is fixed at 1.
        super(context, ProcessNameUtils.prefixWithProcessTag(context, "monitor_cache.db"), null, 1);
    }

    public static CacheDbHelper2 getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheDbHelper2.class) {
                if (sInstance == null) {
                    // Only the context from the first call is kept; contexts passed on later calls
                    // are ignored.
                    sInstance = new CacheDbHelper2(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // A declared type of "long" gives the column NUMERIC affinity in SQLite, so the range
            // tests in queryBetween compare numbers rather than text.
            String createTable = "create table\tmonitor_cache\t(id\tinteger primary key autoincrement,monitorUrl\ttext,createTime\tlong)";
            AdLog.debug(TAG, "create table:monitor_cache");
            sqLiteDatabase.execSQL(createTable);
        } catch (Throwable e) {
            // A failure is only logged, so later queries fail inside their own catch blocks
            // instead.
            AdLog.error(TAG, "onCreate", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding stops the default SQLiteOpenHelper behaviour of throwing on a downgrade; here
        // the downgrade is just logged.
        AdLog.debug(TAG, "onDowngrade db old version code=" + oldVersion + "\tnew version code=" + newVersion);
    }

    /**
     * Synchronized so that concurrent callers share one connection. It returns null if opening
     * fails; callers then throw inside their try and only log.
     */
    public synchronized SQLiteDatabase getDatabase() {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
        } catch (Exception e) {
            AdLog.error(TAG, "getSQLiteDatabase: ", e);
        }
        if (database == null) {
            AdLog.warn(TAG, "getSQLiteDatabase: mSQLiteDatabase == null");
        }
        return database;
    }


    public List<MonitorCacheEntity> queryBetween(long start, long end, int limit) {
        List<MonitorCacheEntity> result = new LinkedList<>();
        Cursor c = null;

        try {
            lock.readLock().lock();
            // Bounds are inclusive and bound as strings. For example, start=1000, end=2000 and
            // limit=50 yields up to 50 rows with 1000 ≤ createTime ≤ 2000. There is no ORDER BY,
            // so row order is not fixed.
            c = getDatabase().rawQuery("select *\tfrom\tmonitor_cache\twhere\tcreateTime\t>=?\tand\tcreateTime\t<=?\tlimit ?;", new String[]{String.valueOf(start), String.valueOf(end), String.valueOf(limit)});
            // With no rows the method returns an empty list, never null.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        result.add(readEntity(c));
                    } while (c.moveToNext());
                }
            }
        } catch (Throwable e) {
            AdLog.error(TAG, "queryMonitorBetween", e);
        } finally {
            lock.readLock().unlock();
            closeCursor(c);
        }
        return result;
    }

    private MonitorCacheEntity readEntity(Cursor cursor) {
        String entryId = cursor.getString(cursor.getColumnIndex("id"));
        String monitorUrl = cursor.getString(cursor.getColumnIndex("monitorUrl"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

        return new MonitorCacheEntity(entryId, monitorUrl, createTime);
    }

    private void closeCursor(Cursor c) {
        try {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A null entity is ignored.
     */
    public void deleteEntity(MonitorCacheEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase();
            String[] whereArgs = new String[]{String.valueOf(entity.entryId)};
            lock.writeLock().lock();
            // Removes only the row whose id equals entryId. An unmatched id deletes nothing.
            db.delete("monitor_cache", "id = ? ", whereArgs);
            AdLog.info(TAG, "delete monitorEntity data from db!");
        } catch (Throwable e) {
            AdLog.error(TAG, "delete monitorEntity failed", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Drops the cached connection; the next getDatabase call opens a new one.
     */
    public void closeDB() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            }
        } catch (Throwable e) {
            AdLog.warn(TAG, "closeDB", e);
        }
    }

    public void clearTable() {
        try {
            // Empties the table but keeps its schema. A DELETE does not reset the AUTOINCREMENT
            // counter, so new ids continue past the old ones.
            getDatabase().execSQL("DELETE FROM monitor_cache");
            AdLog.debug(TAG, "clearTable:monitor_cache");
        } catch (Throwable e) {
            AdLog.warn(TAG, "clearTable", e);
        }
    }

    /**
     * Non-static inner class, so an instance needs an enclosing helper; its fields are fixed at
     * construction.
     */
    public class MonitorCacheEntity {
        public final String entryId;
        public final String monitorUrl;
        public final long createTime;

        public MonitorCacheEntity(String entryId, String monitorUrl, long createTime) {
            this.entryId = entryId;
            this.monitorUrl = monitorUrl;
            this.createTime = createTime;
        }
    }
}
