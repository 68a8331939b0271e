/*
 * Template for the XML parsers: parse opens the file and reads it with dom4j as UTF-8, with
 * external entities and external DTD loading switched off. It then hands the Document and the File
 * to the subclass's doParse, which builds the entity.
 */
package com.lanvezo.epg.parser.impl;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.parser.IParser;

import java.io.File;
import java.io.FileInputStream;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public abstract class AbstractParser implements IParser {
	public IEntity parse(File file) throws BestvEpgException {
		SAXReader reader = new SAXReader();
		try (FileInputStream in = new FileInputStream(file)) {
			// do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			InputSource source = new InputSource(in);
			// Tells the reader to decode the byte stream as UTF-8.
			source.setEncoding("utf-8");
			Document document = reader.read(source);
			return doParse(document, file);
		} catch (Exception e) {
			throw new BestvEpgException(e.getMessage());
		}
	}

	/**
	 * Receives an already parsed document plus the source file, whose path some parsers use.
	 */
	protected abstract IEntity doParse(Document document, File file);
}
