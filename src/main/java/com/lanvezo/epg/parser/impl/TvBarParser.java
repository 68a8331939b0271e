/*
 * Builds a TvBar from one XML file: root fields, a required template with its parameters, folders,
 * items and folder links. Each item holds a display entity and a link entity. Each list keeps
 * document order, and the sections are read independently. Items and folder links refer to folders
 * only through folder_code text, and nothing checks that a matching folder exists.
 */
package com.lanvezo.epg.parser.impl;

import com.lanvezo.epg.bean.Folder;
import com.lanvezo.epg.bean.FolderLink;
import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.bean.Template;
import com.lanvezo.epg.bean.TemplateParam;
import com.lanvezo.epg.bean.TvBar;
import com.lanvezo.epg.bean.TvBarItem;
import com.lanvezo.epg.bean.TvBarViewEntity;
import com.lanvezo.epg.parser.IParser;
import com.lanvezo.epg.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class TvBarParser extends AbstractParser implements IParser {

	@Override
	protected IEntity doParse(Document document, File file) {
		Element root = document.getRootElement();
		TvBar tvBar = new TvBar();
		tvBar.setCode(root.attributeValue("code"));
		tvBar.setName(root.elementText("name"));
		// localPath keeps the parent path from the first "bestv", e.g. /x/bestv/bar gives
		// bestv/bar; a parent without "bestv" makes substring throw.
		tvBar.setLocalPath(file.getParent().substring(file.getParent().indexOf("bestv")));
		tvBar.setBgPicPath(root.elementText("image"));
		tvBar.setDescription(root.elementText("desc"));
		// Dates are passed as raw text, with no empty-to-null handling.
		tvBar.setStartTime(DateUtil.getDate(root.elementText("start_time")));
		tvBar.setEndTime(DateUtil.getDate(root.elementText("end_time")));
		// Only the first template element is used. Without one, templatePiece is null and the next
		// line throws NullPointerException, failing the whole parse.
		Element templatePiece = root.element("template");
		Template tvBarTemplate = new Template();
		tvBarTemplate.setCode(templatePiece.attributeValue("code"));
		List paramList = new ArrayList();
		// template_param elements are looked up under the template element, not the root.
		Iterator iter = templatePiece.elementIterator("template_param");
		while (iter.hasNext()) {
			Element param = (Element) iter.next();
			TemplateParam templateParam = new TemplateParam();
			templateParam.setCode(param.attributeValue("code"));
			templateParam.setEntityCode(param.elementText("value"));
			templateParam.setEntityType(param.elementText("type"));
			paramList.add(templateParam);
		}
		tvBarTemplate.setParamList(paramList);
		tvBar.setTemplate(tvBarTemplate);
		List folderList = new ArrayList();
		Iterator iter1 = root.elementIterator("folder");
		while (iter1.hasNext()) {
			Element fod = (Element) iter1.next();
			Folder folder = new Folder();
			folder.setCode(fod.attributeValue("code"));
			folder.setName(fod.elementText("name"));
			folder.setBgPicPath(fod.elementText("image"));
			folder.setIconPath(fod.elementText("icon"));
			// The folder index must be numeric. An empty or missing index throws
			// NumberFormatException, unlike TvGatherParser, which maps an empty index to 0.
			folder.setIndex(Integer.parseInt(fod.elementText("index")));
			folderList.add(folder);
		}
		tvBar.setFolderList(folderList);
		List itemList = new ArrayList();
		Iterator iter2 = root.elementIterator("item");
		while (iter2.hasNext()) {
			Element itm = (Element) iter2.next();
			TvBarItem tvBarItem = new TvBarItem();
			tvBarItem.setFolderCode(itm.elementText("folder_code"));
			tvBarItem.setText(itm.elementText("text"));
			// Same strict index rule as for folders.
			tvBarItem.setIndex(Integer.parseInt(itm.elementText("index")));
			TvBarViewEntity viewEntity = new TvBarViewEntity();
			viewEntity.setEntityCode(itm.elementText("value"));
			viewEntity.setEntityType(itm.elementText("type"));
			viewEntity.setViewName(itm.elementText("name"));
			viewEntity.setIconPath(itm.elementText("icon"));
			viewEntity.setEpgString(itm.elementText("epg_string"));
			tvBarItem.setViewEntity(viewEntity);
			// A second TvBarViewEntity is filled from the link_ prefixed children, mirroring the
			// five fields of the display entity.
			TvBarViewEntity entityLink = new TvBarViewEntity();
			entityLink.setEntityCode(itm.elementText("link_value"));
			entityLink.setEntityType(itm.elementText("link_type"));
			entityLink.setViewName(itm.elementText("link_name"));
			entityLink.setIconPath(itm.elementText("link_icon"));
			entityLink.setEpgString(itm.elementText("link_epg_string"));
			tvBarItem.setEntityLink(entityLink);
			itemList.add(tvBarItem);
		}
		tvBar.setItemList(itemList);
		List folderLinkList = new ArrayList();
		// folder_link entries are stored as read; folder_code is kept as text only.
		Iterator iter3 = root.elementIterator("folder_link");
		while (iter3.hasNext()) {
			Element fll = (Element) iter3.next();
			FolderLink folderLink = new FolderLink();
			folderLink.setFolderCode(fll.elementText("folder_code"));
			folderLink.setType(fll.elementText("type"));
			folderLink.setValue(fll.elementText("value"));
			folderLink.setEpgString(fll.elementText("epg_string"));
			folderLinkList.add(folderLink);
		}
		tvBar.setFolderLinkList(folderLinkList);
		return tvBar;
	}

}
