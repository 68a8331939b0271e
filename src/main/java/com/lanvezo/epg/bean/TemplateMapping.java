/*
 * Associates a group code with an untyped list of items, both set and read through plain accessors
 * with no checks.
 */
package com.lanvezo.epg.bean;

import java.util.List;

public class TemplateMapping
{
	private String groupCode;
	
	private List itemList;

	public String getGroupCode()
	{
		return groupCode;
	}

	public void setGroupCode(String groupCode)
	{
		this.groupCode = groupCode;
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
