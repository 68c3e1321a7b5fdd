/*
 * Decides whether cached JSON files for categories, page counts and article pages are fresh enough
 * to read offline, and starts the background task that parses a URL or a cached copy. The shared
 * NewsParsingProcess listener is passed into every task, so each result arrives there later rather
 * than being returned. A cached file counts as usable only if it exists and its age, in whole
 * truncated hours, is at most iHours. ParserData picks online or offline as the source, and
 * NewsData picks the content kind.
 */
package com.brabelor.newslib;

import android.content.Context;
import android.os.Environment;

import com.brabelor.newslib.asynctask.ArticlesParserAsync;
import com.brabelor.newslib.asynctask.CategoryParserAsync;
import com.brabelor.newslib.asynctask.PageCountParserAsync;
import com.brabelor.newslib.helper.DownloadHelper;
import com.brabelor.newslib.helper.NewsParsingProcess;

import java.io.File;
import java.util.Date;

public class Parser
{

	Context context;
	private NewsParsingProcess parsingProcess;
	/**
	 * This is the maximum cache age in whole hours, and the check is age > 3. A file 3 h 59 min
	 * old gives 3 from printDifference, so it still counts as fresh.
	 */
	final int iHours = 3;

	public enum ParserData
	{
		ONLINE(0), OFFLINE(1);

		private final int value;

		ParserData(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	public enum NewsData
	{
		ARTICLES(0), GALLERY(1), VIDEOS(2);

		private final int value;

		NewsData(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	public Parser(Context context, NewsParsingProcess parsingProcess)
	{
		this.context = context;
		this.parsingProcess = parsingProcess;
	}

	public boolean isArticleOffline(int cat_id, int pageNum)
	{
		// For example, cat_id 5 and pageNum 2 give "Articles_cat_id_choice5_pg_2.json" inside the
		// download directory.
		String strFileName = "Articles_cat_id_choice" + cat_id + "_pg_" + pageNum + ".json";
		DownloadHelper dh = new DownloadHelper(context);
		String strPath = Environment.getExternalStorageDirectory() + dh.getStrDirectory() + strFileName;
		File file = new File(strPath);

		// For a missing file, lastModified returns 0, so the age in hours is huge and the method
		// returns false before exists() is reached.
		Date past = new Date(file.lastModified());
		Date now = new Date();

		// Hours Difference between todays time & lastModified time
		if (printDifference(past, now) > iHours)
			return false;

		return file.exists();
	}

	public boolean isCategoryOffline()
	{
		DownloadHelper dh = new DownloadHelper(context);
		// Categories use one fixed file name that is not keyed by any id.
		String strPath = Environment.getExternalStorageDirectory() + dh.getStrDirectory() + "Categories.json";
		File file = new File(strPath);

		Date past = new Date(file.lastModified());
		Date now = new Date();

		// Hours Difference between todays time & lastModified time
		if (printDifference(past, now) > iHours)
			return false;

		return file.exists();
	}

	public boolean isPageCountOffline(int cat_id)
	{
		// For example, cat_id 7 gives "PageCount_7.json".
		String strFileName = "PageCount_" + cat_id + ".json";
		DownloadHelper dh = new DownloadHelper(context);
		String strPath = Environment.getExternalStorageDirectory() + dh.getStrDirectory() + strFileName;
		File file = new File(strPath);

		Date past = new Date(file.lastModified());
		Date now = new Date();

		// Hours Difference between todays time & lastModified time
		if (printDifference(past, now) > iHours)
			return false;

		return file.exists();
	}

	public void parseArticle(String url, int cat_id, int pageNum, NewsData newsData, ParserData parserData)
	{
		ArticlesParserAsync articlesParserAsync = new ArticlesParserAsync(cat_id, pageNum, context, parsingProcess, newsData, parserData);
		// execute returns at once, and the parsed list is delivered later through parsingProcess.
		articlesParserAsync.execute(url);
	}

	public void parseCategory(String url, int app_id, ParserData parserData)
	{
		CategoryParserAsync categoryParserAsync = new CategoryParserAsync(app_id, context, parsingProcess, parserData);
		categoryParserAsync.execute(url);
	}

	public void parseCategoryPageCount(String url, int cat_id, ParserData parserData)
	{
		PageCountParserAsync pageCountParserAsync = new PageCountParserAsync(cat_id, context, parsingProcess, parserData);
		pageCountParserAsync.execute(url);
	}

	/**
	 * Returns the whole hours from startDate to endDate, truncated toward zero, and prints the
	 * breakdown to stdout. For example, 10,800,000 ms gives 3 and 10,799,999 ms gives 2. A start
	 * date later than the end date gives a value of zero or below, which passes the freshness
	 * test.
	 */
	public long printDifference(Date startDate, Date endDate)
	{

		// milliseconds
		long different = endDate.getTime() - startDate.getTime();

		System.out.println("startDate : " + startDate);
		System.out.println("endDate : " + endDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// The days, minutes and seconds are each full totals rather than remainders, and they
		// appear only in the printout.
		long elapsedDays = different / daysInMilli;

		long elapsedHours = different / hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);

		return elapsedHours;

	}
}
