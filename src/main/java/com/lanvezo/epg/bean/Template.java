/*
 * Holds a template's code and an untyped list of its parameters, both set and read through plain
 * accessors.
 */
package com.lanvezo.epg.bean;

import java.util.List;

public class Template
{
	private String code;
	
	private List paramList;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public List getParamList()
	{
		return paramList;
	}

	public void setParamList(List paramList)
	{
		this.paramList = paramList;
	}
}
