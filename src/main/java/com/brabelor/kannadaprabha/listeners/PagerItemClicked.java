/*
 * Single callback reporting the position of the tapped pager page.
 */
package com.brabelor.kannadaprabha.listeners;

public interface PagerItemClicked {
	void onPagerItemClicked(int position);
}
