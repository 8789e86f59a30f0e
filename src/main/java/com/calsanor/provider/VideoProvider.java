/*
 * Queries the external media store for every video, newest first by DATE_ADDED, and appends each
 * row as a Video to the list given to the constructor, then returns that same list. Nothing is
 * cleared first, so a second call appends the rows again.
 */
package com.calsanor.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calsanor.data.model.Video;

import java.util.List;

/**
 * The videos on the device, from the media store; getList fills the list it was given.
 */
public class VideoProvider implements AbstructProvider {

	/**
	 * This order fixes the cursor indices 0 to 5 read in getList; reordering it would shift every
	 * Video field.
	 */
	private static final String[] PROJECTION = { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATE_ADDED };

	private Context context;
	private List<Video> list;

	public VideoProvider(Context context, List<Video> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public List<Video> getList() {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				list.add(new Video(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}
}
