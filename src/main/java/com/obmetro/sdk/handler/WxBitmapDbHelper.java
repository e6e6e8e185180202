/*
 * Caches a per-uid string, stored under the bitmap column, together with the time it was saved.
 * saveBitmap writes the string with the current time, and queryBitmap returns it only while it is
 * less than a day old, otherwise null.
 */
package com.obmetro.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetro.sdk.utils.OkLogger;

/**
 * 数据库操作帮助类
 *
 */
public class WxBitmapDbHelper {

	private OkDataBaseOpenHelper dataBaseOpenHelper;

	public WxBitmapDbHelper(Context context) {
		dataBaseOpenHelper = new OkDataBaseOpenHelper(context);
	}

	// 查询一天内保存的微信图片
	public String queryBitmap(String uid) {
		// Stays null when the uid has no row or every row is older than the window.
		String bitmapstr = null;
		SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();
		Cursor cursor = db.query("R2_WX_BITMAP_TABLE",
				null, "uid=?",
				new String[] { uid }, null, null, null);
		// Every row for the uid is scanned, so the last fresh row in cursor order wins.
		while (cursor.moveToNext()) {

			long time = cursor
					.getLong(cursor
							.getColumnIndex("time"));
			// 24 * 60 * 60 * 1000 = 86,400,000 ms; a row saved 23 hours ago passes, one saved 25
			// hours ago does not.
			if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000) {
				bitmapstr = cursor
						.getString(cursor
								.getColumnIndex("bitmap"));
			}
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		// 关闭db
		if (db.isOpen()) {
			db.close();
		}
		return bitmapstr;
	}

	// 保存微信图片
	public boolean saveBitmap(String uid, String bitmapstr) {
		boolean result = true;

		SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("time",
				System.currentTimeMillis());
		values.put("bitmap", bitmapstr);
		// replace inserts the row and, under the table's constraints, removes any row it conflicts
		// with; it returns -1 on error.
		long insertId = db.replace("R2_WX_BITMAP_TABLE",
				null, values);

		if (insertId != -1) {
			result = true;
		} else {
			result = false;
		}

		if (result) {
			OkLogger.d("insert Wx bitmap to DB success");
		} else {
			OkLogger.d("insert Wx bitmap to DB failed");
		}

		// 关闭db
		if (db.isOpen()) {
			db.close();
		}

		return result;
	}

}
