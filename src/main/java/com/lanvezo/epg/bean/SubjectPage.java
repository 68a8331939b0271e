/*
 * Plain holder for a subject page: its code, the paths of its logo and background pictures, and an
 * untyped list of links. No member derives or checks a value.
 */
package com.lanvezo.epg.bean;

import java.util.List;

public class SubjectPage
{
	private String code;
	
	private String logoPicPath;
	
	private String bgPicPath;
	
	private List linkList;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getLogoPicPath()
	{
		return logoPicPath;
	}

	public void setLogoPicPath(String logoPicPath)
	{
		this.logoPicPath = logoPicPath;
	}

	public String getBgPicPath()
	{
		return bgPicPath;
	}

	public void setBgPicPath(String bgPicPath)
	{
		this.bgPicPath = bgPicPath;
	}

	public List getLinkList()
	{
		return linkList;
	}

	public void setLinkList(List linkList)
	{
		this.linkList = linkList;
	}
}
