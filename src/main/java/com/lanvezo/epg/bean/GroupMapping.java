/*
 * Holds a version string together with an untyped map for user groups, both set and read through
 * plain accessors with no checks.
 */
package com.lanvezo.epg.bean;

import java.util.Map;

public class GroupMapping
{
	private String version;
	
	private Map userGroup;

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public Map getUserGroup()
	{
		return userGroup;
	}

	public void setUserGroup(Map userGroup)
	{
		this.userGroup = userGroup;
	}
}
