/*
 * Gives the feed parsers a per-app folder under external storage, copies a stream into a file
 * there and fetches a URL body as text. ParserHelper writes its cache through
 * CopyXmlFileFromServer and reads it back from the same getStrDirectory path, so the two must
 * agree. The stream conversions are handed to ParserUtilitiesCls.
 */
package com.brabelor.newslib.helper;

import android.content.Context;
import android.os.Environment;

import com.brabelor.kannadaprabha.helper.ParserUtilitiesCls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Cache folder, stream helpers and plain GET requests for the feed parsers.
 */
public class DownloadHelper {

	protected Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	/**
	 * The app's own folder relative to external storage, with a separator on both sides.
	 */
	public String getStrDirectory() {
		return "/Android/data/" + context.getPackageName() + "/files/";
	}

	public String convertStreamToString(InputStream is) {
		return ParserUtilitiesCls.convertStreamToString(is);
	}

	public InputStream getStreamFromString(String strData) {
		return ParserUtilitiesCls.getStreamFromString(strData);
	}

	/**
	 * Writes the stream to the cache folder under the given name; a failure is only logged.
	 */
	public String CopyXmlFileFromServer(String strFileName, InputStream in) {
		File file = new File(Environment.getExternalStorageDirectory() + getStrDirectory() + strFileName);
		try {
			// Creates the folder chain first, because FileOutputStream cannot create missing
			// parent folders.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed, so callers cannot tell from it whether
		// the file exists.
		return file.getPath();
	}

	/**
	 * Body of a GET request; surrounding spaces of the URL are dropped.
	 */
	public String getResponse(String strUrl) throws IOException {
		InputStream in = new URL(strUrl.trim()).openConnection().getInputStream();
		try {
			return convertStreamToString(in);
		} finally {
			// Closed in finally, so the connection stream is released even when the conversion
			// throws.
			in.close();
		}
	}
}
