/*
 * Holds one photo gallery entry: its headline, category, description, guid, title, publication
 * date, image, gallery id and a list of PhotoArray items. It has only getters, setters and
 * toString, and no validation, so any field can be null until it is set.
 */
package com.brabelor.kannadaprabha.helper;

import java.util.ArrayList;

public class EntPhotoGallery {
	private String Headline;
	private String Category;
	private String Description;
	private GuidPhoto guid;
	private String Title;
	private String pubDate;
	private String Image;
	private String GalleryID;
	/**
	 * No default list is created, so getAlPhotoes returns null until setAlPhotoes is called.
	 */
	private ArrayList<PhotoArray> alPhotoes;
	public ArrayList<PhotoArray> getAlPhotoes() {
		return alPhotoes;
	}
	public void setAlPhotoes(ArrayList<PhotoArray> alPhotoes) {
		this.alPhotoes = alPhotoes;
	}

	public String getHeadline ()
	{
		return Headline;
	}

	public void setHeadline (String Headline)
	{
		this.Headline = Headline;
	}

	public String getCategory ()
	{
		return Category;
	}

	public void setCategory (String Category)
	{
		this.Category = Category;
	}

	public String getDescription ()
	{
		return Description;
	}

	public void setDescription (String Description)
	{
		this.Description = Description;
	}

	public GuidPhoto getGuid ()
	{
		return guid;
	}

	public void setGuid (GuidPhoto guid)
	{
		this.guid = guid;
	}

	public String getTitle ()
	{
		return Title;
	}

	public void setTitle (String Title)
	{
		this.Title = Title;
	}

	public String getPubDate ()
	{
		return pubDate;
	}

	public void setPubDate (String pubDate)
	{
		this.pubDate = pubDate;
	}

	public String getImage ()
	{
		return Image;
	}

	public void setImage (String Image)
	{
		this.Image = Image;
	}

	public String getGalleryID ()
	{
		return GalleryID;
	}

	public void setGalleryID (String GalleryID)
	{
		this.GalleryID = GalleryID;
	}

	/**
	 * The photo list is not included in this text.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [guid = "+guid+", pubDate = "+pubDate+", Category = "+Category+", Description = "+Description+", Headline = "+Headline+", Image = "+Image+", GalleryID = "+GalleryID+", Title = "+Title+"]";
	}

}
