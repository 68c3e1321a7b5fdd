/*
 * Fetches news data over HTTP with Volley: category lists, article pages, single articles, video
 * and gallery pages, and category page counts. Each response is also written to a file on external
 * storage so the same data can be read back when there is no network. Online methods queue a GET
 * request. Their response handler first writes the raw JSON to a file named after the request's
 * ids, then parses it with Gson and passes the result to a NewsParsingProcess, a ParserListener or
 * a VolleyCallback. When parsing fails, the handler's finally block reads that file instead,
 * guided by the shared bisOnline flag. The offline methods and the no-network branches read only
 * the file.
 */
package com.brabelor.newslib.volley.helper;

import android.content.Context;
import android.os.Environment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brabelor.newslib.NewsApplication;
import com.brabelor.newslib.Parser;
import com.brabelor.newslib.helper.ArticleClsComparator;
import com.brabelor.newslib.helper.CategoryClsComparator;
import com.brabelor.newslib.helper.DownloadHelper;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.helper.ParserListener;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.ArticleItemRootContainer;
import com.brabelor.newslib.template.ArticleRootContainer;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.CategoryContainer;
import com.brabelor.newslib.template.GalleryCls;
import com.brabelor.newslib.template.GalleryRootContainer;
import com.brabelor.newslib.template.PageCountCls;
import com.brabelor.newslib.template.PageCountContainer;
import com.brabelor.newslib.template.VideoCls;
import com.brabelor.newslib.template.VideoRootContainer;
import com.brabelor.newslib.utilities.AppConstants;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.newslib.volley.VolleyCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Responses arrive whenever Volley delivers them, and several handlers overwrite the same list
 * fields. Results from two calls on one instance can therefore arrive in either order and replace
 * each other's field contents.
 */
public class VolleyParserHelper {
	/**
	 * Kept from the constructor; within this class it is only used to build the DownloadHelper and
	 * Utilities.
	 */
	Context context;
	/**
	 * Set to true after a successful load. Each online response handler sets it back to false
	 * first, then reads it in its finally block to decide whether to fall back to the cached file.
	 */
	boolean bisOnline = false;
	/**
	 * Latest category list. Each category load replaces it rather than appending to it, and hands
	 * this same list object to the callback.
	 */
	ArrayList<CategoryCls> arrayListCategoryCls;
	/**
	 * Latest article page loaded by parseArticles. The error listener and the no-cache fallback
	 * pass it on as it stands, so it can still hold a page from an earlier load.
	 */
	ArrayList<ArticleCls> alArticleCls;
	/**
	 * Latest page counts, overwritten by parseCategoryPageCount. parseCategoryPageCountOffline
	 * uses a local list of the same name instead and leaves this field alone.
	 */
	ArrayList<PageCountCls> alPageCountCls;
	/**
	 * Receives every list result and error message. The exceptions are single articles, which go
	 * to a ParserListener, and notification lookups, which go to a VolleyCallback.
	 */
	NewsParsingProcess parsingProcess;
	/**
	 * Its isOnline result decides, in each online method, between queuing a request and reading
	 * the cached file.
	 */
	Utilities mUtilities;
	/**
	 * Supplies the cache directory string and the stream and string conversions used to write and
	 * read every cached file.
	 */
	private DownloadHelper downloadHelper;

	/**
	 * Starts all three list fields empty, so a path that passes a field on before any load has
	 * filled it hands over an empty list rather than null.
	 */
	public VolleyParserHelper(Context context,
							  NewsParsingProcess parsingProcess) {
		this.context = context;
		downloadHelper = new DownloadHelper(context);
		mUtilities = new Utilities(context);
		this.parsingProcess = parsingProcess;
		arrayListCategoryCls = new ArrayList<>();
		alArticleCls = new ArrayList<>();
		alPageCountCls = new ArrayList<>();
	}

