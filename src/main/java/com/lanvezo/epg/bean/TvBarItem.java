/*
 * One entry of a TV bar: the code of the folder it belongs to, the view entity it shows, an
 * optional view entity it links to, a text label and an integer position. All fields are plain
 * properties with no checks, and the index stays zero until it is set.
 */
package com.lanvezo.epg.bean;

public class TvBarItem
{
	private String folderCode;
	
	private ViewEntity viewEntity;
	
	private ViewEntity entityLink;
	
	private String text;
	
	private int index;
	
	public TvBarItem(){}

	public String getFolderCode()
	{
		return folderCode;
	}

	public void setFolderCode(String folderCode)
	{
		this.folderCode = folderCode;
	}

	public ViewEntity getViewEntity()
	{
		return viewEntity;
	}

	public void setViewEntity(ViewEntity viewEntity)
	{
		this.viewEntity = viewEntity;
	}

	public ViewEntity getEntityLink()
	{
		return entityLink;
	}

	public void setEntityLink(ViewEntity entityLink)
	{
		this.entityLink = entityLink;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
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
