package com.lanvezo.epg.bean;

/**
 * A link of a TV bar folder: the folder it belongs to and the entity or URL it points to.
 */
public class FolderLink
{
	private String folderCode;
	
	private String type;
	
	private String value;
	
	private String epgString;

	public String getFolderCode()
	{
		return folderCode;
	}

	public void setFolderCode(String folderCode)
	{
		this.folderCode = folderCode;
	}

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
}
