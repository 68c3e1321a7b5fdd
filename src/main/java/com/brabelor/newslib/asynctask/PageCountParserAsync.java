/*
 * Loads the page-count list for one category in the background, from the URL or the offline cache
 * as parserData picks. On the UI thread it then passes the list to the listener's page-count
 * callback, calling the error callback first if parsing threw.
 */
package com.brabelor.newslib.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.brabelor.newslib.Parser;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.helper.ParserHelper;
import com.brabelor.newslib.template.PageCountCls;

import java.util.ArrayList;

public class PageCountParserAsync extends AsyncTask<String, Void, Void>
{
	Context context;
	NewsParsingProcess parsingProcess;
	int cat_id;
	/**
	 * This field has no initializer, so the completion callback receives null when parsing throws.
	 */
	ArrayList<PageCountCls> arrayListPageCountCls;
	Parser.ParserData parserData;
	String strError;

	public PageCountParserAsync(int cat_id, Context context, NewsParsingProcess parsingProcess, Parser.ParserData parserData)
	{
		this.cat_id = cat_id;
		this.context = context;
		this.parsingProcess = parsingProcess;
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
				// cat_id goes to both the online and offline variants, alongside the params[0]
				// string.
				arrayListPageCountCls = parserHelper.parseCategoryPageCount(params[0], cat_id);
				break;
			case OFFLINE:
				arrayListPageCountCls = parserHelper.parseCategoryPageCountOffline(params[0], cat_id);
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
		if (strError != null)
			parsingProcess.OnErrorOccured(strError);
		// This is called whether or not an error was reported just before.
		parsingProcess.OnParsingPageCountCompleted(arrayListPageCountCls);
	}
}
