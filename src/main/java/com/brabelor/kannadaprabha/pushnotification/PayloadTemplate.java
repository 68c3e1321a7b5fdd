/*
 * Holds four payload values: an app-link id, a category id and name, and a client name. Each has a
 * getter and setter. Numeric fields default to 0 and strings to null until set.
 */
package com.brabelor.kannadaprabha.pushnotification;

/*
 * Container Class for payload
 */
public class PayloadTemplate {

	private long ApplinkId;

	private int CategoryId;

	private String CategoryName;

	private String ClientName;

	public long getApplinkId() {
		return this.ApplinkId;
	}

	public int getCategoryId() {
		return this.CategoryId;
	}

	public String getCategoryName() {
		return this.CategoryName;
	}

	public String getClientName() {
		return this.ClientName;
	}

	public void setApplinkId(long ApplinkId) {
		this.ApplinkId = ApplinkId;
	}

	public void setCategoryId(int CategoryId) {
		this.CategoryId = CategoryId;
	}

	public void setCategoryName(String CategoryName) {
		this.CategoryName = CategoryName;
	}

	public void setClientName(String ClientName) {
		this.ClientName = ClientName;
	}

	/**
	 * Prints all four fields under the label "ClassPojo", for logging.
	 */
	@Override
	public String toString() {
		return "ClassPojo [ApplinkId = " + ApplinkId + ", CategoryId = "
				+ CategoryId + ", CategoryName = " + CategoryName
				+ ", ClientName = " + ClientName + "]";
	}
}
