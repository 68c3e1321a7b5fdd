/*
 * Extends Utils with static shortcuts and a single progress dialog held in a static field.
 * showProgressDialog first dismisses any dialog already shown, then builds a new one from this
 * instance's context. dismissDialog, which both hide methods call, closes the dialog and clears
 * the field. The static helpers forward to Utils, VolleyParser and PicassoHelper.
 */
package com.brabelor.newslib.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.Toast;

import com.brabelor.kannadaprabha.utilities.Utils;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.volley.VolleyParser;

import java.io.File;

/**
 * The preference and connectivity helpers of Utils (default SharedPreferences), plus toasts and
 * one progress dialog shared by all instances, so any instance can hide what another showed.
 */
public class Utilities extends Utils {

	private static Dialog progressDialog;
	private Context mContext;

	public Utilities(Context context) {
		super(context);
		mContext = context;
	}

	public static boolean isOnline(Context context) {
		// A throwaway Utils built on the given context performs the check.
		return new Utils(context).isOnline();
	}

	/**
	 * True when the cached file is missing or at least a day old, so it should be fetched again.
	 */
	public static boolean CalculateDiff(String strPath) {
		return new VolleyParser(null, null).calulateTimeDifference(new File(strPath), strPath);
	}

	/**
	 * Callers pass full paths, which are returned as they are.
	 */
	public static String Createpath(String strPath) {
		return strPath;
	}

	public static Bitmap getProportionalBitmap(Bitmap bitmap, int sideSize, String axis) {
		return PicassoHelper.getProportionalBitmap(bitmap, sideSize, axis);
	}

	public void showToast(String strMessage) {
		Toast.makeText(mContext, strMessage, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(int layoutResId) {
		// Dismissing first keeps at most one progress dialog on screen.
		dismissDialog();
		try {
			progressDialog = new Dialog(mContext);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(layoutResId);
			// Not cancelable, so the back key cannot close it; only dismissDialog does.
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			// a context that is no activity cannot show a dialog
			e.printStackTrace();
		}
	}

	public void hideProgressDialog() {
		dismissDialog();
	}

	public void hideDialog() {
		dismissDialog();
	}

	public static void dismissDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even if dismiss threw, so the next show starts from a null field.
		progressDialog = null;
	}
}
