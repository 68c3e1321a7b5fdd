/*
 * Shows one image passed in through the launching intent and lets the user save it to a folder
 * named after the app on external storage, or share a text message with a shortened link to it.
 * onCreate reads the extras, makes sure the folder exists, picks Kannada or English messages from
 * the stored language preference, wires up the views, and then hides the download button if the
 * image is already saved. Saving runs in DownloadFileAsync off the UI thread and hides the button
 * once a file is written. Sharing shortens the URL on a plain thread, then builds the chooser on
 * the UI thread. The download check, the download click and the task all work from strImageUrl and
 * build the same folder path and file name.
 */
package com.brabelor.kannadaprabha.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabelor.kannadaprabha.R;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.utilities.Utilities;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShareArticle_Image extends Activity {


    private ArrayList<ArticleCls> arrNewsList;

    int iIndexgallery = 0;

    Utilities mUtilities;

    // UI reference
    ImageView imageViewdetail, ximgvwShare, ximgvwDownload;

    /**
     * True when the stored language matches the Kannada language string; it chooses the Kannada or
     * English text of each toast.
     */
    public boolean bisoptional_lang = true;
    String strCat;
    /**
     * Position from the "index" extra, defaulting to 0; it is handed to DownloadFileAsync through
     * setPosition.
     */
    public int iGPosition = 0;
    String strImageUrl;
    String strImageTitle;
    LinearLayout linearLayout1;
    Intent intent;
    /**
     * Weblink is written by the share thread with the shortened link and read by getStrings on the
     * UI thread.
     */
    String Weblink, url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharearticleimage);
        // strImageUrl must be present, since setupViews trims it and Checkif_downloaded takes a
        // substring of it; a missing "ImgUrl" extra throws NullPointerException there.
        iGPosition = getIntent().getIntExtra("index", 0);
        strCat = getIntent().getStringExtra("category");
        strImageUrl = getIntent().getStringExtra("ImgUrl");
        strImageTitle = getIntent().getStringExtra("ImgTitle");
        arrNewsList = getIntent().getParcelableArrayListExtra("ArrayList");

        // make dir
        Makedirectory();
        // The empty default makes an unset preference fail the Kannada comparison, so English
        // messages are used.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = prefs.getString("LANGUAGE_NAME", "");
        if (lang.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang)))
            bisoptional_lang = true;
        else
            bisoptional_lang = false;
        // setupViews has to run before Checkif_downloaded, because ximgvwDownload is null until
        // setupViews looks it up.
        setupViews();
        Checkif_downloaded();

    }

    /**
     * The file name is the text after the last "/" of the URL; for example, ".../photos/a1.jpg"
     * gives "a1.jpg", looked up in the app-name folder. A URL with no "/" uses the whole string as
     * the name, because lastIndexOf returns -1 and the substring starts at 0.
     */
    private void Checkif_downloaded() {
        String fileurl = strImageUrl;
        String filename = fileurl.substring(fileurl.lastIndexOf("/") + 1);
        File file_decrip = new File((Environment
                .getExternalStorageDirectory())
                + "/"
                + getString(R.string.app_name)
                + "/" + filename);
        if (file_decrip.exists()) {
            // file exists
            ximgvwDownload.setVisibility(View.GONE);
        } else {
            ximgvwDownload.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs before any check or download, since FileOutputStream cannot create a file in a missing
     * folder; mkdirs also creates missing parent folders.
     */
    private void Makedirectory() {
        File file_directory = new File((Environment
                .getExternalStorageDirectory())
                + "/" + getString(R.string.app_name));
        if (!file_directory.exists()) {
            file_directory.mkdirs();
        }
    }

    private String getStrings() {

        String str = strImageTitle
                + ".\n\nClick to view these pictures :\n"
                + Weblink
                + "\n\nInstall app from : "
                + getResources().getString(R.string.bitly_link);

        return str;

    }

    /**
     * Sends a GET to the given URL and returns the whole response body as a string; when uri
     * points at the shortening service, that body is the short link. A non-200 status closes the
     * body and throws IOException, which the catch below swallows like any network failure, so the
     * method then returns null.
     */
    private String getTinyurl(String uri) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(uri);
        HttpResponse response = null;
        String TinyUrl = null;
        try {
            response = httpclient.execute(httpget);

            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                response.getEntity().getContent().close();
                throw new IOException(status.getReasonPhrase());
            } else {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                response.getEntity().writeTo(bout);
                // ByteArrayOutputStream.toString decodes the bytes with the platform default
                // charset.
                String s = bout.toString();
                bout.close();
                return s;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        return TinyUrl;
    }

    private void setupViews() {
        mUtilities = new Utilities(this);
        imageViewdetail = (ImageView) findViewById(R.id.ximgvwDesciptionImg);
        ximgvwShare = (ImageView) findViewById(R.id.ximgvwShare);
        ximgvwDownload = (ImageView) findViewById(R.id.ximgvwDownload);

        // Loads the trimmed URL into the main image; if the load fails, the listener shows the
        // launcher icon instead.
        PicassoHelper helper = new PicassoHelper(this, imageViewdetail, strImageUrl.trim());
        helper.apply(0);
        helper.setStatusListener(new PicassoHelper.StatusListener() {
            @Override
            public void onSuccess(ImageView imageView) {
                MyLog.e("Picaso Helper", "On Success");
            }

            @Override
            public void onError(ImageView imageView) {
                MyLog.e("Picaso Helper", "On Error");
                imageViewdetail.setVisibility(View.VISIBLE);
                imageViewdetail.setImageResource(R.mipmap.ic_launcher);
            }
        });

        ximgvwDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked here and again inside onItemDownloadClicked, which
                // receives the activity's stored position and URL.
                if (mUtilities.isOnline() == true) {
                    try {
                        onItemDownloadClicked(iGPosition, strImageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String strNEt = bisoptional_lang ? "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ"
                            : "Internet connection is not available";
                    mUtilities.showToast(strNEt);
                }

            }
        });

        ximgvwShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The shortening request is network I/O, which Android does not allow on the
                    // main thread, so it runs on a new thread. Starting the chooser must happen
                    // back on the UI thread, hence runOnUiThread. The catch below sees only
                    // failures in creating or starting the thread, not exceptions thrown inside
                    // run.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The raw image URL is appended as is, as the service's url query
                            // parameter.
                            String tinyUrl = "http://tinyurl.com/api-create.php?url="
                                    + strImageUrl;
                            Weblink = getTinyurl(tinyUrl);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Intent shareintent = new Intent(
                                            Intent.ACTION_SEND);
                                    shareintent.putExtra(
                                            Intent.EXTRA_SUBJECT,
                                            getResources().getString(
                                                    R.string.app_name));
                                    shareintent.putExtra(
                                            Intent.EXTRA_TEXT, getStrings());
                                    shareintent
                                            .putExtra(
                                                    android.content.Intent.EXTRA_TITLE,
                                                    getResources()
                                                            .getString(
                                                                    R.string.app_name));
                                    // text/plain with EXTRA_TEXT shares only text; the image
                                    // itself travels as the link inside getStrings.
                                    shareintent.setType("text/plain");
                                    ShareArticle_Image.this
                                            .startActivity(Intent
                                                    .createChooser(
                                                            shareintent,
                                                            "Share via..."));

                                }
                            });

                        }
                    }).start();

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        url = "http://www.appmaker.example/NewsApp/Icon.png";
                        Weblink = "http://www.newspaper.example";
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Inner class, so it can call getString and reach the activity's views and language flag.
     * doInBackground copies one URL into the app folder while publishing percent progress, and
     * returns the local path or null; onPostExecute acts on that result.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        private FileOutputStream fos;
        private BufferedInputStream in;
        URLConnection conn;
        int position;
        String fileurl, localurl;

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected synchronized String doInBackground(String... aurl) {
            // Only the first argument is read; onItemDownloadClicked passes exactly one URL.
            fileurl = aurl[0];
            try {
                URL url = new URL(fileurl);
                conn = url.openConnection();
                conn.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conn.getContentLength();
                // download the file
                Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

                // The same last-segment rule as Checkif_downloaded, so a saved file is found again
                // on the next visit and the button stays hidden.
                String filename = fileurl.substring(fileurl.lastIndexOf("/") + 1);
                localurl = (Environment.getExternalStorageDirectory()) + "/" + getString(R.string.app_name) + "/"
                        + filename;

                // An existing file with this name would be overwritten, but onItemDownloadClicked
                // starts the task only when none exists.
                File imageFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/", filename);
                fos = new FileOutputStream(imageFile);
                in = new BufferedInputStream(url.openStream());

                // The bytes come from url.openStream(), a second connection, while conn supplies
                // only the length. Reads go in 1 KB chunks, with progress computed as total * 100
                // / length; for example, 512 bytes of a 2048-byte file gives 25. total is a long,
                // so the multiplication stays in long range before the cast.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = in.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    fos.write(data, 0, count);
                }
                // Streams are flushed and closed on this success path before the path is returned.
                fos.flush();
                fos.close();
                in.close();
                return localurl;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy is removed, so it is not taken for a saved image later.
                if (localurl != null) {
                    new File(localurl).delete();
                }
            }
            return null;
        }

        /**
         * doInBackground returns the saved file's path, or null when the download failed. Only a
         * saved file hides the button and shows the toast.
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (file_url == null) {
                return;
            }
            ximgvwDownload.setVisibility(View.GONE);
            String strNEt = bisoptional_lang ? "ವಾಲ್ಪೇಪರ್ ಯಶಸ್ವಿಯಾಗಿ ಡೌನ್ಲೋಡ್ ಮಾಡಲಾಗಿದೆ"
                    : "Wallpaper downloaded successfully";
            mUtilities.showToast(strNEt);
        }
    }

    /**
     * Starts a download only when no file of that name exists and the device is online. If the
     * file already exists, nothing happens; if offline, a toast is shown. The toast goes up as
     * soon as the task is queued, before any bytes arrive. The outer catch covers failures such as
     * a null strimgurl.
     */
    public void onItemDownloadClicked(int gposition, String strimgurl) {
        try {
            String fileurl = strimgurl;
            String filename = fileurl.substring(fileurl.lastIndexOf("/") + 1);
            File file_decrip = new File((Environment
                    .getExternalStorageDirectory())
                    + "/"
                    + getString(R.string.app_name)
                    + "/" + filename);
            if (!file_decrip.exists()) {
                if (mUtilities.isOnline() == true) {
                    try {
                        String strNEt = bisoptional_lang ? "ವಾಲ್ಪೇಪರ್ ಯಶಸ್ವಿಯಾಗಿ ಡೌನ್ಲೋಡ್ ಮಾಡಲಾಗಿದೆ"
                                : "Wallpaper added to download list";
                        mUtilities.showToast(strNEt);
                        DownloadFileAsync downloadFileasync = new DownloadFileAsync();
                        downloadFileasync.setPosition(gposition);
                        // execute runs doInBackground off the UI thread and onPostExecute back on
                        // it, so the button and toast updates happen on the UI thread.
                        downloadFileasync.execute(strimgurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String
                            strNEt = bisoptional_lang ? "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ"
                            : "Internet connection is not available";
                    mUtilities.showToast(strNEt);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
