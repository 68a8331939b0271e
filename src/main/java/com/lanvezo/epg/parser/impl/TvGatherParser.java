/*
 * Builds a TvGather: root fields, a required template with parameters, then lists of vod, trailer
 * and keyword entries. The three lists are read the same way, from a code attribute, a name and an
 * index; vod and trailer entries also take epg_string. Each list keeps document order.
 */
package com.lanvezo.epg.parser.impl;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.bean.KeywordViewEntity;
import com.lanvezo.epg.bean.Template;
import com.lanvezo.epg.bean.TemplateParam;
import com.lanvezo.epg.bean.TrailerViewEntity;
import com.lanvezo.epg.bean.TvGather;
import com.lanvezo.epg.bean.VODViewEntity;
import com.lanvezo.epg.parser.IParser;
import com.lanvezo.epg.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class TvGatherParser extends AbstractParser implements IParser {

	@Override
	protected IEntity doParse(Document document, File file) {
		Element root = document.getRootElement();
		TvGather tvGather = new TvGather();
		tvGather.setCode(root.attributeValue("code"));
		tvGather.setName(root.elementText("name"));
		// localPath is cut from the first "bestv" in the parent path; without it, substring
		// throws.
		tvGather.setLocalPath(file.getParent().substring(file.getParent().indexOf("bestv")));
		tvGather.setBgPicPath(root.elementText("image"));
		tvGather.setDescription(root.elementText("desc"));
		// Dates go to DateUtil.getDate as raw text, with no empty check.
		tvGather.setStartTime(DateUtil.getDate(root.elementText("start_time")));
		tvGather.setEndTime(DateUtil.getDate(root.elementText("end_time")));
		// Only the first template is read. A missing template leaves templatePiece null, and the
		// next line throws, failing the parse.
		Element templatePiece = root.element("template");
		Template tvGatherTemplate = new Template();
		tvGatherTemplate.setCode(templatePiece.attributeValue("code"));
		List paramList = new ArrayList();
		Iterator iter = templatePiece.elementIterator("template_param");
		while (iter.hasNext()) {
			Element param = (Element) iter.next();
			TemplateParam templateParam = new TemplateParam();
			templateParam.setCode(param.attributeValue("code"));
			templateParam.setEntityCode(param.elementText("value"));
			templateParam.setEntityType(param.elementText("type"));
			paramList.add(templateParam);
		}
		tvGatherTemplate.setParamList(paramList);
		tvGather.setTemplate(tvGatherTemplate);
		List vodList = new ArrayList();
		Iterator iter1 = root.elementIterator("vod");
		while (iter1.hasNext()) {
			Element vd = (Element) iter1.next();
			VODViewEntity vod = new VODViewEntity();
			vod.setEntityCode(vd.attributeValue("code"));
			vod.setViewName(vd.elementText("name"));
			// An empty index becomes 0, e.g. <index></index> gives 0 and <index>3</index> gives 3.
			// A missing index gives null, which parseInt rejects.
			vod.setIndex("".equals(vd.elementText("index")) ? 0 : Integer.parseInt(vd.elementText("index")));
			vod.setEpgString(vd.elementText("epg_string"));
			vodList.add(vod);
		}
		tvGather.setVodList(vodList);
		List trailerList = new ArrayList();
		Iterator iter2 = root.elementIterator("trailer");
		while (iter2.hasNext()) {
			Element tl = (Element) iter2.next();
			TrailerViewEntity trailer = new TrailerViewEntity();
			trailer.setEntityCode(tl.attributeValue("code"));
			trailer.setViewName(tl.elementText("name"));
			// Trailers use the same empty-index-to-0 rule as vod entries.
			trailer.setIndex("".equals(tl.elementText("index")) ? 0 : Integer.parseInt(tl.elementText("index")));
			trailer.setEpgString(tl.elementText("epg_string"));
			trailerList.add(trailer);
		}
		tvGather.setTrailerList(trailerList);
		List keywordList = new ArrayList();
		Iterator iter3 = root.elementIterator("keyword");
		while (iter3.hasNext()) {
			Element kw = (Element) iter3.next();
			KeywordViewEntity keyword = new KeywordViewEntity();
			keyword.setEntityCode(kw.attributeValue("code"));
			keyword.setViewName(kw.elementText("name"));
			// Keywords use the same index rule but carry no epg_string.
			keyword.setIndex("".equals(kw.elementText("index")) ? 0 : Integer.parseInt(kw.elementText("index")));
			keywordList.add(keyword);
		}
		tvGather.setKeywordList(keywordList);
		return tvGather;
	}

}
