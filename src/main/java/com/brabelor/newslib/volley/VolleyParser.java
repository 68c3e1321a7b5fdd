/*
 * Checks whether cached JSON files on external storage are recent enough to reuse, and hands each
 * parse request to a new VolleyParserHelper built from the shared Context and NewsParsingProcess.
 * The freshness checks and the parse calls are separate: the caller passes ONLINE or OFFLINE, and
 * this class never chooses it. parseArticle by page, parseCategory and parseCategoryPageCount
 * print any exception and pass its message to the NewsParsingProcess. The single-article and
 * notification calls instead hand their callback straight to the helper.
 */
package com.brabelor.newslib.volley;

import android.content.Context;
import android.os.Environment;

import com.brabelor.newslib.Parser;
import com.brabelor.newslib.helper.DownloadHelper;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.helper.ParserListener;
import com.brabelor.newslib.volley.helper.VolleyParserHelper;

import java.io.File;
import java.util.Date;

public class VolleyParser {

	Context context;
	private NewsParsingProcess parsingProcess;

	/**
	 * Cache windows: article files count as fresh below 5 whole minutes, category files below 3
	 * whole hours.
	 */
	final int iMinutes=5;
	final int iHours=3;

	public VolleyParser(Context context,NewsParsingProcess parsingProcess) {
		this.context = context;
		this.parsingProcess = parsingProcess;	
	}

	private long printDifference(Date startDate, Date endDate){
		//milliseconds
		long different = endDate.getTime() - startDate.getTime();

		System.out.println("startDate : " + startDate);
		System.out.println("endDate : "+ endDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;

		long elapsedHours = different / hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", 
				elapsedDays, elapsedHours ,elapsedMinutes, elapsedSeconds);

		return elapsedHours;
	}

	/**
	 * True once the file is at least 1440 whole minutes (24 hours) old; a missing file has
	 * lastModified 0, so it is always reported as old.
	 */
	public boolean calulateTimeDifference(File file,String Url) {

		// Getting the last modified time
		long lastMod = file.lastModified();
		long elapsedMillis = System.currentTimeMillis() - lastMod;
		long min = elapsedMillis / (60 * 1000);
		if (min >= 24 * 60) 
			return true;
		else
			return false;
	}

	/**
	 * Each division truncates: 10,799,000 ms gives 10799 s, 179 min, then 2 hours; a date2 before
	 * date1 gives zero or a negative count.
	 */
	public long getDateDiffInHours(Date date1, Date date2) {
		long diffInSec = (date2.getTime() - date1.getTime()) / 1000;
		long diffInMin = diffInSec / 60;
		long diffInHours = diffInMin / 60;
		return diffInHours;
	}

	public long getDateDiffInMinutes(Date date1, Date date2) {

		long diffInSec = (date2.getTime() - date1.getTime()) / 1000; 
		long min = diffInSec/60;
		return min;
	}

	/**
	 * True only if the file exists and is under iMinutes old. A missing file has lastModified 0,
	 * so its age is huge and false returns before exists() is consulted. Example: a file written 4
	 * min 59 s ago gives 299 s, 4 min, so exists() decides; at 5 min it is stale.
	 */
	public boolean isArticleOffline(int CatId,int PageNumber,Parser.NewsData newsType)
	{
		 String strArticleFileName="Articles_cat_id_"+CatId+"_pg_"+PageNumber+".json";
		 
		 switch(newsType)
		 {
		 case ARTICLES:
			 strArticleFileName="Articles_cat_id_"+CatId+"_pg_"+PageNumber+".json";
			 break;
		 case GALLERY:
			 strArticleFileName="Gallery_cat_id_"+CatId+"_pg_"+PageNumber+".json";
			 break;
		 case VIDEOS:
			 strArticleFileName="Videos_cat_id_"+CatId+"_pg_"+PageNumber+".json";
			 break;
		 }
		 
		 DownloadHelper download=new DownloadHelper(context);
		 File file=new File(Environment.getExternalStorageDirectory()+download.getStrDirectory()+strArticleFileName );
		 Date date1 = new Date(file.lastModified());
		 Date date2 = new Date();
		 return getDateDiffInMinutes(date1, date2)>=iMinutes?false:file.exists();
		 
	}

