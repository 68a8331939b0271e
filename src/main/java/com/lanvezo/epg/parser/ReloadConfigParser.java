/*
 * Reads reload descriptor XML files from a directory and collects the paths they list under
 * create-file, update-file and delete-file elements into one map keyed CREATE, UPDATE and DELETE.
 * The file list is fixed when the object is built: setChangeDir afterwards does not list the
 * directory again, while setChangeFiles replaces the list. reloadConfig consumes the files,
 * deleting each one after it is read, whether or not it parsed.
 */
package com.lanvezo.epg.parser;

import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ReloadConfigParser {
	private final Log log = LogFactory.getLog(ReloadConfigParser.class);
	
	private File changeDir;
	private List changeFiles = new ArrayList();

	public List getChangeFiles() {
		return changeFiles;
	}

	public void setChangeFiles(List changeFiles) {
		this.changeFiles = changeFiles;
	}

	public ReloadConfigParser(File reloadFile) {
		this.changeDir = reloadFile;
		// Listing happens here, once; files added to the directory later are not seen by this
		// instance.
		changeFiles = FileUtil.listFiles(changeDir, true);
	}
	
	public File getChangeDir() {
		return changeDir;
	}

	public void setChangeDir(File changeDir) {
		this.changeDir = changeDir;
	}

	/**
	 * Paths from all change files accumulate into the same three lists in file order, with no
	 * de-duplication, so a path listed twice appears twice. Any path containing "config/" is
	 * dropped. The map always holds all three keys, possibly with empty lists.
	 */
	public Map reloadConfig() throws BestvEpgException {
		Map result = new HashMap();
		List createList = new ArrayList();
		List updateList = new ArrayList();
		List deleteList = new ArrayList();
		SAXReader reader = new SAXReader();
		try {
			// do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// A failure here aborts before any change file is read or deleted.
			throw new BestvEpgException(e.getMessage());
		}
		Iterator iter = changeFiles.iterator();
		while (iter.hasNext()) {
			File changeFile = (File) iter.next();
			if (log.isInfoEnabled()) {
				log.info("load change file " + changeFile);
			}
			try {
				Document document = reader.read(changeFile);
				Element root = document.getRootElement();
				Iterator iIter = root.elementIterator("create-file");
				while (iIter.hasNext()) {
					Element createFile = (Element) iIter.next();
					// The null check and the "config/" filter apply per element, e.g.
					// "config/a.xml" is skipped while "bestv/a.xml" is kept.
					if (createFile.getText() != null && createFile.getText().indexOf("config/") == -1) {
						createList.add(createFile.getText());
					}
				}
				Iterator iIter1 = root.elementIterator("update-file");
				while (iIter1.hasNext()) {
					Element updateFile = (Element) iIter1.next();
					if (updateFile.getText() != null && updateFile.getText().indexOf("config/") == -1) {
						updateList.add(updateFile.getText());
					}
				}
				Iterator iIter2 = root.elementIterator("delete-file");
				while (iIter2.hasNext()) {
					Element deleteFile = (Element) iIter2.next();
					if (deleteFile.getText() != null && deleteFile.getText().indexOf("config/") == -1) {
						deleteList.add(deleteFile.getText());
					}
				}
			} catch (DocumentException e) {
				// An unreadable file is logged and passed over; the changes of the other files
				// are still returned.
				if (log.isErrorEnabled()) {
					log.error("Change file " + changeFile + " has problems! " + e.getMessage());
				}
			} finally {
				// Runs even when parsing failed, so a broken change file is removed and its
				// entries are lost rather than retried; the boolean result of delete is ignored.
				changeFile.delete();
			}
		}
		result.put("CREATE", createList);
		result.put("UPDATE", updateList);
		result.put("DELETE", deleteList);
		return result;
	}
	
	
}
