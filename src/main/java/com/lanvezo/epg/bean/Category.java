/*
 * Holds a category's code, type and dated items, and picks out the items that are valid at a
 * chosen moment. As an IEntity it reports no template and the type string category.
 */
package com.lanvezo.epg.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A category entity: a typed list of items, each valid between its dates.
 */
public class Category implements IEntity
{
	private String code;
	
	private String type;
	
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
		return "category";
	}

	/**
	 * The items valid at now plus offset milliseconds, in list order.
	 */
	public List getItemListByDate(long offset)
	{
		// offset shifts the moment checked; for example 3600000 tests validity one hour from now,
		// and a negative offset looks back.
		Date date = new Date(System.currentTimeMillis() + offset);
		List result = new ArrayList();
		// itemList must be set before this call, or iterator() throws NullPointerException.
		Iterator iter = itemList.iterator();
		while (iter.hasNext())
		{
			// Every element must be a CategoryViewEntity, else the cast throws ClassCastException.
			CategoryViewEntity item = (CategoryViewEntity) iter.next();
			// Both bounds are inclusive: an item whose begin date equals the moment is kept, as is
			// one whose end date equals it. A null bound is open on that side.
			if ((item.getBeginDate() == null || !date.before(item.getBeginDate()))
					&& (item.getEndDate() == null || !date.after(item.getEndDate())))
			{
				result.add(item);
			}
		}
		return result;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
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
