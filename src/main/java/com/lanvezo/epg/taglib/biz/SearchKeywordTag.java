/*
 * Reads every item element of search.xml in the group's config directory into a list of maps keyed
 * title, code and type, and stores that list in page scope under the attribute name held in
 * keywordList. The path is resolved and the parser configured the same way as for the other config
 * files. Any failure is logged and returns SKIP_BODY without setting the attribute.
 */
package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.common.EpgConstant;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class SearchKeywordTag extends BodyTagSupport {

	private final Log log = LogFactory.getLog(SearchKeywordTag.class);
	
	/** keywordList */
	private String keywordList;
	
	public int doEndTag() throws JspException {
		
		ServletContext context = pageContext.getSession().getServletContext();
		String groupPath = (String) context.getAttribute(EpgConstant.EPG_GROUP_PATH);
		String configPath = context.getRealPath("/" + groupPath + "/" + EpgConstant.EPG_DIR_CONFIG + "/config");
		
		File searchFile = new File(configPath + "/search.xml");
		try (FileInputStream in = new FileInputStream(searchFile)) {
			SAXReader reader = new SAXReader();
			// Disables loading of external general and parameter entities declared in the file.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			InputSource source = new InputSource(in);
			source.setEncoding("utf-8");
			Document document = reader.read(source);
			Element root = document.getRootElement();
			
			// Keeps document order; if there are no item elements an empty list is still
			// published.
			List list = new ArrayList();
			for (Iterator iter = root.elementIterator("item"); iter.hasNext();) {
				Element item = (Element) iter.next();
				Map map = new HashMap();
				// A missing child element yields a null value for that key.
				map.put("title", item.elementText("title"));
				map.put("code", item.elementText("code"));
				map.put("type", item.elementText("type"));
				list.add(map);
			}
			pageContext.setAttribute(keywordList, list);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }
            return SKIP_BODY;
		}

		return EVAL_PAGE;
	}

	/**
	 * keywordList getter
	 * @return keywordList
	 */
	public String getKeywordList() {
		return keywordList;
	}

	 /**
     * keywordList setter
     * @param keywordList string
	 */
	public void setKeywordList(String keywordList) {
		this.keywordList = keywordList;
	}
}
