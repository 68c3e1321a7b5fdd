/*
 * Caller-filled holder of the Twitter app credentials, callback address and icon resource.
 */
package com.brabelor.newslib.social;

/**
 * App keys and art for the social posters.
 */
public class SocialBundle {
	public String twitter_consumer_key;
	public String twitter_secret_key;
	/**
	 * The OAuth callback; the login page ends by loading an address starting with it.
	 */
	public String twitter_callback_url;
	public int res_drawable_twitter_icon;
}
