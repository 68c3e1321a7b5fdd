/*
 * Reports the tapped video's id together with its list position.
 */
package com.brabelor.kannadaprabha.listeners;

public interface VideoClickListener {
	void onVideoClicked(String videoId, int position);
}
