/*
 * Builds a Subject with its pages and each page's links, walking two levels of nested elements in
 * document order.
 */
package com.lanvezo.epg.parser.impl;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.bean.PageLink;
import com.lanvezo.epg.bean.Subject;
import com.lanvezo.epg.bean.SubjectPage;
import com.lanvezo.epg.parser.IParser;
import com.lanvezo.epg.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class SubjectParser extends AbstractParser implements IParser {

	@Override
	protected IEntity doParse(Document document, File file) {
		Element root = document.getRootElement();
		Subject subject = new Subject();
		subject.setCode(root.attributeValue("code"));
		subject.setName(root.elementText("name"));
		// Same localPath rule as the other parsers: the parent path must contain "bestv", or
		// substring throws.
		subject.setLocalPath(file.getParent().substring(file.getParent().indexOf("bestv")));
		subject.setMainPageCode(root.elementText("main_page"));
		// Unlike CategoryParser, an empty start_time or end_time is not turned into null here; the
		// raw text goes straight to DateUtil.getDate.
		subject.setStartTime(DateUtil.getDate(root.elementText("start_time")));
		subject.setEndTime(DateUtil.getDate(root.elementText("end_time")));
		List pageList = new ArrayList();
		Iterator iter = root.elementIterator("page");
		while (iter.hasNext()) {
			Element pg = (Element) iter.next();
			SubjectPage page = new SubjectPage();
			page.setCode(pg.attributeValue("code"));
			page.setLogoPicPath(pg.elementText("icon"));
			page.setBgPicPath(pg.elementText("image"));
			List linkList = new ArrayList();
			// link elements are searched only under the current page element, so each page gets
			// its own list.
			Iterator iIter = pg.elementIterator("link");
			while (iIter.hasNext()) {
				Element lk = (Element) iIter.next();
				PageLink link = new PageLink();
				// A link's entity code comes from its value child, its type from type and its
				// position from pos.
				link.setEntityCode(lk.elementText("value"));
				link.setEntityType(lk.elementText("type"));
				link.setLinkPosition(lk.elementText("pos"));
				link.setDescription(lk.elementText("desc"));
				link.setViewName(lk.elementText("name"));
				link.setEpgString(lk.elementText("epg_string"));
				linkList.add(link);
			}
			page.setLinkList(linkList);
			pageList.add(page);
		}
		subject.setPageList(pageList);
		return subject;
	}

}
