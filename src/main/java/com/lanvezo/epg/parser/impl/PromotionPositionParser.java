/*
 * Builds a PromotionPosition from the root element and one PositionItem per item element. Each
 * item holds a display entity and a link entity, read from plain and link_ prefixed child
 * elements.
 */
package com.lanvezo.epg.parser.impl;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.bean.PositionItem;
import com.lanvezo.epg.bean.PositionViewEntity;
import com.lanvezo.epg.bean.PromotionPosition;
import com.lanvezo.epg.parser.IParser;
import com.lanvezo.epg.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class PromotionPositionParser extends AbstractParser implements IParser {

	@Override
	protected IEntity doParse(Document document, File file) {
		Element root = document.getRootElement();
		PromotionPosition position = new PromotionPosition();
		position.setCode(root.attributeValue("code"));
		position.setName(root.elementText("name"));
		// localPath is the parent directory path from the first "bestv" onward, e.g. parent
		// /data/bestv/pos/p1 gives bestv/pos/p1. If the parent has no "bestv", indexOf returns -1
		// and substring throws.
		position.setLocalPath(file.getParent().substring(file.getParent().indexOf("bestv")));
		position.setDescription(root.elementText("desc"));
		List itemList = new ArrayList();
		Iterator iter= root.elementIterator("item");
		while(iter.hasNext()){
			Element itm = (Element)iter.next();
			PositionItem item = new PositionItem();
			// An empty start_time or end_time element becomes a null date; a missing one still
			// reaches DateUtil.getDate with null.
			item.setStartTime("".equals(itm.elementText("start_time")) ? null : DateUtil.getDate(itm.elementText("start_time")));
			item.setEndTime("".equals(itm.elementText("end_time")) ? null : DateUtil.getDate(itm.elementText("end_time")));
			item.setName(itm.elementText("name"));
			// Each item repeats the position's own localPath.
			item.setLocalPath(file.getParent().substring(file.getParent().indexOf("bestv")));
			PositionViewEntity viewEntity = new PositionViewEntity();
			viewEntity.setType(itm.elementText("type"));
			viewEntity.setValue(itm.elementText("value"));
			viewEntity.setEpgString(itm.elementText("epg_string"));
			viewEntity.setStyle(itm.elementText("style"));
			item.setViewEntity(viewEntity);
			// The link_ prefixed children fill a second PositionViewEntity, which gets no style.
			PositionViewEntity entityLink = new PositionViewEntity();
			entityLink.setType(itm.elementText("link_type"));
			entityLink.setValue(itm.elementText("link_value"));
			entityLink.setEpgString(itm.elementText("link_epg_string"));
			item.setEntityLink(entityLink);
			itemList.add(item);
		}
		position.setItemList(itemList);
		return position;
	}

}
