/*
 * Plain bean linking a template parameter code to the entity that fills it, given by that entity's
 * code and type string.
 */
package com.lanvezo.epg.bean;

/**
 * A template parameter naming the entity that fills it.
 */
public class TemplateParam
{
	private String code;
	
	private String entityCode;
	
	private String entityType;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getEntityCode()
	{
		return entityCode;
	}

	public void setEntityCode(String entityCode)
	{
		this.entityCode = entityCode;
	}

	public String getEntityType()
	{
		return entityType;
	}

	public void setEntityType(String entityType)
	{
		this.entityType = entityType;
	}
}
