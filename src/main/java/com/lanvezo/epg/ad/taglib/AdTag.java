/*
 * JSP tag that, when its end tag runs, asks an ad server for ads and stores the parsed reply as a
 * page attribute. doEndTag copies the tag attributes into an AdRequest through prepareRequest. It
 * then sends the XML from AdDataOperator to lamsUrl, or to the ad.lams.url setting, and puts the
 * parsed AdResponse under resReference. Settings read from the session through MessageUtil can
 * override the timeouts, print the request and reply, and turn on visLog. visLog sends one log
 * request per returned ad over the same connection. Errors after prepareRequest are printed, and
 * the rest of the page is still evaluated.
 */
package com.lanvezo.epg.ad.taglib;

import com.lanvezo.epg.ad.bean.Ad;
import com.lanvezo.epg.ad.bean.AdPosition;
import com.lanvezo.epg.ad.bean.AdRequest;
import com.lanvezo.epg.ad.bean.AdResponse;
import com.lanvezo.epg.ad.data.AdDataOperator;
import com.lanvezo.epg.connection.IConnection;
import com.lanvezo.epg.connection.impl.HttpClientConnection;
import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.util.ConnectionUtil;
import com.lanvezo.epg.util.MessageUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>title:AdTag</p>
 *
 */
public class AdTag extends BodyTagSupport {
	
	/**
	 * Only visLog uses this logger, for an encoding error; the other diagnostics go to standard
	 * output.
	 */
	private final Log log = LogFactory.getLog(AdTag.class);

	//connect timeout 默认是500ms；read timeout 默认是1000ms。
	private static final int CONNECT_TIMEOUT = 500;
	private static final int READ_TIMEOUT = 1000;
	
	private String version; //协议版本
    private String userId; //用户的ID
    private String cityCode; //用户所属地市代码
    private String areaCode; //用户所属区域代码
    private String platformCode; //下发消息的platform
    private String stbIp; //机顶盒的IP地址
    private String userGroupId; //机顶盒分组
    
    /**
     * When not null, this replaces the ad.lams.url setting as the address the request is sent to;
     * an empty string is still used.
     */
    private String lamsUrl;
    
    /**
     * Each element must be a Map, keyed by the names prepareRequest reads, with String values.
     */
    private Collection adPositions;
    
    //返回值 
    private String resReference;
	
