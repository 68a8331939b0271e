/*
 * Plain bean naming one entity by type and value, with its epgString and style, set and read with
 * no checks.
 */
package com.lanvezo.epg.bean;

/**
 * The entity shown, or linked to, by a promotion position item.
 */
public class PositionViewEntity
{
	private String type;
	
	private String value;
	
	private String epgString;
	
	private String style;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getEpgString()
	{
		return epgString;
	}

	public void setEpgString(String epgString)
	{
		this.epgString = epgString;
	}

	public String getStyle()
	{
		return style;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}
}
