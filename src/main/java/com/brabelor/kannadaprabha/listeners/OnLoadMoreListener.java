/*
 * Single callback asking the list's owner to fetch more articles.
 */
package com.brabelor.kannadaprabha.listeners;

/**
 * The list footer was reached; position is that of the last article.
 */
public interface OnLoadMoreListener {
	void onLoadMore(int position);
}
