/*
 * Reads multi-video.xml from the group's config directory and builds one absolutely positioned,
 * clickable div per item of the currently active period. The channel_code text goes to page
 * attribute TRAILER_CHANNEL and the generated markup to MULTI_VIDEO_DIV. getCurrentPeriod chooses
 * the period by comparing each start_time with the current clock. Any failure is logged and the
 * tag returns SKIP_BODY.
 */
package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.common.EpgConstant;
import com.lanvezo.epg.util.DateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class MultiVideoTag extends BodyTagSupport {
    
    private final Log log = LogFactory.getLog(MultiVideoTag.class);
    
    /**
     * Subtracted from each item's left coordinate, as topOffset is from the top, to shift the
     * overlay; the default 0 keeps the file's coordinates.
     */
    private int leftOffset = 0;
    
    private int topOffset = 0;
    
    public int getLeftOffset() {
		return leftOffset;
	}

	public void setLeftOffset(int leftOffset) {
		this.leftOffset = leftOffset;
	}

	public int getTopOffset() {
		return topOffset;
	}

	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}

	@SuppressWarnings("unchecked")
	public int doEndTag() throws JspException {
        ServletContext context = pageContext.getSession().getServletContext();
        String groupPath = (String) context.getAttribute(EpgConstant.EPG_GROUP_PATH);
        String configPath = context.getRealPath("/" + groupPath + "/" + EpgConstant.EPG_DIR_CONFIG + "/config");
        
        File multiVideoFile = new File(configPath + "/multi-video.xml");
        try (FileInputStream in = new FileInputStream(multiVideoFile)) {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            InputSource source = new InputSource(in);
            source.setEncoding("utf-8");
            Document document = reader.read(source);
            Element root = document.getRootElement();
            String channelMediacode = root.elementText("channel_code");
            // This is set before the period lookup, so it stays set even if a later step fails.
            pageContext.setAttribute("TRAILER_CHANNEL", channelMediacode);
            Element currentPeriod = getCurrentPeriod(root);
            // Counts items from 0 in document order; it forms the anchor id multiVideoN and the
            // value parameter sent to dispatcher.jsp.
            int itemIndex = 0;
            
            StringBuffer sb = new StringBuffer();           
            for (Iterator iter = currentPeriod.elementIterator("item"); iter.hasNext();) {
				Element item = (Element) iter.next();
				String linkType = item.elementText("link_type");
				String linkPos = item.elementText("link_pos");
				// link_pos is "left,top,right,bottom"
				String[] posArray = linkPos.split(",");
				// For link_pos "100,50,300,150" with offsets 10 and 20 this gives left 90px, top
				// 30px, width 200px and height 100px; offsets change only position, never size.
				sb.append("<div style=\"position:absolute;left:").append((Integer.parseInt(posArray[0]) - leftOffset)).append("px;");
				sb.append("top:").append((Integer.parseInt(posArray[1]) - topOffset)).append("px;");
				sb.append("width:").append((Integer.parseInt(posArray[2]) - Integer.parseInt(posArray[0]))).append("px;");
				sb.append("height:").append((Integer.parseInt(posArray[3]) - Integer.parseInt(posArray[1]))).append("px;");				
				sb.append("\">");
				
				// The click sends the top window to SaveCurrFocus.jsp with this anchor's id and a
				// dispatcher URL carrying the index and the item's link_type.
				sb.append("<a id=\"multiVideo").append(itemIndex).append("\" href=\"#\" onclick=\"top.location.href='");
				sb.append("SaveCurrFocus.jsp?currFoucs=multiVideo").append(itemIndex).append("&url=");
				sb.append("dispatcher.jsp?type=multi&value=").append(itemIndex).append("&videoType=").append(linkType);
				sb.append("'\">");
				
				// The image takes the div's exact width and height so the whole region is
				// clickable.
				sb.append("<img src=\"images/dot.gif\" width=\"").append((Integer.parseInt(posArray[2]) - Integer.parseInt(posArray[0])));
				sb.append("\" height=\"").append((Integer.parseInt(posArray[3]) - Integer.parseInt(posArray[1])));
				sb.append("\" border=\"0\"/>");
				
				sb.append("</a>");
				sb.append("</div>");
                itemIndex++;
            }
            
            // Empty string when the current period has no item elements.
            pageContext.setAttribute("MULTI_VIDEO_DIV", sb.toString());
            
        } catch(Exception e) {
        	if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }
            return SKIP_BODY;
        }
		
		return EVAL_PAGE;
	}
	
	// Returns the last period whose start time is not in the future.
	private Element getCurrentPeriod(Element root) {	
		List periodList = root.elements("period");
		Element thisPeriod = null;
        // Assumes periods are listed in ascending start time, since the scan stops at the first
        // future one. With starts 08:00, 12:00, 18:00 and now 13:00 it returns the 12:00 period;
        // it returns null when there are no periods or the first is still in the future.
        for (int i = 0; i < periodList.size(); i++) {
            Element period = (Element) periodList.get(i);
            String periodTimeStr = period.elementText("start_time");
            Date periodTime = DateUtil.getDate(periodTimeStr);
            // A start time exactly equal to now counts as current, because only a positive
            // difference stops the scan.
            if ((periodTime.getTime() - System.currentTimeMillis()) > 0) {
                return thisPeriod;
            }          
            thisPeriod = period;
        }
		return thisPeriod;
	}
    
}
