/*
 * Contract for entities that have a settable code, may report and return a template, and name
 * their type as a string.
 */
package com.lanvezo.epg.bean;

public interface IEntity
{
	public String getCode();
	
	public void setCode(String code);
	
	public boolean hasTemplate();
	
	public Template getTemplate();
	
	public String getTypeStr();
}