	/**
	 * Reads the cached gallery page and reports its items; for example, cat_id 4 and pageNum 2
	 * read Gallery_cat_id_4_pg_2.json. An absent file reports an empty list. Nothing is caught
	 * here, so a parse failure propagates to the caller with no callback.
	 */
	public void parseGalleryOffline(String URL, final int cat_id, final int pageNum) throws FileNotFoundException {
		ArrayList<GalleryCls> alGalleryCls = new ArrayList<>();
		final String filename = "Gallery_cat_id_"+cat_id+"_pg_"+pageNum+".json";
		GsonBuilder builder = new GsonBuilder();
		// Gson parses date fields with this pattern: one- or two-digit month and day, a two-digit
		// year and 12-hour time with AM or PM. Every parser in this class builds the same Gson.
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		// The path is the external storage root, the DownloadHelper directory string and the file
		// name, joined by plain string concatenation with no separator added here.
		File file = new File(Environment.getExternalStorageDirectory()
				+ downloadHelper.getStrDirectory() + filename);
		if (file.exists()) {
			FileInputStream inputStream = null;
			inputStream = new FileInputStream(file);
			String strInputStream = downloadHelper
					.convertStreamToString(inputStream);
			GalleryRootContainer galleryRootContainer = gson.fromJson(
					strInputStream, GalleryRootContainer.class);
			alGalleryCls = galleryRootContainer.getGalleryContainer()
					.getAlGalleryCls();
			parsingProcess.OnParsingArticlesCompleted(alGalleryCls, cat_id,
					pageNum, Parser.NewsData.GALLERY);

		} else {
			parsingProcess.OnParsingArticlesCompleted(alGalleryCls, cat_id,
					pageNum, Parser.NewsData.GALLERY);
		}
	}

