/*
 * Loads the category list in the background, from the URL or the offline cache as parserData
 * picks. On the UI thread it then calls the listener's category-completion callback, preceded by
 * the error callback if parsing threw.
 */
package com.brabelor.newslib.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.brabelor.newslib.Parser;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.helper.ParserHelper;
import com.brabelor.newslib.template.CategoryCls;

import java.util.ArrayList;

public class CategoryParserAsync extends AsyncTask<String, Void, Void>
{
	Context context;
	NewsParsingProcess parsingProcess;
	int app_id;
	/**
	 * This field has no initializer, so the completion callback receives null when parsing throws.
	 */
	ArrayList<CategoryCls> arrayListCategoryCls;
	Parser.ParserData parserData;
	String strError;

	public CategoryParserAsync(int app_id, Context context, NewsParsingProcess parsingProcess, Parser.ParserData parserData)
	{
		this.app_id = app_id;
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
				arrayListCategoryCls = parserHelper.parseCategories(params[0]);
				break;
			case OFFLINE:
				// The offline branch gets the same params[0] string, and ParserHelper decides how
				// to read it.
				arrayListCategoryCls = parserHelper.parseCategoriesOffline(params[0]);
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
		parsingProcess.OnParsingCategoryCompleted(arrayListCategoryCls);
	}
}
