/*
 * Holds ad settings read from JSON by Gson, where each SerializedName maps a JSON key such as
 * "AdInterval" or "SwipeCount" to a field. There is no logic beyond getters and setters.
 */
package com.brabelor.kannadaprabha.helper;

import com.google.gson.annotations.SerializedName;

public class AdCls {
	@SerializedName("id")
	private String id;
	@SerializedName("clickCount")
	private int iClickCount;
	@SerializedName("AdInterval")
	private int iInterstitialsInterval;
	@SerializedName("isActive")
	private boolean isActive;
	/**
	 * Package-private, unlike the other fields, but Gson still fills it from "weight".
	 */
	@SerializedName("weight")
	int weight;
	@SerializedName("SwipeCount")
	private int iSwipeCount;



	/**
	 * This getter and getIsActive both return the same field.
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * This setter and setIsActive both write the same field.
	 */
	public void setActive(boolean active) {
		isActive = active;
	}

	public int getiSwipeCount() {
		return iSwipeCount;
	}

	public void setiSwipeCount(int iSwipeCount) {
		this.iSwipeCount = iSwipeCount;
	}

	public int getiClickCount() {
		return iClickCount;
	}
	
	public void setiClickCount(int iClickCount) {
		this.iClickCount = iClickCount;
	}
	
	public int getiInterstitialsInterval() {
		return iInterstitialsInterval;
	}
	
	public void setiInterstitialsInterval(int iInterstitialsInterval) {
		this.iInterstitialsInterval = iInterstitialsInterval;
	}
	
	public boolean getIsActive ()
	{
		return isActive;
	}

	public void setIsActive (boolean isActive)
	{
		this.isActive = isActive;
	}

	public String getId ()
	{
		return id;
	}

	public void setId (String id)
	{
		this.id = id;
	}
	
	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
 
	/**
	 * Only isActive and id are printed.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [isActive = "+isActive+", id = "+id+"]";
	}

}
