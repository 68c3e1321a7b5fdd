/*
 * Renders an article description as HTML inside a WebView that this LinearLayout holds as its only
 * child. The constructor takes the images and the raw description, and the setters store font,
 * colour and typeface settings. createViews then swaps each image's reference id in the
 * description for an img tag and picks a font size. It then chooses one of two paths: a page for
 * Twitter blockquote embeds, or a general page with div tags turned into breaks and iframe widths
 * widened. The extractText, removeImagetag, retriveFromsrc and setStyle helpers do string slicing
 * and TextView styling, and they read the same shared fields.
 */
package com.brabelor.kannadaprabha.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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


public class TextUtilsView extends LinearLayout {
    /**
     * Images whose reference ids appear as placeholders inside strDescription; createViews
     * replaces each found id with an img tag pointing at that image's URL.
     */
    private ArrayList<ImageCls> arrayList = new ArrayList<ImageCls>();
    /**
     * Cursor pair for extractText: iStartPointer marks where the next text slice begins, and
     * iEndPointer holds the index of the last reference id searched for, or -1 if it was not
     * found.
     */
    private int iStartPointer = 0, iEndPointer = -1;
    int res_color_bkg = R.color.colorWhite;
    /**
     * TextViews whose size setTextSize changes in one pass.
     */
    ArrayList<TextView> textViews = new ArrayList<TextView>();
    /**
     * Passed to Color.parseColor in setStyle, so it must be a colour string that method accepts,
     * such as "#RRGGBB".
     */
    String fontcolor;
    Context context;
    String strTitle = "";
    Typeface typeface;
    private String strDescription;
    Utilities mUtilities;
    Activity activity;
    String backgroundcolor, strCategory = "";
    ImageLoader imageLoader;
    private long detectDoubleTap;
    Boolean bIsImage = false;



    /**
     * Stores the context, activity, image list and description for createViews, and builds the
     * Utilities and ImageLoader helpers from the same context.
     */
    public TextUtilsView(Context context, Activity _activity, ArrayList<ImageCls> arraylist, String _strDescription, String _strTitle) {
        super(context);
        this.context=context;
        this.activity=_activity;
        this.arrayList = arraylist;
        this.strDescription = _strDescription ;
        mUtilities = new Utilities(context);
        imageLoader = new ImageLoader(context, R.mipmap.ic_launcher);
    }

