/*
 * Contract for finding configuration files: every file under a directory, those changed after a
 * given time, or the changes listed in reload files grouped by kind.
 */
package com.lanvezo.epg.locator;

import com.lanvezo.epg.exception.BestvEpgException;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ILocator {

	public List getAllConfigFiles(File config);

	public List getConfigFilesByTime(Date time, File config);

	public Map getConfigFilesByResource(File reload) throws BestvEpgException;

}
