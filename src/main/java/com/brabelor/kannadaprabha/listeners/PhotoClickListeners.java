/*
 * Single callback reporting the position of the tapped photo.
 */
package com.brabelor.kannadaprabha.listeners;

public interface PhotoClickListeners {
	void onPhotoClicked(int position);
}
