/*
 * Converts between the ad protocol's XML and the bean classes. constructAdRequest builds the
 * request string by appending elements by hand: the user fields first, then one AdPosition element
 * per position in iteration order. constructAdResponse parses the reply with dom4j into an
 * AdResponse that holds one Ad per Ad element. The class keeps no state; AdTag creates a new
 * instance for each tag call and uses it for the request first and the reply second.
 */
package com.lanvezo.epg.ad.data;

import com.lanvezo.epg.ad.bean.Ad;
import com.lanvezo.epg.ad.bean.AdPosition;
import com.lanvezo.epg.ad.bean.AdRequest;
import com.lanvezo.epg.ad.bean.AdResponse;
import com.lanvezo.epg.exception.BestvEpgException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p>title:AdDataOperator</p>
 *
 */
public class AdDataOperator {

	/**
	 * 将AdRequest对象转换为xml形式的字符串
	 * 
	 * @param adRequest
	 */
	public String constructAdRequest(AdRequest adRequest) {
		return constructRequest(adRequest);
	}
	
	/**
	 * 构造AdRequest请求xml
	 * 
	 * @param adRequest
	 */
	private String constructRequest(AdRequest adRequest) {
		
		// The declaration names gb2312, but this method returns a String and produces no bytes, so
		// the declared encoding holds only if whoever encodes the string uses it.
		StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
        sb.append("<AdRequest>");
        
        // Text values go in with &, < and > escaped. A null getter value appends the text
        // null. AdTag.prepareRequest replaces nulls with "" for all but Version, UserID and
        // CityCode.
        sb.append("<Version>").append(escape(adRequest.getVersion())).append("</Version>");
        sb.append("<UserID>").append(escape(adRequest.getUserId())).append("</UserID>");
        sb.append("<CityCode>").append(escape(adRequest.getCityCode())).append("</CityCode>");
        sb.append("<AreaCode>").append(escape(adRequest.getAreaCode())).append("</AreaCode>");
        sb.append("<PlatformCode>").append(escape(adRequest.getPlatformCode())).append("</PlatformCode>");
        sb.append("<STBIP>").append(escape(adRequest.getStbIp())).append("</STBIP>");
        sb.append("<UserGroupId>").append(escape(adRequest.getUserGroupId())).append("</UserGroupId>");
        
        // A null collection throws here. An empty one yields a request with only the user
        // elements.
        Iterator iter = adRequest.getAdPositions().iterator();
        while(iter.hasNext()) {
            AdPosition adPosition = (AdPosition)iter.next();
            sb.append("<AdPosition>");
            
            sb.append("<AdType>").append(adPosition.getAdType()).append("</AdType>");
            sb.append("<AdPositionId>").append(escape(adPosition.getAdPositionId())).append("</AdPositionId>");
            sb.append("<PgType>").append(escape(adPosition.getPgType())).append("</PgType>");
            sb.append("<PgPayMode>").append(adPosition.getPgPayMode()).append("</PgPayMode>");
            sb.append("<ChannelName>").append(escape(adPosition.getChannelName())).append("</ChannelName>");
            sb.append("<STime>").append(escape(adPosition.getSTime())).append("</STime>");
            sb.append("<EPGCategoryPath>").append(escape(adPosition.getEpgCategoryPath())).append("</EPGCategoryPath>");
            sb.append("<ProgramName>").append(escape(adPosition.getProgramName())).append("</ProgramName>");
            sb.append("<MediaCode>").append(escape(adPosition.getMediaCode())).append("</MediaCode>");
            
            sb.append("</AdPosition>");
        }
       
        sb.append("</AdRequest>");
        
		return sb.toString();
	}
	
	/**
	 * Replaces & first so that the & inside the later &lt; and &gt; is not escaped again: "a<b &
	 * c" becomes "a&lt;b &amp; c". Quotes are left alone, which is enough because only element
	 * text is written and no attributes.
	 */
	private static String escape(String value) {
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	
	/**
	 * 从输入流中构造AdResponse对象
	 * 
	 * @param response 输入流
	 * @return	AdResponse对象
	 * @throws BestvEpgException
	 */
	public AdResponse constructAdResponse(InputStream response) throws BestvEpgException {
		
		AdResponse adResponse = new AdResponse() ;
		SAXReader reader = new SAXReader();
		
		try {
			//不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The stream is parsed here but not closed; AdTag closes it in its finally block.
			Document document = reader.read(response);
			// The root element's name is not checked. Result must be present and numeric: a
			// missing child gives null, and Integer.parseInt(null) throws, which fails the whole
			// parse.
			Element root = document.getRootElement();
			//Result
			adResponse.setResult(Integer.parseInt(root.elementText("Result")));
			
			List adList = new ArrayList() ;
			Element adEle = null ;
			// Only direct children of the root named Ad are read, in document order. With none,
			// ads is set to an empty list, not null.
			Iterator iter = root.elementIterator("Ad") ;
			while(iter.hasNext()) {
				adEle = (Element)iter.next() ;
				Ad ad = new Ad() ;
				ad.setAdPositionId(adEle.elementText("AdPositionId"));
				// Names are matched case-sensitively exactly as written: mediaCode, mediaURL,
				// searchName and clickURL start lower-case, while AdPositionId and AdResult start
				// upper-case. A missing string element leaves its field null.
				ad.setMediaCode(adEle.elementText("mediaCode"));
				ad.setMediaURL(adEle.elementText("mediaURL"));
				ad.setSearchName(adEle.elementText("searchName"));
				// For a missing or empty element the value is 0. Any other text must parse as an int,
				// or the whole response fails.
				ad.setMediaType(adEle.elementText("mediaType")==null||adEle.elementText("mediaType").equals("")?0:Integer.parseInt(adEle.elementText("mediaType")));
				ad.setWidth(adEle.elementText("width")==null||adEle.elementText("width").equals("")?0:Integer.parseInt(adEle.elementText("width")));
				ad.setHeight(adEle.elementText("height")==null||adEle.elementText("height").equals("")?0:Integer.parseInt(adEle.elementText("height")));
				ad.setClickUrl(adEle.elementText("clickURL"));
				// Unlike the numeric fields above, a missing or empty AdResult becomes 1.
				ad.setAdResult(adEle.elementText("AdResult")==null||adEle.elementText("AdResult").equals("")?1:Integer.parseInt(adEle.elementText("AdResult")));
				adList.add(ad);
			}
			
			adResponse.setAds(adList);

			return adResponse ;
			
		} catch(Exception e) {
			// Any failure, whether from parsing, a bad number or an unsupported parser feature, is
			// rethrown carrying only the original message, so the original type and stack trace
			// are lost.
			throw new BestvEpgException(e.getMessage());
		}
	}
	
	
}
