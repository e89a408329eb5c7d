/*
 * Reads and writes rows of the monitor_cache table for MonitorCacheSender and for the migration in
 * CacheDbHelper. It converts between rows and MonitorEntity through buildEntity and
 * toContentValues. Every operation gets its connection from CacheDbHelper.getDatabase and holds a
 * class-wide read-write lock: counts and random selections take the read lock, while inserts,
 * updates and deletes take the write lock. Failures are logged and turned into a neutral result
 * (0, an empty list or no change) rather than thrown. The one exception is queryRandomList, which
 * returns null when no context is set.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.biz.monitor.util.StatCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 埋点缓存数据库
 */
public class CacheDbManager {

    private static final String TAG = "CacheDBManager";

    /**
     * 对于SQL的改写，需要发送者加锁（读写锁）
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private volatile static CacheDbManager sInstance = null;
    /**
     * Used only to reach CacheDbHelper. When it is null, every method except queryCount returns
     * early.
     */
    private Context context;

    private CacheDbManager(Context context) {
        this.context = context;
    }


    /**
     * Keeps only the context from the first call.
     */
    public static CacheDbManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheDbManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheDbManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 构建 MonitorEntity
     * @param cursor
     */
    private static MonitorEntity buildEntity(final Cursor cursor) {
        // Maps the current cursor row to an entity; the caller positions the cursor. The core
        // columns are read without guards, so a missing one throws to the caller.
        // needReportFailed, statTransparentMap and extInfo are each read in their own try block,
        // so a failure there leaves that field at its default and the row is still returned.
        MonitorEntity entity = new MonitorEntity();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        entity.setRetryValidTime(cursor.getLong(cursor.getColumnIndex("validTime")));
        entity.setNextRetryTime(cursor.getLong(cursor.getColumnIndex("nextRetryTime")));
        entity.setRetryCount(cursor.getInt(cursor.getColumnIndex("retryCount")));
        int needCheckCode = cursor.getInt(cursor.getColumnIndex("needCheckCode"));
        // Stored as 1 or 0; any other value reads as false.
        entity.setNeedCheckCode(needCheckCode == 1);
        // needRetry is not stored, so every row read back is marked for retry.
        entity.setNeedRetry(true);

        // 列拓展
        try {
            int needReportFailed = cursor.getInt(cursor.getColumnIndex("needReportFailed"));
            entity.setNeedReportFailed(needReportFailed == 1);
        } catch (Throwable throwable) {
            AdLog.warn(TAG, "setNeedReportFailed", throwable);
        }

        try {
            String map = cursor.getString(cursor.getColumnIndex("statTransparentMap"));
            // The column holds the extra headers in the StatCodec encoding written by
            // toContentValues.
            entity.setExtraHeaders(StatCodec.decodeMap(map));

        } catch (Throwable throwable) {
            AdLog.warn(TAG, "setStatTransparentMap", throwable);
        }

        try {
            String str = cursor.getString(cursor.getColumnIndex("extInfo"));
            entity.setExtInfo(MonitorEntity.ExtInfo.fromJson(str));

        } catch (Throwable throwable) {
            AdLog.warn(TAG, "setExtInfo", throwable);
        }
        return entity;
    }

    /**
     * Swallows close errors so cleanup in finally blocks cannot replace the method's result.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            // ignore this exception
        }
    }

    /**
     * 获取一共有多少条数据
     */
    public int queryCount() {
        SQLiteDatabase db;
        Cursor cursor = null;

        // The read lock lets counts run alongside queryRandomList while still waiting out any
        // write.
        lock.readLock().lock();
        try {
            db = CacheDbHelper.getInstance(context).getDatabase();
            cursor = db.rawQuery("select count(*) from monitor_cache", null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Throwable throwable) {
            AdLog.warn(TAG, "queryCount", throwable);
            // A null database or query error reports 0, which MonitorCacheSender treats as an
            // empty cache.
            return 0;
        } finally {
            // The lock is released before the cursor closes. closeCursor tolerates a null cursor
            // when the query never ran.
            lock.readLock().unlock();
            closeCursor(cursor);
        }
    }

    /**
     * 随机获取最多limit条已到重试时间且未过期的数据
     */
    public List<MonitorEntity> queryRandomList(int limit) {
        // This is the only null return. On a query failure the list is empty or holds the rows
        // read before the error.
        if (context == null) {
            return null;
        }

        SQLiteDatabase db;
        Cursor cursor = null;

        List<MonitorEntity> list = new ArrayList<>();
        lock.readLock().lock();
        try {
            // One timestamp bounds both checks: a row is due when nextRetryTime <= now and still
            // valid when validTime >= now. For example, a row rescheduled one minute ago with
            // retryCount 1 is due about now and can be picked, while one with validTime now - 1 is
            // skipped.
            String now = String.valueOf(System.currentTimeMillis());

            // order by random() makes repeated calls return different samples rather than always
            // the same rows first. limit is bound as a string parameter.
            String sql = "select * from monitor_cache where nextRetryTime <= ? and validTime >= ? order by random() limit ?;";
            String[] params = new String[]{now, now, String.valueOf(limit)};

            db = CacheDbHelper.getInstance(context).getDatabase();
            cursor = db.rawQuery(sql, params);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    MonitorEntity entity = buildEntity(cursor);
                    list.add(entity);
                } while (cursor.moveToNext());
            }

        } catch (Throwable throwable) {
            AdLog.error(TAG, "queryRandomMonitorList", throwable);
        } finally {
            lock.readLock().unlock();
            closeCursor(cursor);
        }

