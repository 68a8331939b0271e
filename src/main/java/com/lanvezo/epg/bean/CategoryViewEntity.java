package com.lanvezo.epg.bean;

import java.util.Date;

/**
 * One item of a category; a null begin or end date means no limit on that side.
 */
public class CategoryViewEntity extends ViewEntity
{
	private int index;
	
	private Date beginDate;
	
	private Date endDate;
	
	private String iconPath;

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public Date getBeginDate()
	{
		return beginDate;
	}

	public void setBeginDate(Date beginDate)
	{
		this.beginDate = beginDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}
}
