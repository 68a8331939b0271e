/*
 * Implements ILocator on top of FileUtil.listFiles and ReloadConfigParser. The time filter keeps
 * only files whose modification stamp is strictly later than the given date.
 */
package com.lanvezo.epg.locator.impl;

import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.locator.ILocator;
import com.lanvezo.epg.parser.ReloadConfigParser;
import com.lanvezo.epg.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocatorImpl implements ILocator {

	public List getAllConfigFiles(File config) {
		return FileUtil.listFiles(config, true);
	}

	public List getConfigFilesByTime(Date lastTime, File config) {
		List result = new ArrayList();
		List xmlFiles = FileUtil.listFiles(config, true);
		Iterator iter = xmlFiles.iterator();
		while (iter.hasNext()) {
			File xmlFile = (File)iter.next();
			// Strict comparison: a file stamped exactly at lastTime is left out.
			if (xmlFile.lastModified() > lastTime.getTime()) {
				result.add(xmlFile);
			}
		}
		return result;
	}

	public Map getConfigFilesByResource(File resource) throws BestvEpgException {
		// Building the parser lists the directory at once; reloadConfig then deletes each listed
		// file after reading it.
		ReloadConfigParser parser = new ReloadConfigParser(resource);
		return parser.reloadConfig();
	}

}
