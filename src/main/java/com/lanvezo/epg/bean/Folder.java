/*
 * Plain bean for one folder: code, name, background and icon picture paths, and an integer index,
 * each read and written through its getter and setter with no checks.
 */
package com.lanvezo.epg.bean;

/**
 * A folder of a TV bar: its code, name, pictures and index.
 */
public class Folder
{
	private String code;
	
	private String name;
	
	private String bgPicPath;
	
	private String iconPath;
	
	/**
	 * An int field, so it reads 0 until set.
	 */
	private int index;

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

	public String getBgPicPath()
	{
		return bgPicPath;
	}

	public void setBgPicPath(String bgPicPath)
	{
		this.bgPicPath = bgPicPath;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
