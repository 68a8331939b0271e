/*
 * Builds a VODList from the root's code, category_code and type, plus one VODViewEntity per vod
 * element in document order.
 */
package com.lanvezo.epg.parser.impl;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.bean.VODList;
import com.lanvezo.epg.bean.VODViewEntity;
import com.lanvezo.epg.parser.IParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class VODListParser extends AbstractParser implements IParser {
	
	@Override
	protected IEntity doParse(Document document, File file) {
		Element root = document.getRootElement();
		VODList vodList = new VODList();
		vodList.setCode(root.attributeValue("code"));
		vodList.setCategoryCode(root.elementText("category_code"));
		vodList.setType(root.elementText("type"));
		List videoList = new ArrayList();
		Iterator iter = root.elementIterator("vod");
		while (iter.hasNext()) {
			Element vd = (Element) iter.next();
			VODViewEntity vod = new VODViewEntity();
			vod.setEntityCode(vd.attributeValue("code"));
			vod.setViewName(vd.elementText("name"));
			// Here index has no empty fallback: an empty or missing index fails the parse, whereas
			// TvGatherParser stores 0 for an empty one.
			vod.setIndex(Integer.parseInt(vd.elementText("index")));
			vod.setEpgString(vd.elementText("epg_string"));
			videoList.add(vod);
		}
		vodList.setVodList(videoList);
		return vodList;
	}
}
