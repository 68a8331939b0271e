/*
 * View entity that carries an integer index, which is zero until set, and a link string, with the
 * same shape as the trailer entity.
 */
package com.lanvezo.epg.bean;

public class VODViewEntity extends ViewEntity
{
	private int index;
	
	private String epgString;

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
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
