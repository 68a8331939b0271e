/*
 * Returns the link_value of one channel item from multi-video.xml, taken from whichever schedule
 * period is in force now. The file's directory comes from the EPG_GROUP_PATH context attribute.
 * The file is reread and parsed as UTF-8 on each call, and getCurrentPeriod picks the period
 * before the index is applied.
 */
package com.lanvezo.epg.util;

import com.lanvezo.epg.common.EpgConstant;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class MultiVideoUtil {
	
	private static final Log log = LogFactory.getLog(MultiVideoUtil.class);
	
	public static String getMultiVideoCode(HttpSession session, String strIndex){
		
		ServletContext context = session.getServletContext();
		//multi-video.xml bestv配置表
		String groupPath = (String)context.getAttribute(EpgConstant.EPG_GROUP_PATH);
		String configPath = context.getRealPath("/" + groupPath + "/" + EpgConstant.EPG_DIR_CONFIG+ "/config" );
		
		//解析信息文件
		File multiVideoFile = new File(configPath + "/multi-video.xml");
		try (FileInputStream in = new FileInputStream(multiVideoFile)) {
	        SAXReader reader = new SAXReader();
	        InputSource source = new InputSource(in);
	        source.setEncoding("utf-8");
	        Document document = reader.read(source);	
			Element root = document.getRootElement();
			
			//当前配置时段
			Element currentPeriod = getCurrentPeriod(root);
			List channelItemList = currentPeriod.elements("item");

			int index = Integer.parseInt(strIndex);
			if(index<0 || channelItemList.size() <= index)
				return "";
			
			Element channelItem = (Element) channelItemList.get(index);
			
			return channelItem.elementText("link_value");				

		} catch (Exception e) {
			// Any failure ends here and returns "": an unreadable file, a non-numeric index, an
			// unparseable start_time or no current period.
			if(log.isErrorEnabled())
				log.error(e.getMessage());
			return "";
		}
		
	}
	
	/**
	 * 获取当前系统所处的多频道入口配置时段
	 * 当前时段： 当前时间在下一配置时段起始时间前即可
	 * @param root config root
	 * @return 
	 */
	private static Element getCurrentPeriod(Element root) {
		// Expects periods in ascending start_time order, formatted yyyy-MM-dd HH:mm:ss. With
		// starts at 08:00, 12:00 and 20:00 and now 13:00, the loop keeps 12:00 and returns it on
		// reaching 20:00. If the first start is still ahead, or there are no periods, it returns
		// null.
		List periodList = root.elements("period");
		
		Element thisPeriod = null;
		for(int i=0; i<periodList.size(); i++){
			Element period = (Element)periodList.get(i);
		
			String periodTimeStr = period.elementText("start_time");
			Date periodTime = DateUtil.getDate(periodTimeStr);
			
			if((periodTime.getTime() - System.currentTimeMillis()) > 0)
				return thisPeriod;
			else
				thisPeriod = period;
		}
		
		return thisPeriod;
	}
	
}
