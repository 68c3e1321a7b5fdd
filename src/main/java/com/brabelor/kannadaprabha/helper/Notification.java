/*
 * Plain mutable holder pairing a notification's text with an integer id; the text is null and the
 * id 0 until the setters are called.
 */
package com.brabelor.kannadaprabha.helper;

/**
 * This class holds a notification message text and its id.
 * 
 */
public class Notification {
	String strNotificationText;
	int iNotificationTextId = 0;

	public String getStrNotificationText() {
		return strNotificationText;
	}

	public int getiNotificationTextId() {
		return iNotificationTextId;
	}

	public void setStrNotificationText(String strNotificationText) {
		this.strNotificationText = strNotificationText;
	}

	public void setiNotificationTextId(int iNotificationTextId) {
		this.iNotificationTextId = iNotificationTextId;
	}
}
