/*
 * Each public online/offline pair shares a private getX method that takes the body and a cache
 * name, with null on the offline path, so both paths parse alike. Only the Gson root class and the
 * list getter differ per feed. Cache names embed the category id and page, e.g. category 5, page 2
 * gives "Articles_cat_id_choice5_pg_2.json". readFile and DownloadHelper.CopyXmlFileFromServer
 * both resolve that name under the external storage root plus getStrDirectory.
 */
package com.brabelor.newslib.helper;

import android.content.Context;
import android.os.Environment;

import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.ArticleRootContainer;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.CategoryContainer;
import com.brabelor.newslib.template.GalleryCls;
import com.brabelor.newslib.template.GalleryRootContainer;
import com.brabelor.newslib.template.PageCountCls;
import com.brabelor.newslib.template.PageCountContainer;
import com.brabelor.newslib.template.VideoCls;
import com.brabelor.newslib.template.VideoRootContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Blocking loaders run by the parser AsyncTasks. Online, each fetches the URL, parses the JSON and
 * keeps the body under the cache name Parser checks; offline, it parses that cached file. Failures
 * are thrown; a page without items gives an empty list.
 */
public class ParserHelper {

	Context context;
	NewsParsingProcess parsingProcess;
	DownloadHelper downloadHelper;
	Gson gson;

	public ParserHelper(Context context, NewsParsingProcess parsingProcess) {
		this.context = context;
		this.parsingProcess = parsingProcess;
		downloadHelper = new DownloadHelper(context);
		gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();
	}

	public ArrayList<ArticleCls> parseArticles(String url, int cat_id, int pageNum) throws IOException {
		// A network or HTTP failure throws from getResponse before anything is parsed or cached.
		return getArticles(downloadHelper.getResponse(url), "Articles_cat_id_choice" + cat_id + "_pg_" + pageNum + ".json");
	}

	public ArrayList<ArticleCls> parseArticlesOffline(String url, int cat_id, int pageNum) throws IOException {
		// Only the cache file is read here; if it was never written, FileInputStream throws
		// FileNotFoundException, which is an IOException.
		return getArticles(readFile("Articles_cat_id_choice" + cat_id + "_pg_" + pageNum + ".json"), null);
	}

	public ArrayList<GalleryCls> parseGallery(String url, int cat_id, int pageNum) throws IOException {
		return getGallery(downloadHelper.getResponse(url), "Gallery_cat_id_choice" + cat_id + "_pg_" + pageNum + ".json");
	}

	public ArrayList<GalleryCls> parseGalleryOffline(String url, int cat_id, int pageNum) throws IOException {
		return getGallery(readFile("Gallery_cat_id_choice" + cat_id + "_pg_" + pageNum + ".json"), null);
	}

	public ArrayList<VideoCls> parseVideos(String url, int cat_id, int pageNum) throws IOException {
		return getVideos(downloadHelper.getResponse(url), "Videos_cat_id_choice" + cat_id + "_pg_" + pageNum + ".json");
	}

	public ArrayList<VideoCls> parseVideosOffline(String url, int cat_id, int pageNum) throws IOException {
		return getVideos(readFile("Videos_cat_id_choice" + cat_id + "_pg_" + pageNum + ".json"), null);
	}

	public ArrayList<CategoryCls> parseCategories(String url) throws IOException {
		// Categories are cached under one fixed name, so each successful fetch overwrites the
		// previous list.
		return getCategories(downloadHelper.getResponse(url), "Categories.json");
	}

	public ArrayList<CategoryCls> parseCategoriesOffline(String url) throws IOException {
		return getCategories(readFile("Categories.json"), null);
	}

	public ArrayList<PageCountCls> parseCategoryPageCount(String url, int cat_id) throws IOException {
		// Page counts are cached per category only, e.g. category 7 uses "PageCount_7.json".
		return getPageCount(downloadHelper.getResponse(url), "PageCount_" + cat_id + ".json");
	}

	public ArrayList<PageCountCls> parseCategoryPageCountOffline(String url, int cat_id) throws IOException {
		return getPageCount(readFile("PageCount_" + cat_id + ".json"), null);
	}

	private ArrayList<ArticleCls> getArticles(String strJson, String strCacheName) {
		// If the body has no "root" object, getArticleContainer() returns null and this chain
		// throws NullPointerException before save runs, so a malformed page never overwrites a
		// cached file.
		ArrayList<ArticleCls> list = gson.fromJson(strJson, ArticleRootContainer.class).getArticleContainer().getAlArticleCls();
		list = list == null ? new ArrayList<ArticleCls>() : list;
		// Sorting happens on every load, cached or not, because the cache keeps the raw body
		// rather than the sorted list.
		Collections.sort(list, new ArticleClsComparator());
		save(strJson, strCacheName);
		return list;
	}

	private ArrayList<GalleryCls> getGallery(String strJson, String strCacheName) {
		ArrayList<GalleryCls> list = gson.fromJson(strJson, GalleryRootContainer.class).getGalleryContainer().getAlGalleryCls();
		// Here saving comes before the null check, so a page without "Item" is still cached and is
		// later read back as an empty list.
		save(strJson, strCacheName);
		return list == null ? new ArrayList<GalleryCls>() : list;
	}

	private ArrayList<VideoCls> getVideos(String strJson, String strCacheName) {
		ArrayList<VideoCls> list = gson.fromJson(strJson, VideoRootContainer.class).getVideoContainer().getAlVideoCls();
		save(strJson, strCacheName);
		return list == null ? new ArrayList<VideoCls>() : list;
	}

	private ArrayList<CategoryCls> getCategories(String strJson, String strCacheName) {
		ArrayList<CategoryCls> list = gson.fromJson(strJson, CategoryContainer.class).getCategories();
		list = list == null ? new ArrayList<CategoryCls>() : list;
		// Sorted by ascending id, so the returned order follows the ids rather than the order in
		// the body.
		Collections.sort(list, new CategoryClsComparator());
		save(strJson, strCacheName);
		return list;
	}

	private ArrayList<PageCountCls> getPageCount(String strJson, String strCacheName) {
		ArrayList<PageCountCls> list = gson.fromJson(strJson, PageCountContainer.class).getAlCountCls();
		save(strJson, strCacheName);
		return list == null ? new ArrayList<PageCountCls>() : list;
	}

	/**
	 * Keeps a body that parsed; nothing is written for a cache read (null name).
	 */
	private void save(String strJson, String strCacheName) {
		// Goes through CopyXmlFileFromServer, which only logs write failures, so a failed save
		// never stops the parsed list from being returned.
		if (strCacheName != null) {
			downloadHelper.CopyXmlFileFromServer(strCacheName, downloadHelper.getStreamFromString(strJson));
		}
	}

	private String readFile(String strFileName) throws IOException {
		// Same path that CopyXmlFileFromServer writes to: the external storage root, then
		// getStrDirectory, then the name.
		InputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + downloadHelper.getStrDirectory() + strFileName);
		try {
			return downloadHelper.convertStreamToString(in);
		} finally {
			in.close();
		}
	}
}
