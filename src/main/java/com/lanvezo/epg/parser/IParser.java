/*
 * Contract that turns one XML file into an entity, failing with BestvEpgException.
 */
package com.lanvezo.epg.parser;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.exception.BestvEpgException;

import java.io.File;

public interface IParser {

	public IEntity parse(File file) throws BestvEpgException;

}
