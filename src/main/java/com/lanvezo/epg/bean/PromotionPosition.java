/*
 * Holds a promotion position and its time-bounded PositionItem list. getItemByTime picks the one
 * item to show now. As an IEntity it reports no template and the type string positions.
 */
package com.lanvezo.epg.bean;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A promotion position entity whose items take turns by time.
 */
public class PromotionPosition implements IEntity
{
	private String code;
	
	private String name;
	
	private String localPath;
	
	private String description;
	
	private List itemList;

	public boolean hasTemplate()
	{
		return false;
	}

	public Template getTemplate()
	{
		return null;
	}

	public String getTypeStr()
	{
		return "positions";
	}

	/**
	 * The first item whose start and end time hold now, or null.
	 */
	public PositionItem getItemByTime()
	{
		// Reads the clock on each call, so the answer can change between two calls.
		Date now = new Date();
		// itemList must be set and hold only PositionItem objects, else this loop throws.
		Iterator iter = itemList.iterator();
		while (iter.hasNext())
		{
			PositionItem item = (PositionItem) iter.next();
			// Bounds are inclusive and a null bound is open. When windows overlap, the earliest
			// item in list order wins, because the loop returns on the first match. If no window
			// holds now, the method returns null.
			if ((item.getStartTime() == null || !now.before(item.getStartTime()))
					&& (item.getEndTime() == null || !now.after(item.getEndTime())))
			{
				return item;
			}
		}
		return null;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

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

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public List getItemList()
	{
		return itemList;
	}

	public void setItemList(List itemList)
	{
		this.itemList = itemList;
	}
}
