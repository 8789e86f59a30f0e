/*
 * Stores and reads channel rows in one table through a SQLiteOpenHelper, turning a ChannelItem
 * into ContentValues with toValues and back when listing. One instance is shared per helper. Whole
 * groups of rows are replaced by type in a single transaction, while the interface methods run
 * single statements with caller-given selections. Null string wrappers are stored as SQL null and
 * null int wrappers as 0.
 */
package com.aldero.main.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calsanor.data.model.ChannelItem;
import com.calsanor.db.DBUtil;
import com.calsanor.db.dao.ChannelDaoInface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels (marks) last received from the server, kept in the channel table so the tabs can
 * be built without a network. type is the rt the channels were asked for (1 panorama, 2 plane).
 */
public class ChannelManage implements ChannelDaoInface {

    private static ChannelManage sManage;

    private final SQLiteOpenHelper mHelper;

    private ChannelManage(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * Synchronized so that concurrent first calls create one instance. A call with a different
     * helper swaps the shared instance, and holders of the old one keep using the old helper.
     */
    public static synchronized ChannelManage getManage(SQLiteOpenHelper helper) {
        if (sManage == null || sManage.mHelper != helper) {
            sManage = new ChannelManage(helper);
        }
        return sManage;
    }

    public void deleteAllChannel() {
        clearFeedTable();
    }

    /**
     * Keeps the channels in list order, in place of those stored before with the same type (a tab
     * built again in the same run saves its list again).
     */
    public void saveUserChannel(List<ChannelItem> items) {
        if (items == null) {
            return;
        }
        // Both loops run in one transaction: if anything throws, endTransaction rolls back and the
        // table is left as it was.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deletes once per item, so five items of type 1 issue five deletes of the same rows
            // and only the first removes anything. An item with no type deletes the rows of type
            // 0.
            for (int i = 0; i < items.size(); i++) {
                db.delete(DBUtil.TABLE_CHANNEL, DBUtil.TYPE + "=?", new String[]{String.valueOf(value(items.get(i).getType()))});
            }
            for (int i = 0; i < items.size(); i++) {
                ContentValues values = toValues(items.get(i));
                // ORDER_ID is the list index (0, 1, 2, …), which listCache sorts on to give back
                // the saved order.
                values.put(DBUtil.ORDER_ID, i);
                db.insert(DBUtil.TABLE_CHANNEL, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<ChannelItem> getUserChannelByType(int type) {
        return listCache(DBUtil.TYPE + "=?", new String[]{String.valueOf(type)});
    }

    @Override
    public boolean addCache(ChannelItem cacheItem) {
        // insert returns -1 on failure, which becomes false here.
        return mHelper.getWritableDatabase().insert(DBUtil.TABLE_CHANNEL, null, toValues(cacheItem)) != -1;
    }

    @Override
    public boolean addCacheIfNotExist(ChannelItem cacheItem) {
        // A row counts as existing only when both marks and type match. A null marks goes through
        // String.valueOf as the text "null".
        if (!viewCache(DBUtil.MARKS + "=? and " + DBUtil.TYPE + "=?", new String[]{String.valueOf(value(cacheItem.getMarks())),
                String.valueOf(value(cacheItem.getType()))}).isEmpty()) {
            return false;
        }
        return addCache(cacheItem);
    }

    @Override
    public boolean deleteCache(String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(DBUtil.TABLE_CHANNEL, selection, selectionArgs) > 0;
    }

    @Override
    public boolean updateCache(ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(DBUtil.TABLE_CHANNEL, values, selection, selectionArgs) > 0;
    }

    /**
     * The columns of the first matching channel, or an empty map.
     */
    @Override
    public Map<String, String> viewCache(String selection, String[] selectionArgs) {
        Map<String, String> map = new HashMap<String, String>();
        // Limit "1" asks for at most one row; with no ordering, which row that is is left to
        // SQLite.
        Cursor cursor = mHelper.getReadableDatabase().query(DBUtil.TABLE_CHANNEL, null, selection, selectionArgs,
                null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as a string, so integer columns such as type come back
                    // as text, e.g. "2".
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    @Override
    public List<ChannelItem> listCache(String selection, String[] selectionArgs) {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        Cursor cursor = mHelper.getReadableDatabase().query(DBUtil.TABLE_CHANNEL, null, selection, selectionArgs,
                null, null, DBUtil.ORDER_ID + " asc");
        try {
            while (cursor.moveToNext()) {
                list.add(new ChannelItem(cursor.getInt(cursor.getColumnIndex(DBUtil.ID)),
                        cursor.getString(cursor.getColumnIndex(DBUtil.NAME)),
                        cursor.getString(cursor.getColumnIndex(DBUtil.MARKS)),
                        cursor.getInt(cursor.getColumnIndex(DBUtil.TYPE))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void clearFeedTable() {
        // A null selection deletes every row of every type.
        mHelper.getWritableDatabase().delete(DBUtil.TABLE_CHANNEL, null, null);
    }

    private static ContentValues toValues(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(DBUtil.ID, value(item.getId()));
        values.put(DBUtil.NAME, value(item.getName()));
        values.put(DBUtil.MARKS, value(item.getMarks()));
        values.put(DBUtil.TYPE, value(item.getType()));
        return values;
    }

    private static String value(ChannelItem.StringBean bean) {
        return bean == null ? null : bean.getValue();
    }

    /**
     * Null int wrappers become 0, so such items are stored and matched as id 0 or type 0.
     */
    private static int value(ChannelItem.IntBean bean) {
        return bean == null ? 0 : bean.getValue();
    }
}
