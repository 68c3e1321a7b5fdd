package com.brabelor.kannadaprabha.helper;

/**
 * This class holds a notification message text and its id.
 * 
 */
public class Notification {
	String strNotificationText;
	int strNotificationTextId = 0;

	public String getStrNotificationText() {
		return strNotificationText;
	}

	public int getstrNotificationTextId() {
		return strNotificationTextId;
	}

	public void setStrNotificationText(String strNotificationText) {
		this.strNotificationText = strNotificationText;
	}

	public void setstrNotificationTextId(int strNotificationTextId) {
		this.strNotificationTextId = strNotificationTextId;
	}
}
