/*
 * Builds an article body as a stack of child views from an HTML description and an ordered list of
 * image references. createViews walks the ImageCls list and cuts the description at each item's
 * reference marker. The text before a marker becomes a WebView, extractText may add a TextView,
 * and the item's image follows in an ImageView loaded by ImageLoader. What is left after the last
 * marker, or the whole description when the list is null, is rendered with the same rules. The
 * styling setters must be called before createViews, and setTextSize later resizes the TextViews
 * already built.
 */
package com.brabelor.kannadaprabha.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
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
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.newslib.template.ImageCls;
import com.brabelor.newslib.utilities.Utilities;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;


/**
 * Keeps the description, the image list and the rendering settings. createViews consumes
 * strDescription as it works, so a second call starts from whatever the first one left behind.
 */
@SuppressWarnings("deprecation")
public class temp extends LinearLayout {

	/**
	 * Article HTML. The loop in createViews shortens it after each marker it finds, and
	 * extractText searches the shortened text.
	 */
	private String strDescription;
	private String strColumnName;

	/**
	 * Image references in display order. Each ImageCls gives a reference id that marks its place
	 * in strDescription and an image URL. When this list is null, the description is rendered
	 * whole with no images.
	 */
	private ArrayList<ImageCls> arrayList = new ArrayList<>();
	/**
	 * Cursor into strDescription, shared by extractText and the trailing-text step. It starts at
	 * 0, moves past each marker extractText finds, and createViews never resets it.
	 */
	private int iStartPointer = 0;
	/**
	 * Position of the last marker extractText looked for, or -1 when that marker was not found.
	 */
	private int iEndPointer = -1;
	int res_color_bkg = R.color.colorWhite;
	ImageLoader imageLoader;
	/**
	 * Store references to all the {@code TextView}s
	 */
	ArrayList<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Colour strings read by setStyle and parsed with Color.parseColor, for example "#FF0000". A
	 * null value leaves the TextView default in place.
	 */
	String backgroundcolor, fontcolor;
	Typeface typeface;

	/**
	 * Time in milliseconds of the last tap on any article image while online. All image listeners
	 * share this one value.
	 */
	private long detectDoubleTap;

	String strTitle = "";

	String strCategory = "";
	Context context;
	Activity activity;
	Utilities mUtilities;
	/**
	 * Set to true once any ImageView has been added, and never cleared inside createViews.
	 */
	Boolean bIsImage = false;

	public temp(Context context, Activity activity,
			ArrayList<ImageCls> arrayListImage, String strDescription,
			String strColumnName) {
		super(context);
		// Only stores the arguments and creates the helpers; no child view exists until
		// createViews runs. Utilities supplies the online check used by image taps.
		this.context = context;
		this.activity = activity;
		this.arrayList = arrayListImage;
		this.strDescription = strDescription;
		this.strColumnName = strColumnName;
		mUtilities = new Utilities(context);
		imageLoader = new ImageLoader(context, R.mipmap.ic_launcher);

	}

