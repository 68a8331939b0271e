package com.lanvezo.epg.bean;

/**
 * View entity carrying a position index.
 */
public class KeywordViewEntity extends ViewEntity
{
	private int index;

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
