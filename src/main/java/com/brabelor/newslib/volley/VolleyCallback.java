package com.brabelor.newslib.volley;

/**
 * Communication between UI and Activity
 */
public interface VolleyCallback<T> {
	
	/**
	 * @param object response object of type T
	 */
	void onSuccess(T object);
	
	/**
	 * @param errorMessage response error message
	 */
	void onFailure(String errorMessage);

}
