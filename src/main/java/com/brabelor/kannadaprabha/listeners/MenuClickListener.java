/*
 * Receives a name, a second name, the category id and two gallery flags.
 */
package com.brabelor.kannadaprabha.listeners;

/**
 * A category picked in the slide menu; same method as BaseActivity.MenuClickListener.
 */
public interface MenuClickListener {
	void onSlideMenuClicked(String strName, String strNameLocal, int iCatId, boolean isGallery, boolean isVideoGallery);
}
