/*
 * Declares an empty class with no fields or methods.
 */
package com.brabelor.kannadaprabha.helper;

public class EntNativeAd {
	
}