	/**
	 * Failures inside the try are only printed, and EVAL_PAGE is still returned. If the failure
	 * comes before setAttribute, nothing is stored under resReference.
	 */
	public int doEndTag() throws JspException{
		AdRequest adRequest = new AdRequest();
		// This runs before the try. A null adPositions, a non-Map element, a non-String value or a
		// missing or non-numeric AdType therefore throws out of doEndTag instead of being printed.
		prepareRequest(adRequest);
		IConnection connection = new HttpClientConnection();
		
		AdDataOperator operator = new AdDataOperator();
		InputStream res = null;
		InputStream is = null;
		try {
			String connectionUrl = lamsUrl==null?getConnectionUrl():lamsUrl;
			connection.connect(connectionUrl);
			String request = operator.constructAdRequest(adRequest);
            // Each setting overrides its default only when present and non-empty; for example,
            // ad.read.timeout "3000" gives readTimeout 3000. A non-numeric value throws
            // NumberFormatException, which the catch prints, so no request is sent.
            int connectTimeout = CONNECT_TIMEOUT, readTimeout = READ_TIMEOUT;

            if((MessageUtil.getMessage(pageContext.getSession(),
            "ad.connect.timeout") != null) && !"".equals(MessageUtil.getMessage(pageContext.getSession(),
            "ad.connect.timeout"))) {
              connectTimeout = Integer.parseInt(MessageUtil.getMessage(pageContext.getSession(),
              		"ad.connect.timeout"));
            }
            
            if((MessageUtil.getMessage(pageContext.getSession(),
            "ad.read.timeout") != null) && !"".equals(MessageUtil.getMessage(pageContext.getSession(),
            "ad.read.timeout"))) {
              readTimeout = Integer.parseInt(MessageUtil.getMessage(pageContext.getSession(),
              		"ad.read.timeout"));
            }
            
			res = connection.request(request, connectTimeout, readTimeout);
			AdResponse adResponse = operator.constructAdResponse(res);
			// The attribute is set in page scope, so only this page sees it. Under the JSP API a
			// null resReference throws here, and the catch prints it.
			pageContext.setAttribute(resReference, adResponse);
			
			// Only the exact value "on" enables this. The printed reply comes from a second
			// request with the same body, read with the platform default charset, because the
			// parse has already read res. It is a separate reply from the one that was stored.
			if(MessageUtil.getMessage(pageContext.getSession(), "ad.log") != null && "on".equals(MessageUtil.getMessage(pageContext.getSession(), "ad.log"))) {
				System.out.println("------------------ad request xml-------------------\n");
				System.out.println(request);
				System.out.println("\n");
				System.out.println("------------------ad response xml-------------------\n");
				
				is = connection.request(request, connectTimeout, readTimeout);
				BufferedReader ri = new BufferedReader(new InputStreamReader(is));
				StringBuffer adSb = new StringBuffer();
				String line = null ;
				while((line = ri.readLine())!=null)
				{
					adSb.append(line).append("\n");
				}
				System.out.println(adSb.toString());
			}
			
			//视图日志
			if(MessageUtil.getMessage(pageContext.getSession(), "vis_log_switch") != null && "on".equals(MessageUtil.getMessage(pageContext.getSession(), "vis_log_switch"))) {
				// This runs after the attribute is set, so a failing log request is printed by the
				// catch but leaves the stored response in place.
				visLog(adRequest, adResponse, connection, connectTimeout, readTimeout);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		  // Exceptions from closing, including a close on a null stream, are ignored, and the
		  // connection is released after them.
		  try{
		    res.close() ;
		    is.close() ;
		  } catch(Exception e) {
		    
		  }
			connection.release();
		}
		
		return EVAL_PAGE;
	}
	
	/**
	 * Skips logging when the host setting is missing or empty. Each call to connect re-targets the
	 * shared connection, and each request sends an empty body. An exception ends the loop, so
	 * later ads go unlogged, and it reaches doEndTag's catch.
	 */
	private void visLog(AdRequest adRequest, AdResponse adResponse, IConnection connection, int connectTimeout, int readTimeout) throws BestvEpgException {
		String ip = MessageUtil.getMessage(pageContext.getSession(), "ad_view_vis_log");
		if(ip == null || "".equals(ip)) {
			return ;
		}
		// getAds is not null here, because constructAdResponse sets a list before it returns.
		Iterator it = adResponse.getAds().iterator();
		while(it.hasNext()) {
			Ad ad = (Ad) it.next();
			StringBuffer param = new StringBuffer();
			//用户名
			param.append("?u=").append(adRequest.getUserId());
			//机顶盒类型
			param.append("&v=").append("HW");
			//广告位id
			param.append("&a=").append(ad.getAdPositionId());
			//媒体code，媒体code和媒体地址只能二选一，当媒体code不存在时表示使用的是媒体地址
			if(ad.getMediaCode() != null && !"".equals(ad.getMediaCode())) {
				//播放的媒体code
				param.append("&p=").append(ad.getMediaCode());
			} else if(ad.getMediaURL() != null && !"".equals(ad.getMediaURL())) {
				try {
					//媒体地址
					param.append("&p=").append(URLEncoder.encode(ad.getMediaURL(), "utf-8"));
				} catch(UnsupportedEncodingException e) {
					if(log.isErrorEnabled()) {
						log.error(e.getMessage());
					}
				}
			}
			//机顶盒ip
			String userIp = ConnectionUtil.getIpAddr(pageContext.getRequest());
			// Uses the address of the incoming HTTP request through ConnectionUtil, not the stbIp
			// attribute. The t value below is in whole seconds: 1234567 ms gives 1234.
			param.append("&i=").append(ConnectionUtil.ipToLong(userIp));
			//epoch时间戳（秒）
			param.append("&t=").append(System.currentTimeMillis()/1000L);
			
			String url = "http://"+ip+"/log/a"+param.toString();
			connection.connect(url);
			connection.request(new byte[0], connectTimeout, readTimeout);
		}
	}
	
	
	/**
	 * A null or empty setting is passed to connect unchanged.
	 */
	private String getConnectionUrl() {
		return MessageUtil.getMessage(pageContext.getSession(), "ad.lams.url");
	}
	
	/**
	 * 
	 * @param adRequest
	 */
	private void prepareRequest(AdRequest adRequest) {

		adRequest.setVersion(version); 
		adRequest.setUserId(userId);
		adRequest.setCityCode(cityCode);
		adRequest.setAreaCode(areaCode==null?"":areaCode);
		adRequest.setPlatformCode(platformCode==null?"":platformCode);
		adRequest.setStbIp(stbIp==null?"":stbIp);
		adRequest.setUserGroupId(userGroupId==null?"":userGroupId);
		
		List adPositionList = new ArrayList();
		// Builds one AdPosition per map in the collection's iteration order, which becomes the
		// order of the AdPosition elements in the request.
		Iterator iter = adPositions.iterator();
		while(iter.hasNext()){
			Map map = (Map)iter.next();
			
			AdPosition position = new AdPosition();
			position.setAdPositionId((String)map.get("AdPositionId"));
			// AdType has no default, so a missing value throws NumberFormatException. PgPayMode
			// below becomes 0 when absent, but an empty string still throws.
			position.setAdType(Integer.parseInt((String)map.get("AdType")));
			position.setChannelName(map.get("ChannelName")==null?"":(String)map.get("ChannelName"));
			position.setSTime(map.get("STime")==null?"":(String)map.get("STime"));
			position.setEpgCategoryPath(map.get("EPGCategoryPath")==null?"":(String)map.get("EPGCategoryPath"));
			position.setMediaCode(map.get("MediaCode")==null?"":(String)map.get("MediaCode"));
			position.setPgPayMode(map.get("PgPayMode")==null?0:Integer.parseInt((String)map.get("PgPayMode")));
			position.setPgType(map.get("PgType")==null?"":(String)map.get("PgType"));
			position.setProgramName(map.get("ProgramName")==null?"":(String)map.get("ProgramName"));
			
			adPositionList.add(position);
		}
		
		adRequest.setAdPositions(adPositionList);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPlatformCode() {
		return platformCode;
	}

	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}


	public String getStbIp() {
		return stbIp;
	}

	public void setStbIp(String stbIp) {
		this.stbIp = stbIp;
	}

	public String getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String getLamsUrl() {
		return lamsUrl;
	}

	public void setLamsUrl(String lamsUrl) {
		this.lamsUrl = lamsUrl;
	}

	public Collection getAdPositions() {
		return adPositions;
	}

	public void setAdPositions(Collection adPositions) {
		this.adPositions = adPositions;
	}
	public String getResReference() {
		return resReference;
	}
	public void setResReference(String resReference) {
		this.resReference = resReference;
	}
	

}