        return list;
    }

    /**
     * id is never put, so insert lets SQLite assign the autoincrement key and update leaves the
     * row's key unchanged. Booleans are stored as 1 or 0, and a null ExtInfo is stored as an empty
     * string. The three later columns each sit in their own try block, so a failure while encoding
     * one drops only that column from the values.
     */
    private ContentValues toContentValues(MonitorEntity entity) {
        ContentValues values = new ContentValues();
        values.put("url", entity.getUrl());
        values.put("validTime", entity.getRetryValidTime());
        values.put("nextRetryTime", entity.getNextRetryTime());
        values.put("retryCount", entity.getRetryCount());
        values.put("needCheckCode", entity.getNeedCheckCode() ? 1 : 0);

        try {
            values.put("needReportFailed", entity.getNeedReportFailed() ? 1 : 0);

        } catch (Throwable throwable) {
            AdLog.warn(TAG, "putNeedReportFailed", throwable);
        }

        try {
            values.put("statTransparentMap", StatCodec.encode(entity.getExtraHeaders()));

        } catch (Throwable throwable) {
            AdLog.warn(TAG, "putStatTransparentMap", throwable);
        }

        try {
            MonitorEntity.ExtInfo extInfo = entity.getExtInfo();
            values.put("extInfo", extInfo != null ? extInfo.toJsonString() : "");

        } catch (Throwable throwable) {
            AdLog.warn(TAG, "putExtInfo", throwable);
        }


        return values;
    }

    /**
     * Inserts a new row under the write lock. The key SQLite assigns is not copied back into the
     * entity; a row's id reaches an entity only when it is read through queryRandomList.
     */
    public void addMonitor(MonitorEntity entity) {
        if (context == null || null == entity) {
            return;
        }

        lock.writeLock().lock();
        try {
            ContentValues values = toContentValues(entity);
            SQLiteDatabase db = CacheDbHelper.getInstance(this.context).getDatabase();
            db.insert("monitor_cache", null, values);
            AdLog.info(TAG, "addMonitor to db! count");
        } catch (Throwable throwable) {
            AdLog.error(TAG, "addMonitor failed", throwable);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Inserts each entity separately, taking and releasing the write lock per row. A failure on
     * one row leaves the others inserted, so the batch is not atomic.
     */
    public void addMonitors(List<MonitorEntity> list) {
        if (list != null) {
            for (MonitorEntity entity : list) {
                addMonitor(entity);
            }
        }
    }

    /**
     * Removes rows whose validTime is earlier than now, the complement of the validTime >= now
     * filter in queryRandomList. A row expiring at exactly now is therefore still selectable.
     */
    public void deleteExpired() {
        if (context == null) {
            return;
        }
        lock.writeLock().lock();
        try {
            SQLiteDatabase db = CacheDbHelper.getInstance(context).getDatabase();
            String where = "validTime < " + System.currentTimeMillis();
            int n = db.delete("monitor_cache", where, null);
            AdLog.debug(TAG, "delete expired data from db num:" + n);
        } catch (Throwable throwable) {
            AdLog.error(TAG, "delete expired failed", throwable);
        } finally {
            lock.writeLock().unlock();

        }
    }

    /**
     * Deletes by primary key, so the entity must carry its row id, as entities from
     * queryRandomList do.
     */
    public void deleteMonitor(MonitorEntity entity) {
        if (context == null || null == entity) {
            return;
        }

        lock.writeLock().lock();
        try {
            SQLiteDatabase db = CacheDbHelper.getInstance(context).getDatabase();
            String where = "id = ? ";
            String[] whereArgs = new String[]{String.valueOf(entity.getId())};
            db.delete("monitor_cache", where, whereArgs);
            AdLog.info(TAG, "delete monitorEntity data from db!");
        } catch (Throwable throwable) {
            AdLog.error(TAG, "delete monitorEntity failed", throwable);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Rewrites every column of the row matching the entity's id from toContentValues. This is how
     * markRetry stores a new retryCount and nextRetryTime.
     */
    public void updateMonitor(MonitorEntity entity) {
        if (context == null || null == entity) {
            return;
        }

        lock.writeLock().lock();
        try {
            SQLiteDatabase db = CacheDbHelper.getInstance(context).getDatabase();
            String where = "id = ? ";
            String[] whereArgs = new String[]{String.valueOf(entity.getId())};
            ContentValues values = toContentValues(entity);
            db.update("monitor_cache", values, where, whereArgs);
        } catch (Throwable throwable) {
            AdLog.error(TAG, "update monitorEntity failed", throwable);
        } finally {
            lock.writeLock().unlock();
        }
    }

}
