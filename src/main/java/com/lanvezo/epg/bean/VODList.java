/*
 * Holds a VOD list entity: its code, the category code it belongs to, a type and a raw list of
 * VODs. As an IEntity it reports no template.
 */
package com.lanvezo.epg.bean;

import java.util.List;

/**
 * A VOD list entity: the VODs of one category.
 */
public class VODList implements IEntity
{
	private String code;
	
	private String categoryCode;
	
	private String type;
	
	private List vodList;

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
		// Type string for this entity; it differs from the plain category string that Category
		// returns.
		return "vod-lists";
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCategoryCode()
	{
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode)
	{
		this.categoryCode = categoryCode;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public List getVodList()
	{
		return vodList;
	}

	public void setVodList(List vodList)
	{
		this.vodList = vodList;
	}
}
