/*
 * Holds one time-bounded item of a promotion position: its name, local path, validity window and
 * two PositionViewEntity references. PromotionPosition.getItemByTime reads startTime and endTime,
 * and treats both bounds as inclusive.
 */
package com.lanvezo.epg.bean;

import java.util.Date;

/**
 * One item of a promotion position; a null start or end time means no bound on that side.
 */
public class PositionItem
{
	private String name;
	
	private String localPath;
	
	private Date startTime;
	
	private Date endTime;
	
	/**
	 * What the item shows. It has the same type as entityLink, so both are described by type,
	 * value, epgString and style.
	 */
	private PositionViewEntity viewEntity;
	
	/**
	 * What the item links to. It is held apart from viewEntity, so the two may differ.
	 */
	private PositionViewEntity entityLink;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLocalPath()
	{
		return localPath;
	}

	public void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	public PositionViewEntity getViewEntity()
	{
		return viewEntity;
	}

	public void setViewEntity(PositionViewEntity viewEntity)
	{
		this.viewEntity = viewEntity;
	}

	public PositionViewEntity getEntityLink()
	{
		return entityLink;
	}

	public void setEntityLink(PositionViewEntity entityLink)
	{
		this.entityLink = entityLink;
	}
}
