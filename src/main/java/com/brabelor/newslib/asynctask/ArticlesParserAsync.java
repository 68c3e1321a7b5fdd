/*
 * Parses one page of articles, gallery items or videos for a category in the background.
 * ParserData (online URL or offline cache) and NewsData (content kind) together pick one of six
 * ParserHelper methods. doInBackground stores the result in the field for that kind, and
 * onPostExecute, on the UI thread, passes the field selected by newsData to the listener. A caught
 * exception is reported first through the error callback, and the completion callback still fires
 * afterwards.
 */
package com.brabelor.newslib.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.brabelor.newslib.Parser;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.helper.ParserHelper;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.GalleryCls;
import com.brabelor.newslib.template.VideoCls;

import java.util.ArrayList;

public class ArticlesParserAsync extends AsyncTask<String, Void, Void>
{
	/**
	 * These lists start empty, so if parsing throws, the completion callback gets an empty list
	 * rather than null.
	 */
	ArrayList<ArticleCls> arrayListArticleCls = new ArrayList<>();
	ArrayList<GalleryCls> galleryList = new ArrayList<>();
	ArrayList<VideoCls> videoList = new ArrayList<>();
	int cat_id;
	int pageNum;
	Context context;
	NewsParsingProcess parsingProcess;
	Parser.NewsData newsData;
	Parser.ParserData parserData;
	/**
	 * This is set only when doInBackground catches an exception, so a non-null value means the run
	 * failed.
	 */
	String strError;

	public ArticlesParserAsync(int cat_id, int pageNum, Context context, NewsParsingProcess parsingProcess, Parser.NewsData newsData, Parser.ParserData parserData)
	{
		this.cat_id = cat_id;
		this.pageNum = pageNum;
		this.context = context;
		this.parsingProcess = parsingProcess;
		this.newsData = newsData;
		this.parserData = parserData;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected synchronized Void doInBackground(String... params)
	{
		ParserHelper parserHelper = new ParserHelper(context, parsingProcess);
		try
		{
			switch (parserData)
			{
			case ONLINE:
				switch (newsData)
				{
				case ARTICLES:
					// params[0] is the string given to execute, and the offline branch passes it
					// on as well.
					arrayListArticleCls = parserHelper.parseArticles(params[0], cat_id, pageNum);
					break;
				case GALLERY:
					galleryList = parserHelper.parseGallery(params[0], cat_id, pageNum);
					break;
				case VIDEOS:
					videoList = parserHelper.parseVideos(params[0], cat_id, pageNum);
					break;
				}
				break;
			case OFFLINE:
				switch (newsData)
				{
				case ARTICLES:
					arrayListArticleCls = parserHelper.parseArticlesOffline(params[0], cat_id, pageNum);
					break;
				case GALLERY:
					galleryList = parserHelper.parseGalleryOffline(params[0], cat_id, pageNum);
					break;
				case VIDEOS:
					videoList = parserHelper.parseVideosOffline(params[0], cat_id, pageNum);
					break;
				}
				break;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Reported from onPostExecute: the listeners touch views.
			strError = String.valueOf(e.getMessage());
		}

		return null;
	}

	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// String.valueOf turns a null message into the text "null", so every caught exception
		// makes this check true.
		if (strError != null)
			parsingProcess.OnErrorOccured(strError);
		// This runs even after an error, with whatever list the field holds at that point.
		switch (newsData)
		{
		case ARTICLES:
			parsingProcess.OnParsingArticlesCompleted(arrayListArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
			break;
		case GALLERY:
			parsingProcess.OnParsingArticlesCompleted(galleryList, cat_id, pageNum, Parser.NewsData.GALLERY);
			break;
		case VIDEOS:
			parsingProcess.OnParsingArticlesCompleted(videoList, cat_id, pageNum, Parser.NewsData.VIDEOS);
			break;
		}
	}
}
