/*
 * Keeps favourite articles in a local SQLite table, one row per app link id, holding the article
 * serialized to JSON by Gson. addNews writes with the shared Gson and getAllNews and getNews read
 * back with it. deleteNews removes by the same key, so the value of getStrAppLinkID is the only
 * identity a favourite has.
 */
package com.brabelor.newslib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.newslib.template.ArticleCls;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Favourite articles, each kept whole as its feed JSON under its app link id, in the order added.
 */
public class DatabaseHelper_Favourites extends SQLiteOpenHelper {

	private static final String strDB_NAME = "favourites.sqlite";
	private final Gson gson = new Gson();

	public DatabaseHelper_Favourites(Context context) {
		super(context, strDB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key on app_link_id allows at most one row per article, so getNews finds zero
		// or one.
		db.execSQL("CREATE TABLE favourite_news(app_link_id TEXT PRIMARY KEY, article_json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<ArticleCls> getAllNews() {
		ArrayList<ArticleCls> alArticleCls = new ArrayList<ArticleCls>();
		// rowid order is insertion order; a re-added article gets a new, higher rowid and moves to
		// the end.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT article_json FROM favourite_news ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			alArticleCls.add(gson.fromJson(cursor.getString(0), ArticleCls.class));
		}
		cursor.close();
		return alArticleCls;
	}

	/**
	 * Null when the article is no favourite.
	 */
	public ArticleCls getNews(String strAppLinkId) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT article_json FROM favourite_news WHERE app_link_id = ?",
				new String[]{strAppLinkId});
		ArticleCls articleCls = cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), ArticleCls.class) : null;
		cursor.close();
		return articleCls;
	}

	public void addNews(ArticleCls articleCls) {
		ContentValues values = new ContentValues();
		values.put("app_link_id", articleCls.getStrAppLinkID());
		values.put("article_json", gson.toJson(articleCls));
		// CONFLICT_REPLACE deletes an existing row with the same id before inserting, so adding an
		// article twice keeps only the newer JSON.
		getWritableDatabase().insertWithOnConflict("favourite_news", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteNews(ArticleCls articleCls) {
		getWritableDatabase().delete("favourite_news", "app_link_id = ?", new String[]{articleCls.getStrAppLinkID()});
	}
}
