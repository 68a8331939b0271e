package com.lanvezo.epg.bean;

/**
 * An entity shown on a page: its code and the name it is shown with.
 */
public class ViewEntity
{
	private String entityCode;
	
	private String viewName;

	public String getEntityCode()
	{
		return entityCode;
	}

	public void setEntityCode(String entityCode)
	{
		this.entityCode = entityCode;
	}

	public String getViewName()
	{
		return viewName;
	}

	public void setViewName(String viewName)
	{
		this.viewName = viewName;
	}
}
