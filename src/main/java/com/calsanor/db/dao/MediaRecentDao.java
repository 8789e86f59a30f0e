/*
 * Records the kind of each played media file and when it was last recorded, one row per path in
 * media_recent.db. Every read and write finds rows by the path column, which is unique, and the
 * time column orders the full list newest first. Only insertInfo(MediaRecentEntity) is
 * synchronized on the instance.
 */
package com.calsanor.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calsanor.db.model.MediaRecentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recently played media (table media_recent in media_recent.db), one row per file path.
 */
public class MediaRecentDao implements MediaRecentDaoInface {

	public static final String DB_NAME = "media_recent.db";
	public static final String TABLE = "media_recent";
	public static final int VERSION = 1;

	public static final String ID = "_id";
	/**
	 * Declared unique in the table, so a second insert for the same path conflicts and is settled
	 * by the replace rule in insertInfo.
	 */
	public static final String PATH = "path";
	public static final String RESOURCE_TYPE = "resource_type";
	public static final String TIME = "time";

	private static MediaRecentDao instance;

	private final Context context;
	private final SQLiteOpenHelper helper;

	private MediaRecentDao(Context context) {
		this.context = context;
		helper = new SQLiteOpenHelper(context, DB_NAME, null, VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table if not exists " + TABLE + "(" + ID
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PATH + " varchar unique, "
						+ RESOURCE_TYPE + " varchar, " + TIME + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				onCreate(db);
			}
		};
	}

	public static synchronized MediaRecentDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// A call with a different application context rebuilds the instance with a new open
		// helper; calls with the same context share the existing one.
		if (instance == null || instance.context != app) {
			instance = new MediaRecentDao(app);
		}
		return instance;
	}

	/**
	 * Records (or refreshes) the type of the media file at path.
	 */
	public MediaRecentEntity insertInfo(String path, String resourceType) {
		return insertInfo(new MediaRecentEntity(path, resourceType));
	}

	@Override
	public synchronized MediaRecentEntity insertInfo(MediaRecentEntity entity) {
		// A time of 0 counts as unset and is replaced by the current wall-clock time in
		// milliseconds; any other value is kept as given.
		if (entity.getTime() == 0) {
			entity.setTime(System.currentTimeMillis());
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// CONFLICT_REPLACE deletes the old row for the path and inserts a new one, so a replayed
		// file gets a fresh _id and time; on failure the call returns -1, which is then stored as
		// the id.
		long id = db.insertWithOnConflict(TABLE, null, toValues(entity),
				SQLiteDatabase.CONFLICT_REPLACE);
		entity.setId(id);
		return entity;
	}

	/**
	 * The record of the media file at the given path, or null.
	 */
	@Override
	public MediaRecentEntity queryResoruceType(String path) {
		MediaRecentEntity entity = null;
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, PATH + " = ?",
				new String[] { path }, null, null, null);
		// path is unique, so at most one row matches and only the first is read; no match returns
		// null.
		if (cursor.moveToNext()) {
			entity = fromCursor(cursor);
		}
		cursor.close();
		return entity;
	}

	@Override
	public void delete(MediaRecentEntity entity) {
		helper.getWritableDatabase().delete(TABLE, PATH + " = ?", new String[] { entity.getPath() });
	}

	/**
	 * All records, the latest played first.
	 */
	@Override
	public List<MediaRecentEntity> queryAllMediaRecent() {
		List<MediaRecentEntity> list = new ArrayList<MediaRecentEntity>();
		// An empty table gives an empty list, never null.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null,
				TIME + " desc");
		while (cursor.moveToNext()) {
			list.add(fromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	@Override
	public void update(MediaRecentEntity entity) {
		// Only type and time change; with no row for the path nothing is updated and no row is
		// added.
		ContentValues values = new ContentValues();
		values.put(RESOURCE_TYPE, entity.getResourceType());
		values.put(TIME, entity.getTime());
		helper.getWritableDatabase().update(TABLE, values, PATH + " = ?",
				new String[] { entity.getPath() });
	}

	private static ContentValues toValues(MediaRecentEntity entity) {
		ContentValues values = new ContentValues();
		values.put(PATH, entity.getPath());
		values.put(RESOURCE_TYPE, entity.getResourceType());
		values.put(TIME, entity.getTime());
		return values;
	}

	/**
	 * Columns are looked up by name because the queries pass null for the column list and so
	 * return every column.
	 */
	private static MediaRecentEntity fromCursor(Cursor cursor) {
		MediaRecentEntity entity = new MediaRecentEntity();
		entity.setId(cursor.getLong(cursor.getColumnIndex(ID)));
		entity.setPath(cursor.getString(cursor.getColumnIndex(PATH)));
		entity.setResourceType(cursor.getString(cursor.getColumnIndex(RESOURCE_TYPE)));
		entity.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
		return entity;
	}
}
