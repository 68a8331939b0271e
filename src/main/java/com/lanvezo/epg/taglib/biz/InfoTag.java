/*
 * Reads info.xml from the current group's config directory and publishes its title and description
 * text as a map in page scope, under the attribute name held in infoMap. The directory comes from
 * the group path stored in the servlet context, resolved to a filesystem path through the context.
 * On success the tag returns EVAL_PAGE; any failure is logged and the tag returns SKIP_BODY
 * without setting the attribute.
 */
package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.common.EpgConstant;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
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

/**
 * InfoTag: reads title and description from info.xml.
 */

public class InfoTag extends BodyTagSupport {
    private final Log log = LogFactory.getLog(InfoTag.class);

    /** infoMap */
    private String infoMap;

    /**
     * Do end tag.
     *
     * @return the int
     *
     * @throws JspException  jsp exception
     */
    @SuppressWarnings("unchecked")
    public int doEndTag() throws JspException {
        ServletContext context = pageContext.getSession().getServletContext();
        String groupPath = (String) context.getAttribute(EpgConstant.EPG_GROUP_PATH);
        // For a group path "g" this resolves "/g/" plus the config directory constant plus
        // "/config" to a real filesystem path.
        String configPath = context.getRealPath("/" + groupPath + "/"
                + EpgConstant.EPG_DIR_CONFIG + "/config");

        File infoFile = new File(configPath + "/info.xml");
        try (FileInputStream in = new FileInputStream(infoFile)) {
            SAXReader reader = new SAXReader();
            // These two SAX features stop the parser from loading external entities that the file
            // declares.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputSource source = new InputSource(in);
            // The byte stream is decoded as UTF-8.
            source.setEncoding("utf-8");
            Document document = reader.read(source);
            Element root = document.getRootElement();           
           
            // elementText gives null when the child element is absent, so either key may map to
            // null.
            Map map = new HashMap();
            map.put("title", root.elementText("title"));    
            map.put("description", root.elementText("description"));

            pageContext.setAttribute(infoMap, map);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }

            return SKIP_BODY;
        }

        return EVAL_PAGE;
    }

    /**
     * infoMap getter
     * @return infoMap
	 */
	public String getInfoMap() {
		return infoMap;
	}

	 /**
     * infoMap setter
     * @param infoMap string
	 */
	public void setInfoMap(String infoMap) {
		this.infoMap = infoMap;
	}
}