	/**
	 * @param index
	 *            of {@code ArrayList<ImageCls>}
	 *
	 * @return {@code String} for particular {@code TextView}
	 */
	private String extractText(int index) {
		// Finds the marker of item index in strDescription and returns the text from iStartPointer
		// up to it, then moves iStartPointer past the marker. Example: for "ab##1##cd" with marker
		// "##1##" and start 0, the end is 2, it returns "ab", and the start becomes 7. A missing
		// marker gives "". A marker found before iStartPointer makes substring throw; that
		// exception is caught and also gives "".
		String strExtract = "";

		try {
			// finding start pointer of each {@code ImageCls}.
			iEndPointer = strDescription.indexOf(arrayList.get(index)
					.getStrReferenceId());

			// indexOf searches from index 0, not from iStartPointer, so it always finds the first
			// occurrence left in the current string.
			if (iEndPointer != -1) {
				// extracting string from starting pointer to ending pointer of
				// each {@code ImageCls}.
				strExtract = strDescription.substring(iStartPointer,
						iEndPointer);
				// finding start pointer for next iteration
				iStartPointer = iEndPointer
						+ arrayList.get(index).getStrReferenceId().length();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strExtract;
	}

	/**
	 * Removes the first img tag. It takes the text from the first "<img" through the next ">" and
	 * deletes every copy of exactly that text, so img tags with other attributes stay. The "src"
	 * test looks at the whole description, not only at the tag. Input without "<img" comes back
	 * unchanged.
	 */
	private String removeImagetag(String description) {
		String imgSrc = "";
		if (description.contains("<img")) // check if string contain <img
			// option
		{
			// Example: "a<img src='x.png'>b" yields the tag "<img src='x.png'>" and the result
			// "ab". If no ">" follows, the end index becomes 0, and substring throws unless the
			// tag starts at index 0.
			imgSrc = description.substring(description.indexOf("<img"),
					(description.indexOf(">", description.indexOf("<img")) + 1));// extract atag in img
			// variable
			if (description.contains("src")) {
				description = description.replace(imgSrc, "");// remove all img
			}
		}
		return description;
	}

	/**
	 * Returns the src URL of the first img tag, or "" when there is no "<img" or no "src". The tag
	 * runs from the first "<img" to the first "/>". The URL starts five characters after "src",
	 * which skips src=", and ends three characters after the tag's last dot. Example: <img
	 * src="a/b.jpg"/> gives "a/b.jpg".
	 */
	private String retriveFromsrc(String description) {
		String imgSrc = "";
		if (description.contains("<img")) // check if string contain <img
			// option
		{
			String imgTag = description.substring(description.indexOf("<img"),
					(description.indexOf("/>") + 2));// extract atag in img
			// variable
			if (description.contains("src")) {
				description.replace(imgTag, "");
				imgSrc = imgTag.substring(imgTag.indexOf("src") + 5,
						(imgTag.lastIndexOf(".") + 4));// extract //url inside
				// src in var
			}
		}
		return imgSrc;
	}

	/**
	 * Applies the shared look to a TextView and returns the same instance: full width and
	 * wrap-content height, then the typeface and font colour when they are set. Color.parseColor
	 * throws IllegalArgumentException for a string it cannot parse. Inside createViews that
	 * exception reaches the outer catch and stops the rest of the build.
	 */
	private TextView setStyle(TextView textView) {
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		if (typeface != null) {
			textView.setTypeface(typeface);
		}

		if (fontcolor != null) {
			textView.setTextColor(Color.parseColor(fontcolor));
		}

		if (backgroundcolor != null) {
			textView.setBackgroundColor(Color.parseColor(backgroundcolor));
		}
		// This call runs last, so the TextView always ends with a transparent background.
		textView.setBackgroundColor(Color.TRANSPARENT);

		return textView;
	}

	/**
	 * Creates the views of the article: text goes into {@code TextView}s or
	 * {@code WebView}s, and images whose url is not {@code null} or
	 * {@code #NA#} go into {@code ImageView}s. Arranges the views, as they
	 * will appear on screen
	 */
	public void createViews(int progress, String link) {
		try {

			// Maps the reading size to the HTML font size: 15 gives 3, 17 gives 4 and 18 gives
			// 4.5. Any other value keeps 0. Because size is a double, the markup reads "3.0" or
			// "0.0".
			double size = 0;
			if (progress == 15) {
				size = 3;
			} else if (progress == 17) {
				size = 4;
			} else if (progress == 18) {
				size = 4.5;
			}

			// Removes the views from earlier calls. textViews keeps its old entries, because this
			// list is only ever appended to.
			this.removeAllViews();

			if (arrayList != null) {
				for (int i = 0; i < arrayList.size(); i++) {

					// contains treats the reference id literally. When the id is absent, nothing
					// is cut for this item and its image is not shown, because bReferenced stays
					// false.
					boolean bReferenced = strDescription.contains(arrayList.get(i).getStrReferenceId());
					if (bReferenced) {
						// split treats the reference id as a regular expression and, with limit 2,
						// cuts only at the first match: "intro##1##rest" with "##1##" gives
						// ["intro", "rest"]. The id must match itself as a regex. If split returns
						// one element, buffer[1] throws and the outer catch ends the build.
						String[] buffer = strDescription.split(arrayList.get(i).getStrReferenceId(), 2);

						if (buffer != null && buffer.length > 0) {
							String oldString = buffer[0];

							// Drops everything up to and including the marker, so later items and
							// extractText search only what follows it.
							strDescription = buffer[1];
							if (oldString != null
									&& !oldString.equalsIgnoreCase("")) {

								// Text holding a blockquote, such as an embedded tweet, goes into
								// a WebView with a twitter.com base URL. All other text before the
								// marker goes to the general WebView branch below.
								if (oldString.contains("<blockquote")) {
									oldString = oldString.replaceAll(
											"(https?:)?//platform.twitter.com",
											"https://platform.twitter.com");
									if (oldString != null
											&& !oldString.equalsIgnoreCase("")) {

										WebView webView = new WebView(context);
										String html = "<!DOCTYPE html><html><head>";
										String text = null;
										// The "Theme" preference sets the body colour. "WHITE", in
										// any case, gives black text; any other value, or no
										// value, gives light grey #C3C3C3.
										if (PreferenceManager
												.getDefaultSharedPreferences(
														context)
												.getString("Theme", "")
												.equalsIgnoreCase("WHITE")) {
											text = "<style type=\"text/css\">body{color: "
													+ "#000000;"
													+ "}</style></head><body"
													+ "> <font size = "
													+ size
													+ ">"
													+ oldString + "</font>"
													+ "</body></html>";
										} else {
											text = "<style type=\"text/css\">body{color: "
													+ "#C3C3C3;"
													+ "}</style></head><body"
													+ "> <font size = "
													+ size
													+ ">"
													+ oldString + "</font>"
													+ "</body></html>";
										}
										html += text;

										String mime = "text/html";
										String encoding = "UTF-8";

										// The WebChromeClient, JavaScript and automatic window
										// opening let embed scripts run inside the page. The
										// plugin and media settings let embedded players start
										// without a tap.
										webView.setWebChromeClient(new WebChromeClient());
										webView.getSettings().setJavaScriptEnabled(true);
										webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
										webView.getSettings().setPluginState(WebSettings.PluginState.ON);
										// setMediaPlaybackRequiresUserGesture exists only from API
										// 17, so older devices skip this call.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
											webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
										}
										webView.setBackgroundColor(Color.TRANSPARENT);
										// The base URL decides how relative links resolve and
										// which origin the loaded HTML gets. The last argument is
										// the history URL.
										webView.loadDataWithBaseURL("https://twitter.com", html, mime, encoding,
												"");

										RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT);
										layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

										this.addView(webView);
									}
								} else {

									// Turns each div into a line break and collapses triple breaks
									// to double. For example, "<div>a</div><div>b</div>" becomes
									// "a<br>b<br>".
									oldString = oldString.replaceAll("<div>",
											"");
									oldString = oldString.replaceAll("</div>",
											"<br>");
									oldString = oldString.replaceAll(
											"<br><br><br>", "<br><br>");

									if (oldString.toLowerCase().contains("iframe".toLowerCase())) {
										// For every element with a width attribute, each
										// occurrence of its width value anywhere in the string,
										// used as a regex, becomes "100%". So width="560" turns
										// into width="100%" and the iframe fills the view width.
										// The iframe test ignores case.
										Elements iframesModuleAdContainer = Jsoup.parse(oldString).getElementsByAttribute("width");
										if (iframesModuleAdContainer != null) {
											for (int k = 0; k < iframesModuleAdContainer.size(); k++) {
												oldString = oldString.replaceAll(
														iframesModuleAdContainer.get(k).attr("width"), "100%");
											}
										}
									}

									WebView webView = new WebView(context);
									String html = "<!DOCTYPE html><html><head>";
									String text = null;
									if (PreferenceManager
											.getDefaultSharedPreferences(
													context)
											.getString("Theme", "")
											.equalsIgnoreCase("WHITE")) {
										text = "<style type=\"text/css\">body{color: "
												+ "#000000;"
												+ "}</style></head><body"
												+ "> <font size = "
												+ size
												+ ">"
												+ oldString + "</font>"
												+ "</body></html>";
									} else {
										text = "<style type=\"text/css\">body{color: "
												+ "#C3C3C3;"
												+ "}</style></head><body"
												+ "> <font size = "
												+ size
												+ ">"
												+ oldString + "</font>"
												+ "</body></html>";
									}
									html += text;

									String mime = "text/html";
									String encoding = "UTF-8";

									webView.setWebChromeClient(new WebChromeClient());
									webView.getSettings().setJavaScriptEnabled(true);
									webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
									webView.getSettings().setPluginState(WebSettings.PluginState.ON);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
										webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
									}
									webView.setBackgroundColor(Color.TRANSPARENT);
									// General HTML loads with a google.com base URL instead of the
									// twitter.com one used for tweets.
									webView.loadDataWithBaseURL("https://www.google.com/", html, mime, encoding,
											"");

									RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
									this.addView(webView);

								}
							}
						}
					}



					// Runs after the cut above, so it searches the shortened description for the
					// same marker. It returns "" unless the marker occurs again, and then no
					// TextView is added.
					String strExtract = extractText(i);

					if (strExtract != "") {
						TextView textView = new TextView(this.getContext());

						// Html.fromHtml turns the markup into styled text. The text size is
						// progress in sp, and the line spacing adds 3 px with a 1.2 multiplier.
						textView.setText(Html.fromHtml(strExtract));
						textView.setTextSize(progress);
						TextView textView1 = setStyle(textView);
						textView1.setLineSpacing(3, (float) 1.2);
						this.addView(textView1);
						// Kept here so that setTextSize can resize this view later.
						textViews.add(textView1);
					}

					final ImageView imgvwArticle = new ImageView(this
							.getContext());
					context.getResources().getDrawable(
							R.mipmap.ic_launcher);

					String strUrl = arrayList.get(i).getStrImageURL();
					// An image appears only for a referenced item with a real URL; "#NA#" marks an
					// item without an image.
					if (strUrl != null && !strUrl.equalsIgnoreCase("#NA#") && bReferenced) {
						imgvwArticle.setTag(i);
						// The fixed 300 px height and FIT_XY stretch the image to full width
						// without keeping its aspect ratio.
						imgvwArticle.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT, 300));
						imgvwArticle.setScaleType(ImageView.ScaleType.FIT_XY);

						imgvwArticle.setBackgroundColor(Color.TRANSPARENT);
						this.setGravity(Gravity.CENTER_HORIZONTAL);
						imageLoader.DisplayImage(
								strUrl, imgvwArticle);
						imgvwArticle.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Taps count only while the device is online. Each tap updates the
								// shared detectDoubleTap time, so the 250 ms test measures the gap
								// since the last tap on any image.
								if (mUtilities.isOnline()) {
									try{
										long elapsedTime = System.currentTimeMillis() - detectDoubleTap;
										if (elapsedTime < 250) {
										}
										detectDoubleTap = System.currentTimeMillis();

									}catch (Exception e){
										e.printStackTrace();
									}


								}
							}
						});

						this.addView(imgvwArticle);

						bIsImage = true;

					}

					if (i == (arrayList.size() - 1) && !bIsImage) {
					}

				}

				// Renders the text after the last marker that extractText found. If it found none,
				// iStartPointer is still 0 and the whole current strDescription is used.
				if (strDescription.length() > iStartPointer) {
					String strRemaining = strDescription.substring(iStartPointer,strDescription.length());
					// Only the first distinct img tag is removed; any others stay in the markup.
					strRemaining = removeImagetag(strRemaining);
					if (strRemaining.contains("<blockquote")) {
						strRemaining = strRemaining.replaceAll("(https?:)?//platform.twitter.com",
								"https://platform.twitter.com");
						if (strRemaining != null && !strRemaining.equalsIgnoreCase("")) {
							WebView webView = new WebView(context);
							String html="<!DOCTYPE html><html><head>";
							String text=null;
							if(PreferenceManager
									.getDefaultSharedPreferences(context).getString("Theme","").equalsIgnoreCase("WHITE"))
							{
								text="<style type=\"text/css\">body{color: "
										+ "#000000;" +"}</style></head><body"
										+ "> <font size = "+size+">"
										+ strRemaining + "</font>" +"</body></html>";
							}
							else
							{
								text="<style type=\"text/css\">body{color: "
										+ "#C3C3C3;" +"}</style></head><body"
										+ "> <font size = "+size+">"
										+ strRemaining + "</font>" +"</body></html>";
							}
							html+=text;

							String mime   = "text/html";
							String encoding = "UTF-8";
							webView.setWebChromeClient(new WebChromeClient());
							webView.getSettings().setJavaScriptEnabled(true);
							webView.getSettings().
									setJavaScriptCanOpenWindowsAutomatically(true);
							webView.getSettings().
									setPluginState(WebSettings.PluginState.ON);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
							}
							webView.setBackgroundColor(Color.TRANSPARENT);
							webView.loadDataWithBaseURL("https://twitter.com", html, mime, encoding,"");
							RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							this.addView(webView);

						}
					} else {
                        strRemaining = strRemaining.replaceAll("<div>",
                                "");
                        strRemaining = strRemaining.replaceAll("</div>",
                                "<br>");
                        strRemaining = strRemaining.replaceAll(
                                "<br><br><br>", "<br><br>");
						// This iframe test reads the whole current strDescription rather than
						// strRemaining. When it is true the trailing text goes into a WebView;
						// otherwise it becomes a styled TextView.
						if (strDescription.toLowerCase().contains("iframe".toLowerCase())) {
							Elements iframesModuleAdContainer = Jsoup.parse(strRemaining).getElementsByAttribute("width");
							if (iframesModuleAdContainer != null) {
								for (int k = 0; k < iframesModuleAdContainer.size(); k++) {
									String widthi = iframesModuleAdContainer.get(k).attr("width");
									strRemaining = strRemaining.replaceAll(widthi, "100%");
								}
							}
							WebView webView = new WebView(context);
							String html="<!DOCTYPE html><html><head>";
							String text=null;
							if(PreferenceManager
									.getDefaultSharedPreferences(context).getString("Theme","").equalsIgnoreCase("WHITE"))
							{
								text="<style type=\"text/css\">body{color: "
										+ "#000000;" +"}</style></head><body"
										+ "> <font size = "+size+">"
										+ strRemaining + "</font>" +"</body></html>";
							}
							else
							{
								text="<style type=\"text/css\">body{color: "
										+ "#C3C3C3;" +"}</style></head><body"
										+ "> <font size = "+size+">"
										+ strRemaining + "</font>" +"</body></html>";
							}
							html+=text;

							String mime   = "text/html";
							String encoding = "UTF-8";
							webView.setWebChromeClient(new WebChromeClient());
							webView.getSettings().setJavaScriptEnabled(true);
							webView.getSettings().
									setJavaScriptCanOpenWindowsAutomatically(true);
							webView.getSettings().
									setPluginState(WebSettings.PluginState.ON);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
							}
							webView.setBackgroundColor(Color.TRANSPARENT);
							webView.loadDataWithBaseURL("https://www.google.com/", html, mime, encoding,"");

							RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							this.addView(webView);
						} else {
							// Plain trailing text becomes a TextView, styled like the others and
							// tracked in textViews.
							TextView textView = new TextView(this.getContext());

							textView.setText(Html.fromHtml(strRemaining));
							textView.setTextSize(progress);
							TextView textView1 = setStyle(textView);
							textView1.setLineSpacing(3, (float) 1.2);
							this.addView(textView1);
							textViews.add(textView1);
						}
					}
				}

				if (strDescription.indexOf("iframe")>0) {

				}
			}else{
				// With no image list, the whole description goes into a single view under the same
				// blockquote, iframe and plain-text rules. strDescription itself is overwritten
				// with the rewritten text.
				if(strDescription.contains("<blockquote")) {
					strDescription = strDescription.replaceAll("(https?:)?//platform.twitter.com",
							"https://platform.twitter.com");
					if (strDescription != null && !strDescription.equalsIgnoreCase("")) {
						WebView webView = new WebView(context);
						String html="<!DOCTYPE html><html><head>";
						String text=null;
						if(PreferenceManager
								.getDefaultSharedPreferences(context).getString("Theme","").equalsIgnoreCase("WHITE"))
						{
							text="<style type=\"text/css\">body{color: "
									+ "#000000;" +"}</style></head><body"
									+ "> <font size = "+size+">"
									+ strDescription + "</font>" +"</body></html>";
						}
						else
						{
							text="<style type=\"text/css\">body{color: "
									+ "#C3C3C3;" +"}</style></head><body"
									+ "> <font size = "+size+">"
									+ strDescription + "</font>" +"</body></html>";
						}
						html+=text;

						String mime   = "text/html";
						String encoding = "UTF-8";
						webView.setWebChromeClient(new WebChromeClient());
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().
								setJavaScriptCanOpenWindowsAutomatically(true);
						webView.getSettings().
								setPluginState(WebSettings.PluginState.ON);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
						}
						webView.setBackgroundColor(Color.TRANSPARENT);
						webView.loadDataWithBaseURL("https://twitter.com", html, mime, encoding,"");
						RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
						layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						this.addView(webView);

					}
				}else{
					strDescription = strDescription.replaceAll("<div>",
							"");
					strDescription = strDescription.replaceAll("</div>",
							"<br>");
					strDescription = strDescription.replaceAll(
							"<br><br><br>", "<br><br>");

					// Same iframe rule as above: the width values become "100%" and the whole
					// description is shown in one WebView.
					if (strDescription.toLowerCase().contains("iframe".toLowerCase())) {
						Elements iframesModuleAdContainer = Jsoup.parse(strDescription).getElementsByAttribute("width");
						if (iframesModuleAdContainer != null) {
							for (int k = 0; k < iframesModuleAdContainer.size(); k++) {
								String widthi = iframesModuleAdContainer.get(k).attr("width");
								strDescription = strDescription.replaceAll(widthi, "100%");
							}
						}
						WebView webView = new WebView(context);
						String html="<!DOCTYPE html><html><head>";
						String text=null;
						if(PreferenceManager
								.getDefaultSharedPreferences(context).getString("Theme","").equalsIgnoreCase("WHITE"))
						{
							text="<style type=\"text/css\">body{color: "
									+ "#000000;" +"}</style></head><body"
									+ "> <font size = "+size+">"
									+ strDescription + "</font>" +"</body></html>";
						}
						else
						{
							text="<style type=\"text/css\">body{color: "
									+ "#C3C3C3;" +"}</style></head><body"
									+ "> <font size = "+size+">"
									+ strDescription + "</font>" +"</body></html>";
						}
						html+=text;

						String mime   = "text/html";
						String encoding = "UTF-8";
						webView.setWebChromeClient(new WebChromeClient());
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().
								setJavaScriptCanOpenWindowsAutomatically(true);
						webView.getSettings().
								setPluginState(WebSettings.PluginState.ON);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
						}
						webView.setBackgroundColor(Color.TRANSPARENT);
						webView.loadDataWithBaseURL("https://www.google.com/", html, mime, encoding,"");

						RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						this.addView(webView);
					} else {
						// Without an iframe, the description is shown as one styled TextView.
						TextView textView = new TextView(this.getContext());

						textView.setText(Html.fromHtml(strDescription));
						textView.setTextSize(progress);
						TextView textView1 = setStyle(textView);
						textView1.setLineSpacing(3, (float) 1.2);
						this.addView(textView1);
						textViews.add(textView1);
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the rest of the build, and the views already added stay in place.
			e.printStackTrace();
		}
	}

	public void setCategory(String strCategory) {
		this.strCategory = strCategory;
	}

	public void setFontcolor(String fontcolor) {
		// Takes effect only for TextViews that createViews builds after this call, because
		// setStyle reads the value at creation.
		this.fontcolor = fontcolor;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setTextBackColor(int resColorBkg) {
		this.res_color_bkg = resColorBkg;
	}

	/**
	 * Method to set size of the text
	 *
	 * @param size
	 */
	public void setTextSize(int size) {

		// Only the TextViews tracked in textViews change size, in sp. WebView text keeps the font
		// size chosen when it was built.
		for (TextView textView : textViews) {
			textView.setTextSize(size);
		}
	}

	public void setTxtvwbackgroundcolor(String txtvwbackgroundcolor) {
		this.backgroundcolor = txtvwbackgroundcolor;
	}

	public void setTypeface(Typeface typeface) {
		// Like the colour setters, this is read by setStyle only while createViews builds the
		// views.
		this.typeface = typeface;
	}

}
