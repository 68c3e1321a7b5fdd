/*
 * Manages a notification SQLite file that is shipped as an asset. createDatabase checks for the
 * file and, if it is absent, lets the framework create it and then copies the asset over it. The
 * read and insert methods open the file directly through strmyPath, which only checkDatabase,
 * DeleteDatabase and openDatabase set, so one of these must run first. onCreate and onUpgrade are
 * empty, so the schema comes entirely from the asset.
 */
package com.brabelor.kannadaprabha.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper_notification extends SQLiteOpenHelper {

	public String		TAG					= "DatabaseHelper:";
	private final Context cntxtDBContext;
	String strPACKAGENAME = "com.brabelor.kannadaprabha";
	/**
	 * The folder the framework creates the database in, so that checkDatabase and copyDatabse use
	 * the same file.
	 */
	public String strDB_path = "/data/data/" + strPACKAGENAME + "/databases/";
	private static final String strDB_NAME = "notification.sqlite";
	private SQLiteDatabase sqldbSchedule;
	private String strmyPath;

	/**
	 * Version 1 is passed to the framework, and the empty onUpgrade means that no migration runs.
	 */
	public DatabaseHelper_notification(Context context) {
		super(context,  strDB_NAME, null, 1);
		this.cntxtDBContext = context;
		// Replaces the hard-coded path with the real parent folder of the database file, and adds
		// a trailing slash so that appending strDB_NAME gives the full file path.
		strDB_path = context.getDatabasePath(strDB_NAME).getParent() + "/";
	}

	/**
	 * Streams the asset into the database file in 2048-byte chunks; the loop ends when read
	 * returns -1 at the end of the stream.
	 */
	private void copyDatabse() {

		try {
			InputStream assetsDB = cntxtDBContext.getAssets().open(strDB_NAME);
			String outFileName = strDB_path + strDB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[2048];
			int length;
			while ((length = assetsDB.read(buffer)) > 0) {
				try {
					myOutput.write(buffer, 0, length);
				} catch (Exception e) {

				}
			}
			myOutput.flush();
			myOutput.close();
			assetsDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Check is never changed, so the method returns false whatever deleteDatabase does.
	 */
	public boolean DeleteDatabase() {
		boolean Check = false;
		strmyPath = strDB_path + strDB_NAME;
		cntxtDBContext.deleteDatabase(strmyPath);
		return Check;
	}

	/**
	 * Returns true only if at least one row was deleted, so an empty table or an exception both
	 * give false.
	 */
	public boolean RemoveAllNotification() {
		boolean CheckRemove = false;
		int	iCount	= 0;
		SQLiteDatabase sqldb = null;
		try {
			sqldb = getReadableDatabase();
			iCount	= sqldb.delete("notification_news", null, null);
			sqldb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(iCount > 0)
			CheckRemove = true;
		return CheckRemove;
	}

	/**
	 * As a side effect, strmyPath is set here, and the read and insert methods later use it.
	 */
	public boolean checkDatabase() {
		boolean CheckDB = false;
		strmyPath = strDB_path + strDB_NAME;
		File file = new File(strmyPath);
		if (file.exists())
			CheckDB = true;
		return CheckDB;
	}

	/**
	 * Closes the helper's own handle and the handle the methods below open directly.
	 */
	@Override
	public synchronized void close() {
		super.close();
		try {
			if (sqldbSchedule != null)
				sqldbSchedule.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createDatabase() {
		try {
			Boolean CheckDB = checkDatabase();
			if (!CheckDB) {
				Log.d("createDatabase()", "db does not exist");
				// Makes the framework create the databases folder and an empty file, so the copy
				// has a folder to write into and overwrites that file.
				getReadableDatabase();
				try {
					copyDatabse();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d("createDatabase()", "db already exist");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns one Notification per row, taking its text and id columns; the list is empty when the
	 * table has no rows or the open or query fails.
	 */
	public ArrayList<Notification> getNotificationNews()
	{	
		Cursor cursor				= null;
		ArrayList<Notification> pArrListener	= new ArrayList<Notification>();
		try
		{
			sqldbSchedule = SQLiteDatabase.openDatabase(strmyPath, null, SQLiteDatabase.OPEN_READWRITE
					| SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if (sqldbSchedule != null) {
				String selectQuery = "select * from notification_news";
				cursor = sqldbSchedule.rawQuery(selectQuery, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						Notification	pNotificationCls	= new Notification();
						pNotificationCls.setStrNotificationText(cursor.getString(cursor.getColumnIndex("notification_text")));
						pNotificationCls.setiNotificationTextId(cursor.getInt(cursor.getColumnIndex("notification_text_id")));
						pArrListener.add(pNotificationCls);
					} while (cursor.moveToNext());
				}
			}
		}
		catch (SQLException e) 
		{	e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The database is closed only when a cursor was obtained.
			if(cursor != null) {
				cursor.close();
				sqldbSchedule.close();
			}
		}
		return pArrListener; 
	}



	/**
	 * Returns true when executeInsert gives a row id, and false when it gives -1 or an exception
	 * is thrown.
	 */
	public boolean insertNotificationMsg(String text, int iTextId)
	{
		boolean CheckAddNews = false; 
		try
		{
			sqldbSchedule = SQLiteDatabase.openDatabase(strmyPath, null, SQLiteDatabase.OPEN_READWRITE
					| SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			if(sqldbSchedule != null)
			{
				String insert_query = "insert into notification_news(notification_text,notification_text_id)values(?,?)";
				SQLiteStatement statement = sqldbSchedule.compileStatement(insert_query);
				statement.bindString(1, text);
				// The int id is widened and bound as a double.
				statement.bindDouble(2, iTextId);
				long i=statement.executeInsert();
				if(i==-1)
					CheckAddNews = false;
				else
					CheckAddNews = true;
			}	
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(sqldbSchedule != null)
				sqldbSchedule.close();
		}
		return CheckAddNews;
	}





	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the file read-only; getNotificationNews and insertNotificationMsg later open it
	 * read-write and replace sqldbSchedule.
	 */
	public void openDatabase() {
		try {
			strmyPath = strDB_path + strDB_NAME;
			sqldbSchedule = SQLiteDatabase.openDatabase(strmyPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