	/**
	 * Works like the gallery version but for Videos_cat_id_<cat_id>_pg_<pageNum>.json, with no
	 * sorting. A missing file yields an empty list, and a parse failure propagates to the caller.
	 */
	public void parseVideosOffline(String URL,final int cat_id,final int pageNum) throws FileNotFoundException {
		ArrayList<VideoCls> alVideoCls=new ArrayList<>();
		final String filename="Videos_cat_id_"+cat_id+"_pg_"+pageNum+".json";
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		File file=new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
		if(file.exists()){
			FileInputStream inputStream=null;
			inputStream=new FileInputStream(file);
			String strInputStream=downloadHelper.convertStreamToString(inputStream);
			VideoRootContainer videoRootContainer=gson.fromJson(strInputStream,VideoRootContainer.class);
			alVideoCls=videoRootContainer.getVideoContainer().getAlVideoCls();
			parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);

		}else{
			parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);
		}
	}

	/**
	 * Reads a cached article page, sorts it and reports it as ARTICLES. Unlike the gallery and
	 * video versions, it catches every failure and still ends with a callback.
	 */
	public void parseArticlesOffline(String URL,final int cat_id,final int pageNum){
		ArrayList<ArticleCls > alArticleCls=new ArrayList<>();
		try {
			final String filename="Articles_cat_id_"+cat_id+"_pg_"+pageNum+".json";
			GsonBuilder builder = new GsonBuilder();
			builder.setDateFormat("M/d/yy hh:mm a");
			Gson gson = builder.create();
			File file=new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
			if(file.exists()){
				FileInputStream inputStream=null;
				inputStream=new FileInputStream(file);
				String strInputStream=downloadHelper.convertStreamToString(inputStream);
				ArticleRootContainer articleRootContainer=gson.fromJson(strInputStream, ArticleRootContainer.class);
				alArticleCls=articleRootContainer.getArticleContainer().getAlArticleCls();
				// Sorts in place, so the callback receives the list Gson built, already reordered
				// by ArticleClsComparator.
				Collections.sort(alArticleCls, new ArticleClsComparator());
				parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
				// Sets the shared flag even though the data came from the cache. The online handlers
				// set it back to false when their response arrives, so this stops none of their fallbacks.
				bisOnline=true;
			}else{
				parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
			}

		} catch (Exception e) {
			// The list reported here is the empty one created at the start, unless the failure
			// came after parsing, for example inside the sort or the callback; then the parsed
			// list is reported.
			e.printStackTrace();
			parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);

		}
	}

	/**
	 * Loads Categories_<App_Id>.json, sorts it and reports it. The category field is reset to a
	 * fresh empty list first, so nothing from an earlier load survives a failure. A missing file
	 * and any parse failure both report the same FileNotFound message through OnErrorOccured.
	 */
	public void parseCategoriesOffline(String URL,final int App_Id) {
		arrayListCategoryCls=new ArrayList<>();
		try {
			final String filename="Categories_"+App_Id+".json";
			GsonBuilder builder = new GsonBuilder();
			builder.setDateFormat("M/d/yy hh:mm a");
			Gson gson = builder.create();
			File file=new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
			if(file.exists()){
				FileInputStream inputStream=null;
				inputStream=new FileInputStream(file);
				String strInputStream=downloadHelper.convertStreamToString(inputStream);
				CategoryContainer categoryContainer=gson.fromJson(strInputStream, CategoryContainer.class);
				arrayListCategoryCls=categoryContainer.getCategories();
				Collections.sort(arrayListCategoryCls, new CategoryClsComparator());
				parsingProcess.OnParsingCategoryCompleted(arrayListCategoryCls);
				bisOnline=true;
			}else{
				parsingProcess
				.OnErrorOccured("parseCategoriesOffline : "+AppConstants.FileNotFound);
			}
		} catch (Exception e) {
			parsingProcess.OnErrorOccured("parseCategoriesOffline : "+AppConstants.FileNotFound);
			e.printStackTrace();

		}

	}

	/**
	 * Fetches one article, caches it in Article_cat_id_<cat_id>_article_id_<article_id>.json and
	 * reports it to the given ParserListener. The listener receives null in place of the article
	 * whenever neither the response nor the cache yields one. Offline it reads that file directly.
	 */
	public void parseArticle(String URL, final int cat_id, final long article_id,
			final ParserListener parserListener) {
		final String filename="Article_cat_id_"+cat_id+"_article_id_"+article_id+".json";
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		final Gson gson = builder.create();
		if(mUtilities.isOnline()) {
			try {
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(
						Request.Method.GET, URL, null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								bisOnline = false;
								try {
									String strResponse = response.toString();
									// The file is written before parsing, so even an unparseable
									// response replaces the cached copy. The fallback below then
									// reads that same response back, fails again and reports null.
									downloadHelper.CopyXmlFileFromServer(filename, downloadHelper.getStreamFromString(strResponse));
									ArticleItemRootContainer articleItemRootContainer = gson.fromJson(strResponse, ArticleItemRootContainer.class);
									ArticleCls articleCls = articleItemRootContainer.getArticleItemContainer().getArticle();
									Collections.sort(alArticleCls, new ArticleClsComparator());
									parserListener.onParsingArticleCompleted(articleCls, cat_id, article_id);
									bisOnline = true;
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									try {
										// Reached when anything above threw, the file write
										// included. The file read here holds this response if the
										// write finished, otherwise whatever copy was there
										// before.
										if (!bisOnline) {
											File file = new File(Environment.getExternalStorageDirectory()
													+ downloadHelper.getStrDirectory() + filename);
											if (file.exists()) {
												FileInputStream inputStream = null;
												inputStream = new FileInputStream(file);
												String strInputStream = downloadHelper
														.convertStreamToString(inputStream);
												ArticleItemRootContainer articleItemRootContainer = gson.fromJson(
														strInputStream, ArticleItemRootContainer.class);
												ArticleCls articleCls = articleItemRootContainer.getArticleItemContainer().getArticle();

												Collections.sort(alArticleCls, new ArticleClsComparator());
												parserListener.onParsingArticleCompleted(articleCls, cat_id, article_id);

											} else {
												// No cached copy exists, so the listener learns of
												// the failure only through the null article.
												parserListener.onParsingArticleCompleted(null, cat_id, article_id);

											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										parserListener.onParsingArticleCompleted(null, cat_id, article_id);

									}

								}
							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP failure reports null at once without trying the cache.
						// Only a response that arrives but can't be used leads to the file
						// fallback.
						parserListener.onParsingArticleCompleted(null, cat_id, article_id);

					}
				});
				// Queued under the tag jobj_req. Every queued request in this class shares that
				// tag except the notification lookup.
				NewsApplication.getInstance().addToRequestQueue(jsonObjReq,
						"jobj_req");

			} catch (Exception e) {
				e.printStackTrace();
				// Only building or queuing the request can fail at this level; the listener then
				// gets null at once.
				parserListener.onParsingArticleCompleted(null, cat_id, article_id);

			}
		} else {
			// No network: the answer comes from the cached file alone, and is null when the file
			// is absent or unreadable.
			try {
				File file = new File(Environment.getExternalStorageDirectory()
						+ downloadHelper.getStrDirectory() + filename);
				if (file.exists()) {
					FileInputStream inputStream = null;
					inputStream = new FileInputStream(file);
					String strInputStream = downloadHelper
							.convertStreamToString(inputStream);
					ArticleItemRootContainer articleItemRootContainer = gson.fromJson(
							strInputStream, ArticleItemRootContainer.class);
					ArticleCls articleCls = articleItemRootContainer.getArticleItemContainer().getArticle();

					Collections.sort(alArticleCls, new ArticleClsComparator());
					parserListener.onParsingArticleCompleted(articleCls, cat_id, article_id);

				} else {
					parserListener.onParsingArticleCompleted(null, cat_id, article_id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				parserListener.onParsingArticleCompleted(null, cat_id, article_id);
			}
		}
	}

	/**
	 * Loads one page of a category's articles into the alArticleCls field, sorted, and reports it
	 * as ARTICLES. Online it caches the response in Articles_cat_id_<cat_id>_pg_<pageNum>.json and
	 * falls back to that file when the response can't be used. Offline a missing file is reported
	 * as an error rather than an empty page, and parse failures reach the caller.
	 */
	public void parseArticles(String URL,final int cat_id,final int pageNum) throws FileNotFoundException {
			final String filename = "Articles_cat_id_" + cat_id + "_pg_" + pageNum + ".json";
			GsonBuilder builder = new GsonBuilder();
			builder.setDateFormat("M/d/yy hh:mm a");
			final Gson gson = builder.create();
			if(mUtilities.isOnline()) {
				try {
					JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL,null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							bisOnline = false;
							try {
								String strResponse = response.toString();
								downloadHelper.CopyXmlFileFromServer(filename, downloadHelper.getStreamFromString(strResponse));
								ArticleRootContainer articleRootContainer = gson.fromJson(strResponse, ArticleRootContainer.class);
								// Assigned to the field before sorting, so the error listener and
								// later fallbacks see this page from now on.
								alArticleCls = articleRootContainer.getArticleContainer().getAlArticleCls();
								Collections.sort(alArticleCls, new ArticleClsComparator());
								parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
								bisOnline = true;
							} catch (Exception e) {
								// Any failure, a response without the article container too,
								// is caught here, and the finally block falls back to the cache.
								e.printStackTrace();
							} finally {
								try {
									if (!bisOnline) {
										File file = new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
										if (file.exists()) {
											FileInputStream inputStream = null;
											inputStream = new FileInputStream(file);
											String strInputStream = downloadHelper.convertStreamToString(inputStream);
											ArticleRootContainer articleRootContainer = gson.fromJson(strInputStream, ArticleRootContainer.class);
											alArticleCls = articleRootContainer.getArticleContainer().getAlArticleCls();
											Collections.sort(alArticleCls, new ArticleClsComparator());
											parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
										} else {
											// With no cache either, the field is reported as it
											// stands. That can be this page if the failure came
											// after the assignment above, or an earlier load's
											// list otherwise.
											parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							try {
								// Reports the field without reading the cache, so the receiver
								// gets whatever the last successful load left there, or the empty
								// list from the constructor.
								parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

					NewsApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");

				} catch (Exception e) {
					// If building or queuing the request fails, nothing is reported, and the
					// caller gets no callback for this page.
					e.printStackTrace();
				}
			}
			else{
				// No network: the file is read without a try block, so Gson exceptions propagate
				// from this method.
				File file=new File(Environment.getExternalStorageDirectory()
						+ downloadHelper.getStrDirectory() + filename);
				if(file.exists()){
					FileInputStream inputStream=null;
					inputStream=new FileInputStream(file);
					String strInputStream=downloadHelper.convertStreamToString(inputStream);
					ArticleRootContainer articleRootContainer=gson.fromJson(strInputStream, ArticleRootContainer.class);
					alArticleCls=articleRootContainer.getArticleContainer().getAlArticleCls();
					Collections.sort(alArticleCls, new ArticleClsComparator());
					parsingProcess.OnParsingArticlesCompleted(alArticleCls, cat_id, pageNum, Parser.NewsData.ARTICLES);

				}else{
					parsingProcess.OnErrorOccured("parseArticles : "+AppConstants.FileNotFound);
				}

			}

	}

	/**
	 * Loads the category list for App_Id, sorted by CategoryClsComparator, and caches responses in
	 * Categories_<App_Id>.json. Failures go to OnErrorOccured rather than producing an empty list.
	 * A missing cache file reports FileNotFound, a failed fallback read reports the exception
	 * message, and a network error reports Volley's message.
	 */
	public void parseCategories(String URL, final int App_Id)
			throws FileNotFoundException {
		final String filename = "Categories_" + App_Id + ".json";
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		final Gson gson = builder.create();
		if(mUtilities.isOnline()) {
			try {
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(
						Request.Method.GET, URL, null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								bisOnline = false;
								try {
									String strResponse = response.toString();
									downloadHelper.CopyXmlFileFromServer(filename, downloadHelper.getStreamFromString(strResponse));
									CategoryContainer categoryContainer = gson.fromJson(strResponse, CategoryContainer.class);
									arrayListCategoryCls = categoryContainer.getCategories();
									// Sorts in place, so the field and the reported list are the
									// same ordered object.
									Collections.sort(arrayListCategoryCls, new CategoryClsComparator());
									parsingProcess.OnParsingCategoryCompleted(arrayListCategoryCls);

									bisOnline = true;

								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									try {
										if (!bisOnline) {
											File file = new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
											if (file.exists()) {
												FileInputStream inputStream = null;
												inputStream = new FileInputStream(file);
												String strInputStream = downloadHelper.convertStreamToString(inputStream);
												CategoryContainer categoryContainer = gson.fromJson(strInputStream, CategoryContainer.class);
												arrayListCategoryCls = categoryContainer.getCategories();
												Collections.sort(arrayListCategoryCls, new CategoryClsComparator());
												parsingProcess.OnParsingCategoryCompleted(arrayListCategoryCls);
											} else {
												parsingProcess.OnErrorOccured("parseCategories : " + AppConstants.FileNotFound);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										parsingProcess.OnErrorOccured("parseCategories : " + e.getMessage());
									}
								}

							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							// Neither the cache nor the category field is consulted here; only a
							// response that arrives but can't be used reaches the cached file.
							parsingProcess.OnErrorOccured(error.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				NewsApplication.getInstance().addToRequestQueue(jsonObjReq,
						"jobj_req");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{

			// No network: the file is read without a try block, so parse failures propagate to the
			// caller instead of reaching OnErrorOccured.
			File file=new File(Environment.getExternalStorageDirectory()
					+ downloadHelper.getStrDirectory() + filename);
			if(file.exists()){
				FileInputStream inputStream=null;
				inputStream=new FileInputStream(file);
				String strInputStream=downloadHelper.convertStreamToString(inputStream);
				CategoryContainer categoryContainer=gson.fromJson(strInputStream, CategoryContainer.class);
				arrayListCategoryCls=categoryContainer.getCategories();
				Collections.sort(arrayListCategoryCls, new CategoryClsComparator());
				parsingProcess.OnParsingCategoryCompleted(arrayListCategoryCls);
			}else{
				parsingProcess.OnErrorOccured("parseCategories : "+AppConstants.FileNotFound);
			}
		}
	}

	/**
	 * Loads a video page and reports it as VIDEOS without sorting, caching responses in
	 * Videos_cat_id_<cat_id>_pg_<pageNum>.json. Online, after queuing the request it also reports
	 * the cached page at once. The receiver can therefore get this page more than once: first from
	 * the cache, then from the response or its fallback. Offline a missing file is reported as an
	 * error.
	 */
	public void parseVideos(String URL,final int cat_id,final int pageNum) throws FileNotFoundException {
		final String filename="Videos_cat_id_"+cat_id+"_pg_"+pageNum+".json";
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		final Gson gson = builder.create();
		if(mUtilities.isOnline()) {
			try {
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						bisOnline = false;
						try {
							String strResponse = response.toString();
							downloadHelper.CopyXmlFileFromServer(filename, downloadHelper.getStreamFromString(strResponse));
							VideoRootContainer videoRootContainer = gson.fromJson(strResponse, VideoRootContainer.class);
							ArrayList<VideoCls> alVideoCls = videoRootContainer.getVideoContainer().getAlVideoCls();
							parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);
							bisOnline = true;
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The fallback rebuilds the file name and Gson locally, shadowing the
							// outer ones with equal values. When no file exists it reports an
							// empty list rather than an error.
							if (!bisOnline) try {
								ArrayList<VideoCls> alVideoCls = new ArrayList<>();
								final String filename = "Videos_cat_id_" + cat_id + "_pg_" + pageNum + ".json";
								GsonBuilder builder = new GsonBuilder();
								builder.setDateFormat("M/d/yy hh:mm a");
								Gson gson = builder.create();
								File file = new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
								if (file.exists()) {
									FileInputStream inputStream = null;
									inputStream = new FileInputStream(file);
									String strInputStream = downloadHelper.convertStreamToString(inputStream);
									VideoRootContainer videoRootContainer = gson.fromJson(strInputStream, VideoRootContainer.class);
									alVideoCls = videoRootContainer.getVideoContainer().getAlVideoCls();
									parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);
								} else {
									parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);
								}
							} catch (Exception exp) {
								exp.printStackTrace();
								parsingProcess.OnParsingArticlesCompleted(new ArrayList<VideoCls>(), cat_id, pageNum, Parser.NewsData.VIDEOS);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							// A network failure reports an empty page, where the category and
							// page-count loaders report an error message instead.
							ArrayList<VideoCls> alVideoCls = new ArrayList<>();
							parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);
						} catch (Exception e) {
							e.printStackTrace();
							parsingProcess.OnParsingArticlesCompleted(new ArrayList<VideoCls>(), cat_id, pageNum, Parser.NewsData.VIDEOS);

						}

					}
				});
				NewsApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");

			} catch (Exception e) {
				e.printStackTrace();
				// An empty list goes out here, and the finally block below still reports the
				// cache, so a failed enqueue yields two results for one call.
				parsingProcess.OnParsingArticlesCompleted(new ArrayList<VideoCls>(), cat_id, pageNum, Parser.NewsData.VIDEOS);

			} finally {
				// deliver the cached page right away
				try {
					// Runs as soon as the request is queued, without waiting for the response. Any
					// failure while reading ends in an empty list rather than an error.
					File file = new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
					if (file.exists()) {
						FileInputStream inputStream = new FileInputStream(file);
						String strInputStream = downloadHelper.convertStreamToString(inputStream);
						VideoRootContainer videoRootContainer = gson.fromJson(strInputStream, VideoRootContainer.class);
						ArrayList<VideoCls> alVideoCls = videoRootContainer.getVideoContainer().getAlVideoCls();
						parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);
					} else {
						parsingProcess.OnParsingArticlesCompleted(new ArrayList<VideoCls>(), cat_id, pageNum, Parser.NewsData.VIDEOS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					parsingProcess.OnParsingArticlesCompleted(new ArrayList<VideoCls>(), cat_id, pageNum, Parser.NewsData.VIDEOS);
				}
			}
		}else{
			// No network: unlike parseVideosOffline, a missing file here is reported as an error,
			// and parse failures propagate to the caller.
			File file=new File(Environment.getExternalStorageDirectory()+downloadHelper.getStrDirectory()+filename);
			if(file.exists()){
				FileInputStream inputStream=null;
				inputStream=new FileInputStream(file);
				String strInputStream=downloadHelper.convertStreamToString(inputStream);
				VideoRootContainer videoRootContainer=gson.fromJson(strInputStream, VideoRootContainer.class);
				ArrayList<VideoCls> alVideoCls=videoRootContainer.getVideoContainer().getAlVideoCls();
				parsingProcess.OnParsingArticlesCompleted(alVideoCls, cat_id, pageNum, Parser.NewsData.VIDEOS);
			}else{
				parsingProcess.OnErrorOccured("parseVideos : "+AppConstants.FileNotFound);
			}
		}
	}

	/**
	 * Follows the same flow as parseVideos, with Gallery_cat_id_<cat_id>_pg_<pageNum>.json and
	 * GALLERY results, including the immediate cache report after queuing. The difference is
	 * offline: a missing file reports an empty list instead of an error.
	 */
	public void parseGallery(String URL,final int cat_id,final int pageNum) throws FileNotFoundException {
		final String filename="Gallery_cat_id_"+cat_id+"_pg_"+pageNum+".json";
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		final Gson gson = builder.create();
		if(mUtilities.isOnline()) {
			try {
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						bisOnline = false;
						try {
							String strResponse = response.toString();
							downloadHelper.CopyXmlFileFromServer(filename, downloadHelper.getStreamFromString(strResponse));
							GalleryRootContainer galleryRootContainer = gson.fromJson(strResponse, GalleryRootContainer.class);
							ArrayList<GalleryCls> alGalleryCls = galleryRootContainer.getGalleryContainer().getAlGalleryCls();
							parsingProcess.OnParsingArticlesCompleted(alGalleryCls, cat_id, pageNum, Parser.NewsData.GALLERY);
							bisOnline = true;
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (!bisOnline) try {
								ArrayList<GalleryCls> alGalleryCls = new ArrayList<>();
								final String filename = "Gallery_cat_id_" + cat_id + "_pg_" + pageNum + ".json";
								GsonBuilder builder = new GsonBuilder();
								builder.setDateFormat("M/d/yy hh:mm a");
								Gson gson = builder.create();
								File file = new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
								if (file.exists()) {
									FileInputStream inputStream = null;
									inputStream = new FileInputStream(file);
									String strInputStream = downloadHelper.convertStreamToString(inputStream);
									GalleryRootContainer galleryRootContainer = gson.fromJson(strInputStream, GalleryRootContainer.class);
									alGalleryCls = galleryRootContainer.getGalleryContainer().getAlGalleryCls();
									parsingProcess.OnParsingArticlesCompleted(alGalleryCls, cat_id, pageNum, Parser.NewsData.GALLERY);
								} else {
									parsingProcess.OnParsingArticlesCompleted(alGalleryCls, cat_id, pageNum, Parser.NewsData.GALLERY);
								}
							} catch (Exception exp) {
								exp.printStackTrace();
								parsingProcess.OnParsingArticlesCompleted(new ArrayList<GalleryCls>(), cat_id, pageNum, Parser.NewsData.GALLERY);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							// A network failure reports an empty gallery page and leaves the cache
							// to the finally block of the caller's thread.
							parsingProcess.OnParsingArticlesCompleted(new ArrayList<GalleryCls>(), cat_id, pageNum, Parser.NewsData.GALLERY);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				NewsApplication.getInstance().addToRequestQueue(jsonObjReq,
						"jobj_req");

			} catch (Exception e) {
				e.printStackTrace();
				parsingProcess.OnParsingArticlesCompleted(new ArrayList<GalleryCls>(), cat_id, pageNum, Parser.NewsData.GALLERY);
			} finally {
				// deliver the cached page right away
				try {
					File file = new File(Environment.getExternalStorageDirectory()
							+ downloadHelper.getStrDirectory() + filename);
					if (file.exists()) {
						FileInputStream inputStream = new FileInputStream(file);
						String strInputStream = downloadHelper.convertStreamToString(inputStream);
						GalleryRootContainer galleryRootContainer = gson.fromJson(strInputStream, GalleryRootContainer.class);
						ArrayList<GalleryCls> alGalleryCls = galleryRootContainer.getGalleryContainer().getAlGalleryCls();
						parsingProcess.OnParsingArticlesCompleted(alGalleryCls, cat_id, pageNum, Parser.NewsData.GALLERY);
					} else {
						parsingProcess.OnParsingArticlesCompleted(new ArrayList<GalleryCls>(), cat_id, pageNum, Parser.NewsData.GALLERY);
					}
				} catch (Exception e) {
					e.printStackTrace();
					parsingProcess.OnParsingArticlesCompleted(new ArrayList<GalleryCls>(), cat_id, pageNum, Parser.NewsData.GALLERY);
				}
			}
		}
		else{
			File file=new File(Environment.getExternalStorageDirectory()
					+ downloadHelper.getStrDirectory() + filename);
			if(file.exists()){
				FileInputStream inputStream=null;
				inputStream=new FileInputStream(file);
				String strInputStream=downloadHelper.convertStreamToString(inputStream);
				GalleryRootContainer galleryRootContainer=gson.fromJson(strInputStream, GalleryRootContainer.class);
				ArrayList<GalleryCls> alGalleryCls=galleryRootContainer.getGalleryContainer().getAlGalleryCls();
				parsingProcess.OnParsingArticlesCompleted(alGalleryCls, cat_id, pageNum, Parser.NewsData.GALLERY);
			}else{
				parsingProcess.OnParsingArticlesCompleted(new ArrayList<GalleryCls>(), cat_id, pageNum, Parser.NewsData.GALLERY);
			}
		}
	}

	/**
	 * Fetches JSON for a notification and hands the JSONObject to the callback unparsed and
	 * uncached. Offline it fails at once with a fixed message.
	 */
	public void parseItemIdForNotification(String URL, final VolleyCallback volleyCallback){
		if (mUtilities.isOnline()) {
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							volleyCallback.onSuccess(response);
						}
					}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					volleyCallback.onFailure(error.getMessage());
				}
			});
			// Added straight to the queue with no tag, unlike the other requests in this class.
			NewsApplication.getInstance().getRequestQueue().add(jsonObjReq);
		}else{
			volleyCallback.onFailure("Internet connection not available");
		}

	}

	/**
	 * Loads page counts for cat_id into alPageCountCls and caches them in PageCount_<cat_id>.json.
	 * The online handler always reports from the file it has just written, not from the parsed
	 * response: the try block only fills the field, and the finally block reads the file back,
	 * parses it again and reports it. bisOnline plays no part in this method.
	 */
	public void parseCategoryPageCount(String URL,final int cat_id) throws FileNotFoundException {
		final String filename = "PageCount_"+cat_id+".json";
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		final Gson gson = builder.create();
		if(mUtilities.isOnline()) {
			try {
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									String strResponse = response.toString();
									downloadHelper.CopyXmlFileFromServer(filename, downloadHelper.getStreamFromString(strResponse));
									PageCountContainer pageCls = gson.fromJson(strResponse, PageCountContainer.class);
									alPageCountCls = pageCls.getAlCountCls();

								} catch (JsonSyntaxException e) {
									// Only JsonSyntaxException is caught. Any other exception from
									// the write or the parse still runs the finally block and then
									// leaves the handler.
									e.printStackTrace();
								} finally {
									try {
											// Even after a good parse this re-reads the file, so
											// the reported list comes from disk. If the write
											// above failed, that is whatever copy was there
											// before, or an error when there was none.
											File file = new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
											if (file.exists()) {
												FileInputStream inputStream = null;
												inputStream = new FileInputStream(file);
												String strInputStream = downloadHelper.convertStreamToString(inputStream);
												PageCountContainer pageCls = gson.fromJson(strInputStream, PageCountContainer.class);
												alPageCountCls = pageCls.getAlCountCls();
												parsingProcess.OnParsingPageCountCompleted(alPageCountCls);
											} else {
												parsingProcess.OnErrorOccured("parseCategoryPageCount : " + AppConstants.FileNotFound);
											}
									} catch (Exception e) {
										e.printStackTrace();
										parsingProcess.OnErrorOccured("parseCategoryPageCount : " + e.getMessage());
									}
								}
							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							// Only network failures come here; no cached page count is tried.
							parsingProcess.OnErrorOccured(error.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				NewsApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{

			// No network: the file is read without a try block, so parse failures reach the caller
			// instead of OnErrorOccured.
			File file=new File(Environment.getExternalStorageDirectory()
					+ downloadHelper.getStrDirectory() + filename);
			if(file.exists()){
				FileInputStream inputStream=null;
				inputStream=new FileInputStream(file);
				String strInputStream=downloadHelper.convertStreamToString(inputStream);
			PageCountContainer  pageCls=gson.fromJson(strInputStream, PageCountContainer.class);
				alPageCountCls=pageCls.getAlCountCls();
				parsingProcess.OnParsingPageCountCompleted(alPageCountCls);
			}else{
				parsingProcess.OnErrorOccured("parseCategoryPageCount : "+AppConstants.FileNotFound);
			}
		}
	}

	/**
	 * Reads PageCount_<cat_id>.json into a local list, leaves the field untouched, and reports the
	 * list. A missing file is reported as an error, and a parse failure propagates to the caller.
	 */
	public void parseCategoryPageCountOffline(String URL,int cat_id) throws FileNotFoundException {
		ArrayList<PageCountCls> alPageCountCls=new ArrayList<>();
		final String filename="PageCount_"+cat_id+".json";
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = builder.create();
		File file=new File(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + filename);
		if(file.exists()){
			FileInputStream inputStream=null;
			inputStream=new FileInputStream(file);
			String strInputStream=downloadHelper.convertStreamToString(inputStream);
			PageCountContainer  pageCls=gson.fromJson(strInputStream, PageCountContainer.class);
			alPageCountCls=pageCls.getAlCountCls();
			parsingProcess.OnParsingPageCountCompleted(alPageCountCls);

		}else{
			parsingProcess.OnErrorOccured("parseCategoryPageCountOffline : "+AppConstants.FileNotFound);
		}
	}

}
