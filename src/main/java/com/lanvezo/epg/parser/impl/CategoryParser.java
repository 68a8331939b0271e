/*
 * Builds a Category from the root's code attribute and type child, plus one CategoryViewEntity per
 * item element in document order.
 */
package com.lanvezo.epg.parser.impl;

import com.lanvezo.epg.bean.Category;
import com.lanvezo.epg.bean.CategoryViewEntity;
import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.parser.IParser;
import com.lanvezo.epg.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class CategoryParser extends AbstractParser implements IParser {

	@Override
	protected IEntity doParse(Document document, File file) {
		Element root = document.getRootElement();
		Category category = new Category();
		category.setCode(root.attributeValue("code"));
		category.setType(root.elementText("type"));
		List itemList = new ArrayList();
		Iterator iter = root.elementIterator("item");
		while (iter.hasNext()) {
			Element itm = (Element) iter.next();
			CategoryViewEntity item = new CategoryViewEntity();
			item.setEntityCode(itm.attributeValue("code"));
			item.setViewName(itm.elementText("name"));
			// index must be present and numeric. A missing element gives null, and parseInt then
			// throws, which parse turns into BestvEpgException.
			item.setIndex(Integer.parseInt(itm.elementText("index")));
			// Only an empty element yields a null date; a missing element still reaches
			// DateUtil.getDate with null.
			item.setBeginDate("".equals(itm.elementText("start_time")) ? null : DateUtil.getDate(itm.elementText("start_time")));
			item.setEndDate("".equals(itm.elementText("end_time")) ? null : DateUtil.getDate(itm.elementText("end_time")));
			item.setIconPath(itm.elementText("icon"));
			itemList.add(item);
		}
		category.setItemList(itemList);
		return category;
	}

}
