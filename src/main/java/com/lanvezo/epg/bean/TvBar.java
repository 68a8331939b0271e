/*
 * Describes a TV bar entity: its identity, display fields, an active period, a template, and
 * untyped lists of folders, items and folder links. Four predicates decide which entity types may
 * fill each role, by case-insensitive comparison against the shared constants. It meets the entity
 * contract with a fixed type string and a template that is always reported as present.
 */
package com.lanvezo.epg.bean;

import com.lanvezo.epg.common.EpgConstant;

import java.util.Date;
import java.util.List;

public class TvBar implements IEntity
{
	private String code;
	
	private String name;
	
	private String localPath;
	
	private String bgPicPath;
	
	private String description;
	
	private Date startTime;
	
	private Date endTime;
	
	private Template template;
	
	private List folderList;
	
	private List itemList;
	
	private List folderLinkList;
	
	/**
	 * Accepts vod_list, keywords or position in any letter case. A null type throws rather than
	 * returning false, and the same holds for the three checks below.
	 */
	public boolean isTemplateTypeAllowed(String type)
	{
		return type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_VODLIST) 
					|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_KEYWORDS)
					|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_POSITION);
	}
	
	/**
	 * Item view entities may be vod, tvod, channel or subject. Category is not accepted here,
	 * although both link checks accept it.
	 */
	public boolean isViewEntityAllowed(String type)
	{
		return type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_VOD)
					|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_TVOD)
					|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_CHANNEL)
					|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_SUBJECT);
	}
	
	/**
	 * Entity links accept channel, subject or category, so vod and tvod, which are valid as view
	 * entities, are rejected here.
	 */
	public boolean isEntityLinkAllowed(String type)
	{
		return type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_CHANNEL)
				|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_SUBJECT)
				|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_CATEGORY);
	}
	
	/**
	 * Folder links accept category, subject, tvbar or url, and this is the only check that allows
	 * a nested bar or a plain URL.
	 */
	public boolean isFolderLinkAllowed(String type)
	{
		return type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_CATEGORY)
				|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_SUBJECT)
				|| type.equalsIgnoreCase(EpgConstant.EPG_ENTITY_TVBAR)
				|| type.equalsIgnoreCase(EpgConstant.EPG_URL);
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * Returns true even when no template has been set, so getTemplate can still return null.
	 */
	public boolean hasTemplate()
	{
		return true;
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

	public Template getTemplate()
	{
		return template;
	}

	/**
	 * Fixed plural string that differs from the tvbar value used by the predicates.
	 */
	public String getTypeStr()
	{
		return "tvbars";
	}
	
	public void setTemplate(Template template)
	{
		this.template = template;
	}

	public List getFolderList()
	{
		return folderList;
	}

	public void setFolderList(List folderList)
	{
		this.folderList = folderList;
	}

	public List getItemList()
	{
		return itemList;
	}

	public void setItemList(List itemList)
	{
		this.itemList = itemList;
	}

	public List getFolderLinkList()
	{
		return folderLinkList;
	}

	public void setFolderLinkList(List folderLinkList)
	{
		this.folderLinkList = folderLinkList;
	}
}
