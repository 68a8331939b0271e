/*
 * Holds a subject's code, name, local path, time window and page list, with the code of its main
 * page. As an IEntity it reports no template and the type string subjects. Every property is set
 * and read with no checks.
 */
package com.lanvezo.epg.bean;

import java.util.Date;
import java.util.List;

/**
 * A subject entity: its pages, one of them the main page.
 */
public class Subject implements IEntity
{
	private String code;
	
	private String name;
	
	private String localPath;
	
	/**
	 * Names one page by code; nothing here ties it to an entry of pageList.
	 */
	private String mainPageCode;
	
	private Date startTime;
	
	private Date endTime;
	
	/**
	 * Raw list whose element type this class does not check.
	 */
	private List pageList;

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
		return "subjects";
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

	public String getMainPageCode()
	{
		return mainPageCode;
	}

	public void setMainPageCode(String mainPageCode)
	{
		this.mainPageCode = mainPageCode;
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

	public List getPageList()
	{
		return pageList;
	}

	public void setPageList(List pageList)
	{
		this.pageList = pageList;
	}
}