    /**
     * Method to extract text before any Image  reference Id from the whole text
     *
     * @param i
     * @return
     */
    private String extractText(int i) {

        String value = "";
        try {
            // Returns the text from the cursor up to the i-th image's reference id, then moves the
            // cursor past that id. For "abc[ID]def" with the cursor at 0, it returns "abc" and the
            // cursor becomes 3 + 4 = 7. If the id is missing, it returns "" and the cursor stays
            // put; any exception also yields "".
            iEndPointer = strDescription.indexOf(arrayList.get(i).getStrReferenceId());
            if (iEndPointer != -1) {
                value = strDescription.substring(iStartPointer, iEndPointer);
                iStartPointer = iEndPointer + arrayList.get(i).getStrReferenceId().length();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return value;

    }

    /**
     * Method to remove Image Tag in case of passing tag with text
     * @param _strDescription
     * @return
     */
    private String removeImagetag(String _strDescription) {
        String strimage = "";
        if (_strDescription.contains("<img")) {
            // Takes the span from the first "<img" through the first "/>" (+2 keeps the closing
            // chars), and removes it only when "src" appears somewhere in the text.
            strimage = _strDescription.substring(_strDescription.indexOf("<img"), (_strDescription.indexOf("/>") + 2));
            if (_strDescription.contains("src")) {
                _strDescription = _strDescription.replace(strimage, "");
            }
        }
        return _strDescription;
    }

    /**
     * Method to retrieve image url in case image url is passed with a tag
     * @param _strDescription
     * @return
     */
    private String retriveFromsrc(String _strDescription) {
        String strimage = "";
        if (_strDescription.contains("<img")) {
            strimage = _strDescription.substring(_strDescription.indexOf("<img"), (_strDescription.indexOf("/>") + 2));
            if (_strDescription.contains("src")) {
                _strDescription = _strDescription.replace(strimage, "");
                // Skips the 5 chars of `src="` and ends 4 chars after the last dot, so a
                // three-letter extension is kept. For `<img src="a/b.jpg"/>`, src is at 5, giving
                // start 10, and the last dot is at 13, giving end 17, so the result is "a/b.jpg".
                String strImagepath = strimage.substring(strimage.indexOf("src") + 5, (strimage.lastIndexOf(".") + 4));
                return strImagepath;
            }
        }
        return "";

    }

    /**
     * Method to set LayoutParams, typeface,fontColor, backgroundColor of the view
     * @param tv
     * @return
     */
    private TextView setStyle(TextView tv) {

        // Gives the TextView full width and content height, and applies typeface and text colour
        // only when they have been set.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(param);
        if (typeface != null) {
            tv.setTypeface(typeface);
        }
        if (fontcolor != null) {
            tv.setTextColor(Color.parseColor(fontcolor));
        }
        if (backgroundcolor != null) {
            tv.setBackgroundColor(Color.parseColor(backgroundcolor));
        }
        tv.setBackgroundColor(Color.TRANSPARENT);
        return tv;
    }

    /**
     * Method to create views according to Image and text arrangement
     * @param iTextSize
     */
	public void createViews(int iTextSize,String strImageUrl) {
        try {
            // Maps the app's text size to an HTML font size: 15→3, 17→4, 18→4.5, anything else
            // 0.0. The double goes into the markup as written, so 17 gives "<font size = 4.0>".
            double size = 0.0;
            if (iTextSize == 15) {
                size = 3;
            } else if (iTextSize == 17) {
                size = 4;
            } else if (iTextSize == 18) {
                size = 4.5;
            }
            // Every call rebuilds the content from scratch, so repeated calls never stack
            // WebViews.
            removeAllViews();
            if (arrayList != null) {

                for (int i = 0; i < arrayList.size(); i++) {
                    // strDescription is rewritten in place, so once a placeholder has been
                    // replaced, a later call finds only the img tag and does not replace it again.
                    boolean value = strDescription.contains(arrayList.get(i).getStrReferenceId());
                    if (value) {
                        String strImg = "<img src=\"" + arrayList.get(i).getStrImageURL() + "\" width=\"100%\" height=\"300px\">";
                        strDescription = strDescription.replace(arrayList.get(i).getStrReferenceId(), strImg);
                    }
                }
                if (strDescription != null && !strDescription.equalsIgnoreCase("")) {
                    if (strDescription.contains("<blockquote")) {
                        // Rewrites every platform.twitter.com reference, whether it uses http,
                        // https or no scheme, to an explicit https URL.
                        strDescription = strDescription.replaceAll("(https?:)?//platform.twitter.com", "https://platform.twitter.com");
                        if (strDescription != null && !strDescription.equalsIgnoreCase("")) {
                            WebView webView = new WebView(context);
                            String data = "";
                            // A "Theme" preference equal to WHITE, in any case, gives black body
                            // text; any other value, or no value, gives grey #C3C3C3. The WebView
                            // background is transparent either way.
                            boolean isWhiteTheme = PreferenceManager.getDefaultSharedPreferences(context).getString("Theme", "").equalsIgnoreCase("WHITE");
                            if (isWhiteTheme) {
                                 data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #000000;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                            }else{
                                 data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                            }
                            // JavaScript, automatic window opening, plugins and media playback
                            // without a gesture are all turned on so that embedded scripts and
                            // players can run inside the page.
                            webView.setWebChromeClient(new WebChromeClient());
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                            }
                            webView.setBackgroundColor(Color.TRANSPARENT);
                            // The twitter.com base URL is what relative links and scripts in the
                            // embed resolve against.
                            webView.loadDataWithBaseURL("https://twitter.com", data, "text/html", "UTF-8", "");
                            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            addView(webView);
                        }
                    } else {
                        // Flattens div markup into line breaks: "<div>a</div><div>b</div>" becomes
                        // "a<br>b<br>". Any run of three breaks is cut down to two.
                        strDescription = strDescription.replaceAll("<div>","");
                        strDescription = strDescription.replaceAll("</div>","<br>");
                        strDescription = strDescription.replaceAll("<br><br><br>","<br><br>");

                       if (strDescription.toLowerCase().contains("iframe".toLowerCase())){
                           // Each width value found by jsoup, for example 560, is replaced with
                           // 100% everywhere in the description, so embedded frames fill the
                           // view's width.
                           Elements elements = Jsoup.parse(strDescription).getElementsByAttribute("width");
                           if (elements != null){
                               for (int i = 0; i < elements.size(); i++) {
                                   String attr = elements.get(i).attr("width");
                                   strDescription = strDescription.replaceAll(attr, "100%");
                               }

                           }
                       }

                        WebView webView = new WebView(context);


                        String data = "";
                        boolean isWhiteTheme = PreferenceManager.getDefaultSharedPreferences(context).getString("Theme", "").equalsIgnoreCase("WHITE");
                        if (isWhiteTheme) {
                             data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #000000;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                        }else{
                             data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                        }
                        webView.setWebChromeClient(new WebChromeClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                        }
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        // Non-embed content resolves its relative URLs against this base.
                        webView.loadDataWithBaseURL("https://www.google.com/", data, "text/html", "UTF-8", "");
                        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        addView(webView);


                    }

                }
            } else {
                // With no image list, this branch has no null or empty check. A null description
                // throws here, and the catch below handles it, leaving the layout empty after
                // removeAllViews.
                if (strDescription.contains("<blockquote")) {
                    strDescription = strDescription.replaceAll("(https?:)?//platform.twitter.com", "https://platform.twitter.com");
                    if (strDescription != null && !strDescription.equalsIgnoreCase("")) {
                        WebView webView = new WebView(context);
                        String data = "";
                        boolean isWhiteTheme = PreferenceManager.getDefaultSharedPreferences(context).getString("Theme", "").equalsIgnoreCase("WHITE");
                        if (isWhiteTheme) {
                             data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #000000;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                        }else{
                             data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                        }
                        webView.setWebChromeClient(new WebChromeClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                        }
                        webView.setBackgroundColor(Color.TRANSPARENT);
                        webView.loadDataWithBaseURL("https://twitter.com", data, "text/html", "UTF-8", "");
                        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        addView(webView);
                    }
                } else {
                    strDescription = strDescription.replaceAll("<div>","");
                    strDescription = strDescription.replaceAll("</div>","<br>");
                    strDescription = strDescription.replaceAll("<br><br><br>","<br><br>");

                    if (strDescription.toLowerCase().contains("iframe".toLowerCase())){
                        Elements elements = Jsoup.parse(strDescription).getElementsByAttribute("width");
                        if (elements != null){
                            for (int i = 0; i < elements.size(); i++) {
                                String attr = elements.get(i).attr("width");
                                strDescription = strDescription.replaceAll(attr, "100%");
                            }

                        }
                    }

                    WebView webView = new WebView(context);
                    String data = "";
                    boolean isWhiteTheme = PreferenceManager.getDefaultSharedPreferences(context).getString("Theme", "").equalsIgnoreCase("WHITE");
                    if (isWhiteTheme) {
                         data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #000000;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                    }else{
                         data = "<!DOCTYPE html><html><head><style type=\"text/css\">body{color: #C3C3C3;}</style></head><body> <font size = " + size + ">" + strDescription + "</font></body></html>";
                    }
                    webView.setWebChromeClient(new WebChromeClient());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    }
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.loadDataWithBaseURL("https://www.google.com/", data, "text/html", "UTF-8", "");
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    addView(webView);



                }

            }

        } catch (Exception ex) {
            // Any failure is only logged. Views removed earlier in the call stay removed.
            ex.printStackTrace();

        }

    }


    /**
     * Method to set category name
     * @param category
     */
    public void setCategory(String category) {
        strCategory = category;
    }

    /**
     * Method to set font color of the text and image description
     * @param _color
     */
    public void setFontcolor(String _color) {
        this.fontcolor = _color;
    }

    /**
     * Method to set title
     * @param strTitle
     */
    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    /**
     * Method to set background color
     * @param res_color_bkg
     */
    public void setTextBackColor(int res_color_bkg) {
        this.res_color_bkg = res_color_bkg;
    }

    /**
     * Method to set textView text size
     * @param iTextSize
     */
    public void setTextSize(int iTextSize) {
        // Changes only the TextViews already in textViews; WebView content keeps the size chosen
        // in createViews.
        for (TextView tv : textViews) {
            tv.setTextSize(iTextSize);
        }


    }

    /**
     * Method to set text View background color
     * @param _backgroundcolor
     */
    public void setTxtvwbackgroundcolor(String _backgroundcolor){
        // Read by setStyle.
        this.backgroundcolor = _backgroundcolor;
    }

    public void setTypeface(Typeface _typeface) {
        this.typeface = _typeface;
    }

}
