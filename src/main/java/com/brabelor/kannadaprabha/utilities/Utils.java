/*
 * Wraps the app's default SharedPreferences with typed get and save helpers, and adds a network
 * check, all built on the context passed to the constructor. Getters return the caller's default
 * when a key is absent. Savers write through an editor with commit(), which writes synchronously.
 * Only the String overloads tolerate a null context: the getter returns "" and the saver does
 * nothing. The other methods need a non-null context.
 */
package com.brabelor.kannadaprabha.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

public class Utils {
	
	Context context;
	
	public Utils(Context _context)
	{
		this.context=_context;
	}
	
	public int getFromPreferences(String key,int value)
	{		
		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		 // Returns the stored int, or the given default if the key is absent.
		 value=pref.getInt(key, value);  
		 return value; 
	}
	
	public String getFromPreferences(String key,String value)
	{	
		String toreturn="";
		// With a null context this returns "" rather than the caller's default.
		if(context!=null)
		{
		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		 value=pref.getString(key, value);  
		 toreturn=value;
		}
		else
		{
			toreturn="";
		}
		 return toreturn; 
	}
	
	public boolean getFromPreferences(String key,boolean value)
	{		
		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		 value=pref.getBoolean(key, value); 
		 return value;
	}	
	
	public long getLongFromPreferences(String key,long value)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		value = pref.getLong(key, value);
		return value;
	}


    public boolean isOnline() {
         boolean bReturn = false;
         try {
                  // Reports online only when an active network exists and is both available and
                  // connected. A missing service or any other exception yields false.
                  ConnectivityManager cm = (ConnectivityManager) context
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                  if (cm.getActiveNetworkInfo() != null
                                    && cm.getActiveNetworkInfo().isAvailable()
                                    && cm.getActiveNetworkInfo().isConnected()) {
                           bReturn = true;
                  } else {
                           bReturn = false;
                  }
         } catch (Exception e) {
                  e.printStackTrace();
                  bReturn = false;
         }
         return bReturn;
}
	public void saveInPreferences(String key,int value)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, value);
		// commit() blocks until the write finishes; its boolean result is ignored.
		edit.commit();	
	}
	
	public void saveInPreferences(String key,String value)
	{	
		// A null context makes this call do nothing.
		if(context!=null)
		{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);
		edit.commit();
		}
	}
	
	public void saveInPreferences(String key,boolean value)
	{	
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, value);
		edit.commit();
		
	}
	/**Save long to shared preferences
	 * 
	 * @param key
	 * @param value
	 */
	public void saveLongInPreferences(String key, long value)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(key, value);
		edit.commit();
	}
}