	public boolean isCategoryOffline(int appId)
	{
		 String strCategoryFileName="Categories_"+appId+".json";
		 
		 DownloadHelper download=new DownloadHelper(context);
		 File file=new File(Environment.getExternalStorageDirectory()+download.getStrDirectory()+strCategoryFileName );
		 Date date1 = new Date(file.lastModified());
		 Date date2 = new Date();
		 return getDateDiffInHours(date1, date2)>=iHours?false:file.exists();
		 
	}

	public boolean isPageCountOffline(int CatId)
	{
		 String strPageCountFile="PageCount_"+CatId+".json";
		 
		 DownloadHelper download=new DownloadHelper(context);
		 File file=new File(Environment.getExternalStorageDirectory()+download.getStrDirectory()+strPageCountFile );
		 Date date1 = new Date(file.lastModified());
		 Date date2 = new Date();
		 // Strict > here, unlike the >= in the other checks, so a page-count file aged 5 whole
		 // minutes (up to 5 min 59 s) still counts as fresh.
		 return getDateDiffInMinutes(date1, date2)>iMinutes?false:file.exists();
		 
	}

	/**
	 * Dispatches on parserType, then on newsType. A null enum makes its switch throw
	 * NullPointerException, which the catch reports like any other failure.
	 */
	public void parseArticle(String Url, int catId,final int pageNumber,final Parser.NewsData newsType,Parser.ParserData parserType) {

		VolleyParserHelper parserHelper=new VolleyParserHelper(context, parsingProcess);

		try
		{
			switch(parserType) {
			case ONLINE:

				switch(newsType)
				{

				case ARTICLES:
					parserHelper.parseArticles(Url, catId,pageNumber);
					break;
				case VIDEOS: 
					parserHelper.parseVideos(Url, catId, pageNumber);
					break;
				case GALLERY:
					parserHelper.parseGallery(Url, catId, pageNumber);
					break;
				}

				break;

			case OFFLINE:

				switch(newsType)
				{

				case ARTICLES:
					parserHelper.parseArticlesOffline(Url, catId,pageNumber);
					break;
				case VIDEOS: 
					parserHelper.parseVideosOffline(Url, catId, pageNumber);
					break;
				case GALLERY:
					parserHelper.parseGalleryOffline(Url, catId, pageNumber);
					break;
				}

				break;

			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			// getMessage() can be null, so the listener may receive a null message.
			parsingProcess.OnErrorOccured(exception.getMessage());
		}

	}

	/**
	 * Has no try/catch, so anything thrown here goes to the caller rather than to parsingProcess.
	 */
	public void parseArticle(String Url,int catId,long articleId,ParserListener callback) {

		VolleyParserHelper helper=new VolleyParserHelper(context, parsingProcess);
		helper.parseArticle(Url, catId, articleId, callback);
	}

	public void parseCategory(String Url, int appId,Parser.ParserData parserType) {

		VolleyParserHelper parserHelper=new VolleyParserHelper(context, parsingProcess);

		try
		{
			switch(parserType) {

			case ONLINE:
				parserHelper.parseCategories(Url,appId);
				break;

			case OFFLINE:
				parserHelper.parseCategoriesOffline(Url,appId);
				break;
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			parsingProcess.OnErrorOccured(exception.getMessage());
		}

	}

	public void parseCategoryPageCount(String url, int categoryId,Parser.ParserData parserType) {

		VolleyParserHelper parserHelper=new VolleyParserHelper(context, parsingProcess);

		try
		{
			switch(parserType) {

			case ONLINE:
				parserHelper.parseCategoryPageCount(url,categoryId);
				break;

			case OFFLINE:
				parserHelper.parseCategoryPageCountOffline(url,categoryId);
				break;
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			parsingProcess.OnErrorOccured(exception.getMessage());
		}

	}
	
	public void parseItemIdForNotification(String url,VolleyCallback callback)
	{
		// The helper gets a null NewsParsingProcess; callback is the only channel passed in for
		// the outcome.
		VolleyParserHelper parserHelper=new VolleyParserHelper(context, null);
		parserHelper.parseItemIdForNotification(url,callback);
	}

}
