/*
 * Downloads and parses the app's news feeds: photo-gallery and video XML into entity lists, and
 * image links from article JSON or XML. The constructor stores the context's cache directory in
 * the shared ConstantLib.strDirectoryPath. Createpath and getFilepath build every cache file name
 * from that directory, so an instance must be built before the static path helpers give usable
 * paths. getPhotoGalleryData, getVideoData and getVideoGalleryData decide on each call whether to
 * parse the cached file, refresh it through CopyXmlFileFromServer, or read the remote feed
 * directly, and then pass the chosen path to parse or parseVideo. Failures are logged and become
 * null or partial results rather than exceptions.
 */
package com.brabelor.kannadaprabha.helper;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.utilities.Utilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserUtilitiesCls {
    private static final String TAG = ParserUtilitiesCls.class.getSimpleName();
    /**
     * Number of request attempts made by getJSONFromUrl; it is static and not final, so a change
     * here affects every later call.
     */
    static int MAX_ATTEMPTS_COUNT = 3;
    Context cntxt;
    JSONArray jsonArray;
    JSONObject jsonObject;
    String strParent;
    float versionNo = 0, versionSaved = 0;
    int iRetryCount = 0;
    boolean bIsConnected = false;
    /**
     * Shared by getPhotoGalleryData and getVideoGalleryData, each of which overwrites it with its
     * own cache path before checking that file.
     */
    String strGalFilePath = "";
    /**
     * Sets the static directory for the whole process, not just for this instance, so the last
     * instance built decides where every cache file goes.
     */
    public ParserUtilitiesCls(Context context) {
        cntxt = context;
        ConstantLib.strDirectoryPath = context.getCacheDir().getPath();
    }

    /**
     * Returns ConstantLib.strDirectoryPath + "/" + type + "90.a"; for example, type "gal" gives
     * <cache>/gal90.a. Objname does not enter the path and is returned only if building the path
     * throws.
     */
    public static String Createpath(String Objname, String type) {
        String full_path = Objname;
        try {
            full_path = ConstantLib.strDirectoryPath + "/" + type + "90.a";
        } catch (Exception e) {
            e.printStackTrace();
        }


        return full_path;
    }

    /**
     * The \\A delimiter matches only at the start of input, so the scanner returns the whole
     * stream, decoded as UTF-8, as one token. An empty stream gives "". The stream is not closed
     * here.
     */
    public static String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter(
                "\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at the end of the stream. It neither flushes nor
     * closes either stream; CopyXmlFileFromServer does that afterwards.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Fetches the article feed for id and returns the "image" value of the first entry in
     * root.Item that has one, or null. It makes up to MAX_ATTEMPTS_COUNT attempts (3), each with
     * 40-second connect and read timeouts.
     */
    public static String getJSONFromUrl(int id) {

        BufferedReader reader = null;
        StringBuilder sb = null;
        boolean bSuccess = false;
        int retryCount = 0;
        String strImageUrl = null, s = null;

        while (retryCount < MAX_ATTEMPTS_COUNT && !bSuccess) {
            retryCount++;
            try {
                Log.d("RETRY COUNT ", retryCount + "");
                sb = new StringBuilder();
                // The request URL is Constant.ArticleUrl followed by the id and "&pageno=1"; for
                // id 42 the tail is "42&pageno=1".
                s = Constant.ArticleUrl + id + "&pageno=1";
                HttpGet httpget = new HttpGet(s);
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpConnectionParams
                        .setConnectionTimeout(basicHttpParams, 40000);
                HttpConnectionParams.setSoTimeout(basicHttpParams, 40000);

                HttpClient httpclient = new DefaultHttpClient(basicHttpParams);
                HttpResponse response = httpclient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 status leaves sb empty, so the JSON parse below throws, the catch logs
                // it and the loop tries again.
                if (statusCode == 200) {
                    Log.d("==>", "OK " + s);
                    HttpEntity entity = response.getEntity();
                    InputStream instream = entity.getContent();
                    reader = new BufferedReader(
                            new InputStreamReader(instream));
                    // Success is marked before the body is read and parsed. Once a 200 arrives, no
                    // further attempt is made even if reading or parsing then fails, and the
                    // method returns null.
                    bSuccess = true;
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);

                    }
                } else {
                    Log.e("==>", "Failed to connect " + s);
                }

                if (sb != null) {
                    JSONObject rootJsonObject = new JSONObject(sb.toString());
                    JSONObject jsonObject = rootJsonObject.getJSONObject("root");
                    JSONArray jsonArray = jsonObject.getJSONArray("Item");

                    // Entries are scanned in order and the first one with an "image" key wins. If
                    // none has one, the result stays null even though the request succeeded.
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if(obj.has("image")){
                            strImageUrl = obj.getString("image");
                            break;
                        }
                    }



                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("URL", s);
                // Every failed attempt calls Utilities.dismissDialog, including attempts that will
                // be retried.
                Utilities.dismissDialog();
            }
        }


        return strImageUrl;
    }

    private static ArrayList<PhotoArray> getPhotoArray(String string) {

        String strPhotoArrayCompact = string.split("</div>").toString();
        Log.d("Photo Array", strPhotoArrayCompact);


        return null;
    }

    /**
     * Wraps the string's UTF-8 bytes in an in-memory stream. Every Java platform must support
     * UTF-8, so the catch that leaves the result null does not run in practice. A null string
     * throws NullPointerException.
     */
    public static InputStream getStreamFromString(String stream) {

        InputStream is = null;
        try {

            is = new ByteArrayInputStream(stream.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return is;
    }

    /**
     * Pull-parses a photo-gallery feed into one EntPhotoGallery per item element, reading the file
     * at strUrl when isFromLocal is true and the URL otherwise. It returns null if the input
     * cannot be opened, because the list is created only after setInput succeeds. If parsing fails
     * later, it returns the items finished so far.
     */
    public static ArrayList<EntPhotoGallery> parse(String strUrl,
                                                   Boolean isFromLocal) {

        EntPhotoGallery gal = null;
        ArrayList<EntPhotoGallery> gallerylist = null;
        boolean in_item = false;
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            if (isFromLocal) {
                File f = new File(strUrl);
                xpp.setInput(new FileInputStream(f), "UTF-8");
            } else {
                URL url = new URL(strUrl);
                factory.setNamespaceAware(false);
                xpp = factory.newPullParser();
                xpp.setInput(url.openConnection().getInputStream(), "UTF-8");
                Log.d(TAG, "parse: "+ url.openConnection().getInputStream().toString());
            }
            int eventType = xpp.getEventType();
            gal = new EntPhotoGallery();
            gallerylist = new ArrayList<EntPhotoGallery>();
            ArrayList<PhotoArray> al_photo_urls = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events, but it is only dereferenced under
                // START_TAG and END_TAG, where it is set.
                String name = xpp.getName();
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Each item gets a fresh entity and photo list. Tags before the first item
                        // are ignored because in_item is false until an item opens. Names are
                        // matched case-sensitively.
                        if (name.equals("item")) {
                            in_item = true;
                            gal = new EntPhotoGallery();
                            al_photo_urls = new ArrayList<PhotoArray>();
                        }
                        if (in_item) {
                            if (name.equals("GalleryID")) {
                                try {
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag, which the next() at the end of the loop then
                                    // steps past. Each field has its own try, so a malformed
                                    // element is logged and skipped without ending the parse.
                                    gal.setGalleryID(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Category")) {
                                try {
                                    gal.setCategory(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Title")) {
                                try {
                                    gal.setTitle(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Headline")) {
                                try {
                                    gal.setHeadline(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("pubDate")) {
                                try {
                                    gal.setPubDate(xpp.nextText().toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Photo")) {
                                try {

                                    // Photo carries its data in attributes rather than text:
                                    // PhotoUrl is stored as the thumb URL and Caption as the
                                    // caption. A missing attribute stores null.
                                    PhotoArray pa = new PhotoArray();
                                    String str = xpp.getAttributeValue(null, "PhotoUrl");
                                    pa.setStrCaption(xpp.getAttributeValue(null, "Caption"));
                                    pa.setStrThumbUrl(str);
                                    al_photo_urls.add(pa);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("ThumbImage")) {
                                try {

                                    gal.setImage(xpp.nextText().toString());
                                    xpp.getAttributeValue(null, "type");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // The photo list is attached and the item added only at its end tag, so an
                        // item cut short by a parse error is dropped.
                        if (name.equals("item")) {
                            in_item = false;
                            gal.setAlPhotoes(al_photo_urls);
                            gallerylist.add(gal);
                        }
                        break;

                }

                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gallerylist;
    }

    // Returns the text of the first element whose name starts with the key.
    public static String parseData(InputStream is, int search) {

        Boolean bool = false;
        InputStream xs = is;
        // Index 9 searches for names starting with "image1". Any other index uses "image", which
        // also matches "image1", "image2" and so on, so it returns whichever image-prefixed
        // element comes first.
        String strKey = search == 9 ? "image1" : "image";
        String strreturn = null;
        try {
            Xml.newPullParser();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // The whole input is read into a string and re-encoded as UTF-8 bytes before parsing,
            // so the source stream is fully consumed even when a match appears early.
            xpp.setInput(getStreamFromString(convertStreamToString(xs)),
                    "UTF-8");
            xpp.getAttributeValue(null, "href");
            int eventType = xpp.getEventType();
            // Steps off START_DOCUMENT, where getName is null, before the scan begins.
            if (eventType == XmlPullParser.START_DOCUMENT) {
                try {
                    eventType = xpp.getEventType();
                    eventType = xpp.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (!bool) {
                    String name = xpp.getName();
                    switch (eventType) {

                        case XmlPullParser.START_TAG:
                            if (name != null) {
                                if (name.startsWith(strKey)) {
                                    try {
                                        // If nextText throws, for example because the element
                                        // contains child tags, bool stays false and the scan goes
                                        // on to later elements.
                                        strreturn = xpp.nextText().toString();
                                        bool = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                    }
                    eventType = xpp.next();
                } else
                    break;
            }
        } catch (XmlPullParserException e) {
            // A parse or read error discards any text already found and returns null; finding no
            // match also returns null.
            e.printStackTrace();
            strreturn = null;
        } catch (IOException e) {
            e.printStackTrace();
            strreturn = null;
        }

        return strreturn;
    }

    /**
     * Fetches each URL in turn and parses it with parseData, passing the array index as the search
     * value, so only the URL at index 9 is searched for "image1".
     */
    public static Vector<String> parseDataFromServer(String[] strUrl) {

        Vector<String> vImageURL = new Vector<String>();
        for (int index = 0; index < strUrl.length; index++) {
            try {
                URL url = new URL(strUrl[index]);
                URLConnection httpcon = url.openConnection();
                // Setting a JVM-wide system property affects every later HTTP connection in the
                // process, not only this one.
                System.setProperty("http.keepAlive", "false");
                httpcon.connect();
                String returnUrl = parseData(httpcon.getInputStream(), index);
                // Each pass adds exactly one element at position index, which equals the current
                // size, so entry i always belongs to strUrl[i]. A failed fetch holds its position
                // with null.
                vImageURL.add(index, returnUrl);
            } catch (Exception e) {
                vImageURL.add(index, null);
                e.printStackTrace();
            }

        }
        return vImageURL;
    }

    /**
     * Reads only the local file at strUrl and collects one EntVideo per closing item tag. It
     * returns null if the file cannot be opened.
     */
    public static ArrayList<EntVideo> parseVideo(String strUrl) {
        boolean bool = false;
        ArrayList<EntVideo> alVideo = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            File f = new File(strUrl);
            xpp.setInput(new FileInputStream(f), "UTF-8");

            int eventType = xpp.getEventType();
            EntVideo ve = new EntVideo();
            alVideo = new ArrayList<EntVideo>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        if (name.equals("item")) {
                            ve = new EntVideo();
                        }
                        if (name.equals("Videoid")) {

                        } else if (name.equals("Title")) {

                        } else if (name.equals("description")) {

                        } else if (name.equals("image")) {

                        } else if (name.equals("link")) {

                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equals("item")) {
                            alVideo.add(ve);
                            bool = false;
                        }

                        break;

                }

                eventType = xpp.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return alVideo;
    }

    /**
     * Follows the same pull-parsing flow as parse, producing one VideoItem per item element from
     * the local file or the remote URL. It returns null if the input cannot be opened and the
     * items finished so far if parsing fails later.
     */
    public static ArrayList<VideoItem> parseVideo(String strUrl,
                                                  Boolean isFromLocal) {
        VideoItem item = null;
        ArrayList<VideoItem> videoItemList = null;
        boolean in_item = false;

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            if (isFromLocal) {
                File f = new File(strUrl);
                xpp.setInput(new FileInputStream(f), "UTF-8");
            } else {
                URL url = new URL(strUrl);
                factory.setNamespaceAware(false);
                xpp = factory.newPullParser();
                xpp.setInput(url.openConnection().getInputStream(), "UTF-8");
            }

            int eventType = xpp.getEventType();
            item = new VideoItem();
            videoItemList = new ArrayList<VideoItem>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        if (name.equals("item")) {
                            in_item = true;
                            item = new VideoItem();
                            ArrayList<PhotoArray> al_photo_urls = new ArrayList<PhotoArray>();
                        }
                        if (in_item) {
                            if (name.equals("VideoID")) {
                                try {
                                    item.setVideoID(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Category")) {
                                try {
                                    item.setCategory(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Title")) {
                                try {
                                    item.setTitle(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Headline")) {
                                try {
                                    item.setHeadline(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("pubDate")) {
                                try {
                                    item.setPubDate(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Caption")) {
                                try {
                                    item.setCaption(xpp.nextText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Description")) {
                                try {
                                    String strDescription = xpp.nextText().toString();
                                    item.setDescription(strDescription);

                                    if (strDescription != null) {
                                        // A description containing "jalnelin" in any letter case
                                        // yields the text between its first and second single
                                        // quote: "id='abc1'" gives "abc1". With no quote the index
                                        // throws and the catch logs it, but the description set
                                        // above is kept.
                                        if (strDescription.toLowerCase().contains("jalnelin")) {
                                            item.setStrJalnelinKey(strDescription.split("'")[1]);
                                        } else {
                                            // Otherwise the description is parsed as HTML and the
                                            // src of the first iframe that has one is taken. With
                                            // no such iframe the result is empty and no key is
                                            // set.
                                            String strLink = Jsoup.parse(strDescription).select("iframe").attr("src");

                                            if (strLink != null && strLink.length() > 0) {
                                                // split drops trailing empty strings, so
                                                // "x/embed/abc" and "x/embed/abc/" both give "abc";
                                                // a query string stays attached to the key.
                                                String strYouTubeKey[] = strLink.split("/");
                                                item.setStrYoutTubeKey(strYouTubeKey[strYouTubeKey.length - 1]);// last path segment of the iframe source
                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (name.equals("Image")) {
                                try {

                                    item.setImage(xpp.nextText().toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        break;

                    case XmlPullParser.END_TAG:

                        // An item is added at its end tag with whatever fields were set; tags not
                        // matched above leave their fields unset.
                        if (name.equals("item")) {
                            in_item = false;
                            videoItemList.add(item);
                        }
                        break;

                }

                eventType = xpp.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoItemList;
    }

    /**
     * nextInt(55) gives 0 to 54, so the result is a decimal string from "45" to "99".
     */
    public static String random_no_generate() {
        Random random = new Random();
        int i = random.nextInt(100 - 45) + 45;
        return "" + i;
    }


    /**
     * Downloads strFilePath into the fixed cache file for strObject ("gal" gives <cache>/gal90.a)
     * and returns that path. The path is computed before any network work, so it is returned even
     * when the download fails; callers check that the file exists.
     */
    public String CopyXmlFileFromServer(String strFilePath, String strObject) {
        String strnewPath = null;
        String strFileName = strFilePath;
        try {
            strnewPath = Createpath(strFileName, strObject);
            URL url = new URL(strFilePath);
            URLConnection httpcon = url.openConnection();
            System.setProperty("http.keepAlive", "false");
            httpcon.setConnectTimeout(5000000);
            httpcon.connect();

            InputStream is = httpcon.getInputStream();
            File f = new File(strnewPath);
            // The old file is deleted only after the connection succeeds, so a failed connect
            // keeps the previous cached copy. A failure during the copy leaves a partial file that
            // callers still see as existing.
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream os = new FileOutputStream(f);
            copyFile(is, os);
            is.close();
            os.flush();
            os.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strnewPath;
    }

    /**
     * Passes the argument through Utilities.Createpath before checking for the file. It reports
     * false both when the file is absent and when that step throws.
     */
    public boolean FileExists(String strFilepath) {

        try {
            strFilepath = Utilities.Createpath(strFilepath);
            File f1 = new File(strFilepath);
            if (f1.exists()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setVersion(float f) {
        versionNo = f;

    }

    /**
     * Builds the same cache path as Createpath. The first argument does not change the result, so
     * "vid" always gives <cache>/vid90.a.
     */
    public String getFilepath(String strFilePath, String strObjectname) {
        String strnewPath = null;
        String strFileName = strFilePath;

        try {
            strnewPath = strFileName;

            strnewPath = ConstantLib.strDirectoryPath + "/"
                    + strObjectname + "90.a";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strnewPath;
    }

    /**
     * Offline, parses the cached gal file, returning null if it was never downloaded. Online, an
     * existing cache is refreshed only when Utilities.CalculateDiff returns true for it, and a
     * missing cache is always downloaded.
     */
    public ArrayList<EntPhotoGallery> getPhotoGalleryData(String strFilepath,
                                            Context context) {

        ArrayList<EntPhotoGallery> entPhotoGalleryArrayList = null;
        if (!Utilities.isOnline(context)) {
            entPhotoGalleryArrayList = parse(getFilepath(strFilepath, "gal"), true);
        } else {
            strGalFilePath = ConstantLib.strDirectoryPath + "/gal" + "90" + ".a";
            boolean bool = FileExists(strGalFilePath);
            String strpath = null;
            if (bool) {
                boolean bool_file = Utilities.CalculateDiff(getFilepath(strFilepath, "gal"));
                if (bool_file) {
                    strpath = CopyXmlFileFromServer(strFilepath, "gal");
                    // If the download left no file, the feed is parsed straight from the remote
                    // URL instead.
                    if (new File(strpath).exists()) {
                        entPhotoGalleryArrayList = parse(strpath, true);
                    } else {
                        entPhotoGalleryArrayList = parse(strFilepath, false);
                    }
                } else {
                    entPhotoGalleryArrayList = parse(getFilepath(strFilepath, "gal"), true);
                }

            } else {
                strpath = CopyXmlFileFromServer(strFilepath, "gal");
                if (new File(strpath).exists()) {
                    entPhotoGalleryArrayList = parse(strpath, true);
                } else {
                    entPhotoGalleryArrayList = parse(strFilepath, false);
                }
            }
        }

        return entPhotoGalleryArrayList;
    }

    /**
     * Here the existence check is on strFilepath itself rather than on the vid cache path. The
     * downloaded path is parsed without an existence check, so if no file was written, parseVideo
     * returns null.
     */
    public ArrayList<EntVideo> getVideoData(String strFilepath, Context context) {
        ArrayList<EntVideo> entVideos = null;
        if (Utilities.isOnline(context)) {
            boolean bool = FileExists(strFilepath);
            if (bool) {

                boolean bool_file = Utilities.CalculateDiff(getFilepath(strFilepath, "vid"));
                if (bool_file) {
                    String strPath = CopyXmlFileFromServer(strFilepath, "vid");
                    entVideos = parseVideo(strPath);
                } else {
                    entVideos = parseVideo(getFilepath(strFilepath, "vid"));
                }

            } else {
                String strPath = CopyXmlFileFromServer(strFilepath, "vid");
                entVideos = parseVideo(strPath);
            }

        } else {
            entVideos = parseVideo(getFilepath(strFilepath, "vid"));
        }
        return entVideos;
    }

    /**
     * Mirrors getPhotoGalleryData with the "vid" cache file and parseVideo(String, Boolean),
     * checking the online state first. Offline it parses the cached file; online it refreshes or
     * downloads as that method does, falling back to the remote URL when no file was written.
     */
    public ArrayList<VideoItem> getVideoGalleryData(String strFilepath, Context context) {
        ArrayList<VideoItem> entVideoItemArrayList = null;

        if (Utilities.isOnline(context)) {
            strGalFilePath = ConstantLib.strDirectoryPath + "/vid" + "90" + ".a";
            boolean bool = FileExists(strGalFilePath);
            String strpath = null;
            if (bool) {
                boolean bool_file = Utilities.CalculateDiff(getFilepath(strFilepath, "vid"));
                if (bool_file) {
                    strpath = CopyXmlFileFromServer(strFilepath, "vid");
                    if (new File(strpath).exists()) {
                        entVideoItemArrayList = parseVideo(strpath, true);
                    } else {
                        entVideoItemArrayList = parseVideo(strFilepath, false);
                    }
                } else {
                    entVideoItemArrayList = parseVideo(getFilepath(strFilepath, "vid"), true);
                }

            } else {
                strpath = CopyXmlFileFromServer(strFilepath, "vid");
                if (new File(strpath).exists()) {
                    entVideoItemArrayList = parseVideo(strpath, true);
                } else {
                    entVideoItemArrayList = parseVideo(strFilepath, false);
                }
            }
        } else {

            entVideoItemArrayList = parseVideo(getFilepath(strFilepath, "vid"), true);
        }
        return entVideoItemArrayList;
    }


}
