/*
 * View entity for a link placed on a page. It carries an entity type, a description and a link
 * string, plus a rectangle whose left, top, width and height are derived whenever the position
 * string is set.
 */
package com.lanvezo.epg.bean;

public class PageLink extends ViewEntity
{
	private String entityType;
	
	private String linkPosition;
	
	private String description;
	
	private String epgString;
	
	private String positionLeft;
	
	private String positionTop;
	
	private String positionWidth;
	
	private String positionHeight;

	public String getPositionLeft()
	{
		return positionLeft;
	}

	public String getPositionTop()
	{
		return positionTop;
	}

	public String getPositionWidth()
	{
		return positionWidth;
	}

	public String getPositionHeight()
	{
		return positionHeight;
	}

	public String getEpgString()
	{
		return epgString;
	}

	public void setEpgString(String epgString)
	{
		this.epgString = epgString;
	}

	public String getEntityType()
	{
		return entityType;
	}

	public void setEntityType(String entityType)
	{
		this.entityType = entityType;
	}

	public String getLinkPosition()
	{
		return linkPosition;
	}

	public void setLinkPosition(String linkPosition)
	{
		this.linkPosition = linkPosition;
		
		// The position is read as "x1,y1,x2,y2". Left and top are kept exactly as given, while
		// width and height are the differences, so "10,20,110,70" gives width 100 and height 50.
		// Fewer than four parts, or non-integer parts, throw here, after linkPosition and possibly
		// some other fields have already been updated.
		String[] position = linkPosition.split(",");
		this.positionLeft = position[0];
		this.positionTop = position[1];
		this.positionWidth = String.valueOf(Integer.parseInt(position[2]) - Integer.parseInt(position[0]));
		this.positionHeight = String.valueOf(Integer.parseInt(position[3]) - Integer.parseInt(position[1]));
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
