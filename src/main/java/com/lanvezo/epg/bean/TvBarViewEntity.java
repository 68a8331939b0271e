/*
 * View entity used in a TV bar. It adds an entity type string, an icon path and a link string to
 * the base view entity, with no validation on any of them.
 */
package com.lanvezo.epg.bean;

public class TvBarViewEntity extends ViewEntity
{
	private String entityType;
	
	private String iconPath;
	
	private String epgString;

	public String getEntityType()
	{
		return entityType;
	}

	public void setEntityType(String entityType)
	{
		this.entityType = entityType;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	public String getEpgString()
	{
		return epgString;
	}

	public void setEpgString(String epgString)
	{
		this.epgString = epgString;
	}
}
