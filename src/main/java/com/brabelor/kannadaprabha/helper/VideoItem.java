/*
 * A mutable bean of strings with a guid of type GuidVideo; getters return exactly what the setters
 * stored. Nothing here links fields: setting VideoID leaves strYoutTubeKey and strJalnelinKey
 * unchanged, and the reverse also holds. toString builds one bracketed line of nine fields for
 * logging.
 */
package com.brabelor.kannadaprabha.helper;

/**
 * Plain holder for one video entry. Every field is null until its setter is called.
 */
public class VideoItem {
	private String Headline;

	private String Category;

	/**
	 * Typed GuidVideo, unlike the GuidPhoto used for gallery entries.
	 */
	private GuidVideo guid;

	/**
	 * Independent of strYoutTubeKey below; code that plays a video must choose which one it reads.
	 */
	private String VideoID;

	private String pubDate;

	private String Caption;

	private String Description;

	private String Image;

	private String Title;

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

	/**
	 * Returns null unless setGuid was called.
	 */
	public GuidVideo getGuid ()
	{
		return guid;
	}

	public void setGuid (GuidVideo guid)
	{
		this.guid = guid;
	}

	public String getVideoID ()
	{
		return VideoID;
	}

	public void setVideoID (String VideoID)
	{
		this.VideoID = VideoID;
	}

	public String getPubDate ()
	{
		return pubDate;
	}

	public void setPubDate (String pubDate)
	{
		this.pubDate = pubDate;
	}

	public String getCaption ()
	{
		return Caption;
	}

	public void setCaption (String Caption)
	{
		this.Caption = Caption;
	}

	public String getDescription ()
	{
		return Description;
	}

	public void setDescription (String Description)
	{
		this.Description = Description;
	}

	public String getImage ()
	{
		return Image;
	}

	public void setImage (String Image)
	{
		this.Image = Image;
	}

	/**
	 * Jalnelin player key, or YouTube video id, taken from the description.
	 */
	private String strJalnelinKey;

	/**
	 * Null until setStrYoutTubeKey is called, like the Jalnelin key.
	 */
	private String strYoutTubeKey;

	public String getStrJalnelinKey ()
	{
		return strJalnelinKey;
	}

	public void setStrJalnelinKey (String strJalnelinKey)
	{
		this.strJalnelinKey = strJalnelinKey;
	}

	public String getStrYoutTubeKey ()
	{
		return strYoutTubeKey;
	}

	public void setStrYoutTubeKey (String strYoutTubeKey)
	{
		this.strYoutTubeKey = strYoutTubeKey;
	}

	public String getTitle ()
	{
		return Title;
	}

	public void setTitle (String Title)
	{
		this.Title = Title;
	}

	/**
	 * strJalnelinKey and strYoutTubeKey are left out of this text.
	 */
	@Override
	public String toString()
	{
		// Includes every field, so any null appears as "null" in the text.
		return "ClassPojo [guid = "+guid+", VideoID = "+VideoID+", pubDate = "+pubDate+", Caption = "+Caption+", Category = "+Category+", Description = "+Description+", Headline = "+Headline+", Image = "+Image+", Title = "+Title+"]";
	}

}
