/*
 * Builds a vertical article body from an HTML description, splitting it at image reference ids so
 * that text and images appear in reading order. createViews walks the ImageCls list and handles
 * each entry of the configured column in turn. For each one, extractText cuts the HTML lying
 * between the previous reference and this one, a WebView renders that HTML, and an ImageView
 * loaded through ImageLoader shows the entry's picture. The shared cursor iStartPointer carries
 * the split position from one entry to the next, and whatever remains after the last reference is
 * rendered at the end. When there is no list, the whole description goes into a single WebView,
 * while setFontcolor, setTypeface and setTxtvwbackgroundcolor only store values that setStyle
 * reads.
 */
package com.brabelor.kannadaprabha.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.ShareArticle_Image;
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.newslib.template.ImageCls;
import com.brabelor.newslib.utilities.Utilities;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;


public class TextImageView extends LinearLayout {

	/**
	 * Used to create every WebView, to read the default shared preferences and to start the share
	 * screen.
	 */
	Context context;

	/**
	 * strDescription is the full article HTML that gets cut into pieces; strColumnName selects
	 * which ImageCls entries belong to this view, compared case-insensitively.
	 */
	private String strDescription, strColumnName;
	/**
	 * The constructor replaces this empty list with the caller's list, which may be null; a null
	 * list makes createViews render the description in one piece.
	 */
	private ArrayList<ImageCls> arrayList = new ArrayList<>();

	/**
	 * iStartPointer is the index in strDescription where the next unrendered text begins;
	 * iEndPointer is where the last searched reference id was found, or -1 if it was absent.
	 */
	private int iStartPointer = 0, iEndPointer = -1;
	int res_color_bkg = R.color.colorWhite;
	String fontcolor, backgroundcolor;
	Typeface typeface;

	/**
	 * setTextSize applies its size to every TextView held here.
	 */
	ArrayList<TextView> textViews = new ArrayList<TextView>();
	/**
	 * strTitle is read when an image is double tapped and sent as the ImgTitle extra.
	 */
	String strTitle = "", strCategory = "";
	Utilities mUtilities;
	ImageLoader imageLoader;
	Activity activity;
	/**
	 * Time in milliseconds of the last online image tap; it starts at 0, so the first tap is never
	 * counted as the second half of a double tap.
	 */
	private long detectDoubleTap;
	/**
	 * Set to true once createViews adds an image; createViews never sets it back to false.
	 */
	Boolean bIsImage = false;

	/**
	 * Only stores the inputs and builds the Utilities and ImageLoader helpers; no child views
	 * exist until createViews runs.
	 */
	public TextImageView(Context context, Activity activity,
			ArrayList<ImageCls> arrayList, String strDescription,
			String strColumnName) {
		super(context);

		this.context = context;
		this.activity = activity;
		this.arrayList = arrayList;
		this.strDescription = strDescription;
		this.strColumnName = strColumnName;
		mUtilities = new Utilities(context);
		imageLoader = new ImageLoader(context, R.mipmap.ic_launcher);
	}

