/*
 * Holds a TV gather: its name, paths, description and time window, plus its template and three raw
 * lists of VODs, trailers and keywords. Of the IEntity classes in this document, it is the only
 * one whose hasTemplate returns true and whose getTemplate returns a stored field. Its type string
 * is tvgathers.
 */
package com.lanvezo.epg.bean;

import java.util.Date;
import java.util.List;

/**
 * A TV gather entity with its template, VODs, trailers and keywords.
 */
public class TvGather implements IEntity
{
	private String code;
	
	private String name;
	
	private String localPath;
	
	private String bgPicPath;
	
	private String description;
	
	private Date startTime;
	
	private Date endTime;
	
	/**
	 * Returned as is by getTemplate; it stays null until setTemplate is called, even though
	 * hasTemplate already reports true.
	 */
	private Template template;
	
	/**
	 * vodList, trailerList and keywordList are raw lists with unchecked element types, each stored
	 * and returned as the same reference.
	 */
	private List vodList;
	
	private List trailerList;
	
	private List keywordList;

	/**
	 * Always true, whether or not a template has been set.
	 */
	public boolean hasTemplate()
	{
		return true;
	}

	public String getTypeStr()
	{
		return "tvgathers";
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

	public String getBgPicPath()
	{
		return bgPicPath;
	}

	public void setBgPicPath(String bgPicPath)
	{
		this.bgPicPath = bgPicPath;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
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

	/**
	 * May return null despite hasTemplate, so callers that trust hasTemplate alone must allow for
	 * that.
	 */
	public Template getTemplate()
	{
		return template;
	}

	public void setTemplate(Template template)
	{
		this.template = template;
	}

	public List getVodList()
	{
		return vodList;
	}

	public void setVodList(List vodList)
	{
		this.vodList = vodList;
	}

	public List getTrailerList()
	{
		return trailerList;
	}

	public void setTrailerList(List trailerList)
	{
		this.trailerList = trailerList;
	}

	public List getKeywordList()
	{
		return keywordList;
	}

	public void setKeywordList(List keywordList)
	{
		this.keywordList = keywordList;
	}
}