	/**
	 * Returns the HTML between iStartPointer and the first occurrence of the entry's reference id,
	 * then moves iStartPointer to just past that id. For example, with description "Intro#A#Body"
	 * and id "#A#", the id is found at 5, so "Intro" is returned and the pointer becomes 5 + 3 =
	 * 8, leaving "Body" for later. If the id is absent, the result is empty and the pointer stays
	 * where it was.
	 */
	private String extractText(int position) {
		String toSetText = "";

		try {
			// indexOf searches from the start of the string, so a repeated id is always found at
			// its first position, even when that lies before iStartPointer.
			iEndPointer = strDescription.indexOf(arrayList.get(position)
					.getStrReferenceId());

			if (iEndPointer != -1) {
				toSetText = strDescription.substring(iStartPointer,
						iEndPointer);
				iStartPointer = iEndPointer
						+ arrayList.get(position).getStrReferenceId().length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toSetText;
	}

	/**
	 * Removes the first "<img" tag, through the next ">" after it, but only when "src" occurs
	 * anywhere in the text. For example, "a<img src='x.jpg'>b" becomes "ab". Each call removes one
	 * tag, so any later img tags remain.
	 */
	private String removeImagetag(String text) {
		if (text.contains("<img")) {
			String surl = text.substring(text.indexOf("<img"),
					text.indexOf(">", text.indexOf("<img")) + 1);

			if (text.contains("src")) {
				text = text.replace(surl, "");

			}

		}
		return text;

	}

	/**
	 * Takes the first "<img" tag up to the first "/>" in the text and slices a URL out of it. The
	 * URL starts 5 characters after "src", which skips src=", and ends 4 characters after the last
	 * "." in the tag. Trace for <img src="p.jpg"/>: "src" is at 5, so the start is 10; the last
	 * "." is at 11, so the end is 15; the result is "p.jpg". The result is empty when there is no
	 * img tag or no "src".
	 */
	private String retriveFromsrc(String text) {
		String imageUrl = "";
		if (text.contains("<img")) {
			String surl = text.substring(text.indexOf("<img"),
					text.indexOf("/>") + 2);

			if (text.contains("src")) {
				text = text.replace(surl, "");
				imageUrl = surl.substring(surl.indexOf("src") + 5,
						surl.lastIndexOf(".") + 4);

			}

		}
		return imageUrl;

	}

	/**
	 * Gives the TextView full width and wrap-content height, then applies the stored typeface and
	 * colors where they are set. Color.parseColor throws IllegalArgumentException for a string it
	 * cannot parse.
	 */
	private TextView setStyle(TextView textView) {

		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (typeface != null)
			textView.setTypeface(typeface);
		if (fontcolor != null)
			textView.setTextColor(Color.parseColor(fontcolor));
		if (backgroundcolor != null)
			textView.setBackgroundColor(Color.parseColor(backgroundcolor));
		textView.setBackgroundColor(Color.TRANSPARENT);

		return textView;

	}

	/**
	 * The size is applied through TextView.setTextSize(float), so it is read in scaled pixels.
	 */
	public void setTextSize(int size) {
		for (TextView textview : textViews) {
			textview.setTextSize(size);
		}
	}

	/**
	 * These setters only record values for setStyle; views that already exist are not restyled.
	 */
	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;

	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;

	}

	public void setTxtvwbackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	/**
	 * Rebuilds every child from scratch: it removes the existing views and resets iStartPointer to
	 * 0, so a repeated call starts over instead of appending. The text argument is overwritten
	 * before it is read. The branches for a null list write their rewrites back into
	 * strDescription.
	 */
	public void createViews(int size, String text) {

		// Maps the layout text size to an HTML font size: 15 gives 3, 17 gives 4, 18 gives 4.5,
		// and any other size leaves 0. Because the value is a double, it prints into the tag as
		// "3.0", "4.0" or "4.5".
		double htmlFontSize = 0;
		if (size == 15) {
			htmlFontSize = 3;
		} else if (size == 17) {
			htmlFontSize = 4;
		} else if (size == 18) {
			htmlFontSize = 4.5;
		}

		try {
			removeAllViews();
			iStartPointer = 0;
			// Entries are handled in list order, and each one consumes description text through
			// the shared cursor.
			if (arrayList != null) {
				for (int position = 0; position < arrayList.size(); position++) {

					// Entries from other columns neither consume text nor add images.
					if (arrayList.get(position).getStrColumnName()
							.equalsIgnoreCase(strColumnName)) {
						// Entries must be listed in the order their ids appear in the description.
						// An entry whose id lies before the cursor yields empty text, though its
						// image is still added below.
						text = extractText(position);

						if (text != null && !text.equalsIgnoreCase("")) {

							if (text.contains("<blockquote")) {
								text = text
										.replaceAll("(https?:)?//platform.twitter.com",
												"https://platform.twitter.com");

								if (text != null
										&& !text.equalsIgnoreCase("")) {
									WebView wv = new WebView(this.context);

									final String mimeType = "text/html";
									final String encoding = "UTF-8";
									SharedPreferences defaultSP = PreferenceManager
											.getDefaultSharedPreferences(this.context);
									// The Theme preference chooses the body text color: "WHITE",
									// in any letter case, gives black. Any other value, including
									// the empty default, gives light grey #C3C3C3.
									String setTheme = defaultSP.getString(
											"Theme", "");
									if (setTheme
											.equalsIgnoreCase("WHITE")) {

										// The text is wrapped in a font tag sized by htmlFontSize;
										// for example, size 17 produces <font size = 4.0>.
										text = "<!DOCTYPE html>"
												+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
												+ "<body>" + " <font size = "
												+ htmlFontSize + ">" + text
												+ "</font></body></html>";
									} else {

										text = "<!DOCTYPE html>"
												+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
												+ "<body>" + " <font size = "
												+ htmlFontSize + ">" + text
												+ "</font></body></html>";

									}

									wv.setWebChromeClient(new WebChromeClient());
									WebSettings settings = wv.getSettings();
									// JavaScript, automatic window opening, plugins and media
									// autoplay are all enabled, which lets embedded scripts and
									// players run. Caching is turned off, so each load fetches the
									// content again.
									settings.setJavaScriptEnabled(true);
									settings.setAppCacheEnabled(false);
									settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
									settings.setJavaScriptCanOpenWindowsAutomatically(true);
									wv.getSettings().setPluginState(
											WebSettings.PluginState.ON);
									// setMediaPlaybackRequiresUserGesture exists only from API 17,
									// hence the version guard.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
										wv.getSettings()
												.setMediaPlaybackRequiresUserGesture(
														false);
									}
									// A transparent background lets the screen behind show through
									// the text.
									wv.setBackgroundColor(Color.TRANSPARENT);
									// Relative URLs and the embedded script resolve against the
									// https twitter.com base.
									wv.loadDataWithBaseURL(
											"https://twitter.com", text,
											mimeType, encoding, "");
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
									params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
									addView(wv);

								}

							} else {

								// Every element carrying a width attribute has that value replaced
								// by "100%". replaceAll treats the value as a regular expression
								// over the whole text, so a width of 560 turns every "560" in the
								// text into "100%", not only the attribute.
								if (text.toLowerCase().contains(
										"iframe".toLowerCase())) {
									Elements iframes = Jsoup.parse(text)
											.getElementsByAttribute("width");
									if (iframes != null) {
										for (int i = 0; i < iframes.size(); i++) {
											text = text.replaceAll(
													iframes.get(i).attr("width"),
													"100%");
										}
									}
								}

								// Text without a blockquote is loaded with google.com as its base
								// URL; iframe widths have already been rewritten above.
								WebView wv = new WebView(this.context);

								final String mimeType = "text/html";
								final String encoding = "UTF-8";
								SharedPreferences defaultSP = PreferenceManager
										.getDefaultSharedPreferences(this.context);
								String setTheme = defaultSP.getString("Theme",
										"");
								if (setTheme
										.equalsIgnoreCase("WHITE")) {

									text = "<!DOCTYPE html>"
											+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
											+ "<body>" + " <font size = "
											+ htmlFontSize + ">" + text
											+ "</font></body></html>";
								} else {

									text = "<!DOCTYPE html>"
											+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
											+ "<body>" + " <font size = "
											+ htmlFontSize + ">" + text
											+ "</font></body></html>";

								}

								wv.setWebChromeClient(new WebChromeClient());
								WebSettings settings = wv.getSettings();
								settings.setJavaScriptEnabled(true);
								settings.setAppCacheEnabled(false);
								settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
								settings.setJavaScriptCanOpenWindowsAutomatically(true);
								wv.getSettings().setPluginState(
										WebSettings.PluginState.ON);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
									wv.getSettings()
											.setMediaPlaybackRequiresUserGesture(
													false);
								}
								wv.setBackgroundColor(Color.TRANSPARENT);
								wv.loadDataWithBaseURL("https://www.google.com/",
										text, mimeType, encoding, "");
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								addView(wv);
							}
						}

						// The entry's image comes directly after its text, even when the extracted
						// text was empty, so each picture sits where its reference id was.
						final ImageView imageView = new ImageView(
								getContext());
						context.getResources().getDrawable(
								R.mipmap.ic_launcher);
						final String imgUrl = arrayList.get(position)
								.getStrImageURL();

						// A null URL or "#NA#" adds no image view, but the entry has still
						// consumed its text.
						if (imgUrl != null
								&& !imgUrl.equalsIgnoreCase("#NA#")) {
							// Final copies let the click listener keep this entry's index and URL
							// after the loop moves on; the tag also stores the index.
							final int pos = position;
							imageView.setTag(position);
							imageView
									.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT));
							imageView.setBackgroundColor(Color.TRANSPARENT);
							imageView.setAdjustViewBounds(true);
							// Centers this layout's children horizontally.
							setGravity(Gravity.CENTER_HORIZONTAL);

							// ImageLoader fills the view from imgUrl.
							imageLoader.DisplayImage(imgUrl, imageView);

							// a double tap opens the image in the share screen
							imageView
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											// Taps are ignored while offline. An online tap within
											// 250 ms of the previous online tap opens
											// ShareArticle_Image with the index, the URL and the
											// current strTitle; the ArrayList extra is null and
											// the category is empty. The timestamp updates on
											// every online tap, so taps at 1000, 1100 and 1200 ms
											// open the screen twice.
											if (mUtilities.isOnline()) {
												try {
													if ((System
															.currentTimeMillis() - detectDoubleTap < 250)) {

														Intent shareintent = new Intent(
																activity,
																ShareArticle_Image.class);
														shareintent
																.putParcelableArrayListExtra(
																		"ArrayList",
																		null);
														shareintent.putExtra(
																"index", pos);
														shareintent.putExtra(
																"ImgUrl",
																imgUrl);
														shareintent.putExtra(
																"ImgTitle",
																strTitle);
														shareintent
																.putExtra(
																		"category",
																		"");

														context.startActivity(shareintent);

													}
													// Updated after the check, so the tap just handled
													// becomes the reference for the next one.
													detectDoubleTap = System
															.currentTimeMillis();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									});
							addView(imageView);
							bIsImage = true;
						}
					}
				}
				// Whatever follows the last consumed reference id is rendered after all entries,
				// once its first img tag has been removed. For "Intro#A#Body", this tail is
				// "Body".
				if (strDescription.length() > iStartPointer) {
					text = removeImagetag(strDescription.substring(
							iStartPointer, strDescription.length()));
					if (text != null && !text.equalsIgnoreCase("")) {

						// The tail gets the same treatment as the per-entry text: blockquotes use
						// the twitter.com base, and everything else uses the google.com base.
						if (text.contains("<blockquote")) {
							text = text
									.replaceAll("(https?:)?//platform.twitter.com",
											"https://platform.twitter.com");

							if (text != null && !text.equalsIgnoreCase("")) {
								WebView wv = new WebView(this.context);

								final String mimeType = "text/html";
								final String encoding = "UTF-8";

								SharedPreferences defaultSP = PreferenceManager
										.getDefaultSharedPreferences(this.context);
								String setTheme = defaultSP.getString("Theme",
										"");
								if (setTheme
										.equalsIgnoreCase("WHITE")) {

									text = "<!DOCTYPE html>"
											+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
											+ "<body>" + " <font size = "
											+ htmlFontSize + ">" + text
											+ "</font></body></html>";
								} else {

									text = "<!DOCTYPE html>"
											+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
											+ "<body>" + " <font size = "
											+ htmlFontSize + ">" + text
											+ "</font></body></html>";

								}
								wv.setWebChromeClient(new WebChromeClient());
								WebSettings settings = wv.getSettings();
								settings.setJavaScriptEnabled(true);
								settings.setAppCacheEnabled(false);
								settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
								settings.setJavaScriptCanOpenWindowsAutomatically(true);
								wv.getSettings().setPluginState(
										WebSettings.PluginState.ON);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
									wv.getSettings()
											.setMediaPlaybackRequiresUserGesture(
													false);
								}
								wv.setBackgroundColor(Color.TRANSPARENT);
								wv.loadDataWithBaseURL(
										"https://twitter.com", text, mimeType,
										encoding, "");
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								addView(wv);

							}

						} else {

							// Same width rewrite as above; it applies only to this tail string.
							if (text.toLowerCase().contains(
									"iframe".toLowerCase())) {
								Elements iframes = Jsoup.parse(text)
										.getElementsByAttribute("width");
								if (iframes != null) {
									for (int i = 0; i < iframes.size(); i++) {
										text = text.replaceAll(
												iframes.get(i).attr("width"),
												"100%");
									}
								}
							}

							// The tail WebView is added last, below every image.
							WebView wv = new WebView(this.context);

							final String mimeType = "text/html";
							final String encoding = "UTF-8";

							SharedPreferences defaultSP = PreferenceManager
									.getDefaultSharedPreferences(this.context);
							String setTheme = defaultSP.getString("Theme", "");
							if (setTheme
									.equalsIgnoreCase("WHITE")) {

								text = "<!DOCTYPE html>"
										+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
										+ "<body>" + " <font size = " + htmlFontSize
										+ ">" + text
										+ "</font></body></html>";
							} else {

								text = "<!DOCTYPE html>"
										+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
										+ "<body>" + " <font size = " + htmlFontSize
										+ ">" + text
										+ "</font></body></html>";

							}
							wv.setWebChromeClient(new WebChromeClient());
							WebSettings settings = wv.getSettings();
							settings.setJavaScriptEnabled(true);
							settings.setAppCacheEnabled(false);
							settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
							settings.setJavaScriptCanOpenWindowsAutomatically(true);
							wv.getSettings().setPluginState(
									WebSettings.PluginState.ON);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								wv.getSettings()
										.setMediaPlaybackRequiresUserGesture(
												false);
							}
							wv.setBackgroundColor(Color.TRANSPARENT);
							wv.loadDataWithBaseURL("https://www.google.com/",
									text, mimeType, encoding, "");

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

							addView(wv);
						}
					}

				}

			} else {

				// With no list, the whole description is rendered; the blockquote case is checked
				// first and wins over iframe.
				if (strDescription.contains("<blockquote")) {
					// Written back into strDescription, so the rewritten links remain for later
					// calls.
					strDescription = strDescription.replaceAll(
							"(https?:)?//platform.twitter.com",
							"https://platform.twitter.com");

					// The page is built in a separate html string, so strDescription keeps only
					// the link rewrite, not the wrapper.
					if (strDescription != null
							&& !strDescription.equalsIgnoreCase("")) {
						WebView wv = new WebView(this.context);

						final String mimeType = "text/html";
						final String encoding = "UTF-8";
						SharedPreferences defaultSP = PreferenceManager
								.getDefaultSharedPreferences(this.context);
						String setTheme = defaultSP.getString("Theme", "");
						String html;
						if (setTheme
								.equalsIgnoreCase("WHITE")) {

							html = "<!DOCTYPE html>"
									+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
									+ "<body>" + " <font size = " + htmlFontSize
									+ ">" + strDescription
									+ "</font></body></html>";
						} else {

							html = "<!DOCTYPE html>"
									+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
									+ "<body>" + " <font size = " + htmlFontSize
									+ ">" + strDescription
									+ "</font></body></html>";

						}

						wv.setWebChromeClient(new WebChromeClient());
						WebSettings settings = wv.getSettings();
						settings.setJavaScriptEnabled(true);
						settings.setAppCacheEnabled(false);
						settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
						settings.setJavaScriptCanOpenWindowsAutomatically(true);
						wv.getSettings().setPluginState(
								WebSettings.PluginState.ON);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							wv.getSettings()
									.setMediaPlaybackRequiresUserGesture(false);
						}
						wv.setBackgroundColor(Color.TRANSPARENT);
						wv.loadDataWithBaseURL("https://twitter.com",
								html, mimeType, encoding, "");
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

						addView(wv);

					}
				} else if (strDescription.toLowerCase().contains(
						"iframe".toLowerCase())) {
					// Width rewrites are also written back into strDescription; a later call finds
					// "100%" as the width values.
					Elements iframes = Jsoup.parse(strDescription).getElementsByAttribute("width");
					if (iframes != null) {
						for (int i = 0; i < iframes.size(); i++) {
							strDescription = strDescription.replaceAll(
									iframes.get(i).attr("width"), "100%");
						}
					}

					// Iframe content is loaded with the google.com base URL.
					WebView wv = new WebView(this.context);

					final String mimeType = "text/html";
					final String encoding = "UTF-8";
					SharedPreferences defaultSP = PreferenceManager
							.getDefaultSharedPreferences(this.context);
					String setTheme = defaultSP.getString("Theme", "");
					String html;
					if (setTheme
							.equalsIgnoreCase("WHITE")) {

						html = "<!DOCTYPE html>"
								+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
								+ "<body>" + " <font size = " + htmlFontSize + ">"
								+ strDescription + "</font></body></html>";
					} else {

						html = "<!DOCTYPE html>"
								+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
								+ "<body>" + " <font size = " + htmlFontSize + ">"
								+ strDescription + "</font></body></html>";

					}
					wv.setWebChromeClient(new WebChromeClient());
					WebSettings settings = wv.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setAppCacheEnabled(false);
					settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					settings.setJavaScriptCanOpenWindowsAutomatically(true);
					wv.getSettings().setPluginState(WebSettings.PluginState.ON);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						wv.getSettings()
								.setMediaPlaybackRequiresUserGesture(false);
					}
					wv.setBackgroundColor(Color.TRANSPARENT);
					wv.loadDataWithBaseURL("https://www.google.com/",
							html, mimeType, encoding, "");
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

					addView(wv);

				} else {
					// At this point, neither blockquote nor iframe is present, so a non-empty
					// description is wrapped and loaded as it is with the google.com base URL.
					if (strDescription != null
							&& !strDescription.equalsIgnoreCase("")) {

						if (strDescription.contains("<blockquote")) {
							strDescription = strDescription.replaceAll(
									"(https?:)?//platform.twitter.com",
									"https://platform.twitter.com");

							if (strDescription != null
									&& !strDescription.equalsIgnoreCase("")) {
								WebView wv = new WebView(this.context);

								final String mimeType = "text/html";
								final String encoding = "UTF-8";
								SharedPreferences defaultSP = PreferenceManager
										.getDefaultSharedPreferences(this.context);
								String setTheme = defaultSP.getString("Theme",
										"");
								String html;
								if (setTheme
										.equalsIgnoreCase("WHITE")) {

									html = "<!DOCTYPE html>"
											+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
											+ "<body>" + " <font size = "
											+ htmlFontSize + ">" + strDescription
											+ "</font></body></html>";
								} else {

									html = "<!DOCTYPE html>"
											+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
											+ "<body>" + " <font size = "
											+ htmlFontSize + ">" + strDescription
											+ "</font></body></html>";

								}
								wv.setWebChromeClient(new WebChromeClient());
								WebSettings settings = wv.getSettings();
								settings.setJavaScriptEnabled(true);
								settings.setAppCacheEnabled(false);
								settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
								settings.setJavaScriptCanOpenWindowsAutomatically(true);
								wv.getSettings().setPluginState(
										WebSettings.PluginState.ON);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
									wv.getSettings()
											.setMediaPlaybackRequiresUserGesture(
													false);
								}
								wv.setBackgroundColor(Color.TRANSPARENT);
								wv.loadDataWithBaseURL(
										"https://twitter.com", html,
										mimeType, encoding, "");
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

								addView(wv);

							}
						} else {

							if (strDescription.toLowerCase().contains(
									"iframe".toLowerCase())) {
								Elements iframes = Jsoup
										.parse(strDescription).getElementsByAttribute("width");
								if (iframes != null) {
									for (int i = 0; i < iframes.size(); i++) {
										strDescription = strDescription
												.replaceAll(iframes.get(i).attr(
														"width"), "100%");
									}
								}
							}

							WebView wv = new WebView(this.context);

							final String mimeType = "text/html";
							final String encoding = "UTF-8";
							SharedPreferences defaultSP = PreferenceManager
									.getDefaultSharedPreferences(this.context);
							String setTheme = defaultSP.getString("Theme", "");
							String html;
							if (setTheme
									.equalsIgnoreCase("WHITE")) {

								html = "<!DOCTYPE html>"
										+ "<html><head><style type=\"text/css\">body{color: #000000;}</style></head>"
										+ "<body>" + " <font size = " + htmlFontSize
										+ ">" + strDescription
										+ "</font></body></html>";
							} else {

								html = "<!DOCTYPE html>"
										+ "<html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head>"
										+ "<body>" + " <font size = " + htmlFontSize
										+ ">" + strDescription
										+ "</font></body></html>";

							}
							wv.setWebChromeClient(new WebChromeClient());
							WebSettings settings = wv.getSettings();
							settings.setJavaScriptEnabled(true);
							settings.setAppCacheEnabled(false);
							settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
							settings.setJavaScriptCanOpenWindowsAutomatically(true);
							wv.getSettings().setPluginState(
									WebSettings.PluginState.ON);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								wv.getSettings()
										.setMediaPlaybackRequiresUserGesture(
												false);
							}
							wv.setBackgroundColor(Color.TRANSPARENT);
							wv.loadDataWithBaseURL("https://www.google.com/",
									html, mimeType, encoding, "");
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							addView(wv);
						}

					}
				}

			}

		} catch (Exception e) {
			// Any exception ends the build early; views added before it stay on screen.
			e.printStackTrace();
		}
	}

	public void setTextBackColor(int res_color_bkg) {
		this.res_color_bkg = res_color_bkg;
	}

	/**
	 * The click listener reads strTitle at tap time, so a title set after createViews still
	 * reaches the share screen.
	 */
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setCategory(String strCategory) {
		this.strCategory = strCategory;
	}

}
