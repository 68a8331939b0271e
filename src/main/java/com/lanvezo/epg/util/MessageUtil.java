/*
 * Loads an EPG configuration directory into shared servlet state and answers property lookups from
 * it. parseEpgConfigFile decides whether a request triggers a load. doParseConfig then records the
 * config path in the session and loads epg-config.properties into the servlet context under a key
 * built from that path. It copies param.policy and param.refresh into context attributes that
 * steer later reload decisions, and parses group.xml and param.xml into context maps. getMessage
 * reads back through the session's stored path, so a session sees values only after a load has run
 * for it.
 */
package com.lanvezo.epg.util;

import com.lanvezo.epg.common.EpgConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MessageUtil {

	// 表格读取策略一次读取,参数区ENUM
	private static int PARAM_PARSE_POLICY_ATONCE = 1;
	
	//默认的表格读取周期
	private static int PARAM_PARSE_PERIOD = 5;
	
	/**
	 * 从session中获取配置文件的路径，然后从上下文中获取配置文件的解析数据，如果取不到就返回为空
	 * @param session
	 * @param key
	 * @return
	 */
	public static String getMessage(HttpSession session, String key){

		// With no stored path, or a path whose properties were never loaded or were removed, prop
		// is null and the NullPointerException becomes "". A loaded file that lacks the key
		// returns null instead, so callers test for both.
		try {
			String configPath = (String)session.getAttribute(EpgConstant.EPG_EMS_CONFIG);
			Properties prop = (Properties)session.getServletContext().getAttribute("EPG_EMS_CONFIG_" + configPath);
			
			return prop.getProperty(key);
		
		} catch (Exception e) {
				System.out.println(e.getMessage());
				return "";
		}
	}

	/**
	 * 服务器路径下的配置存储到session,并把属性文件加载到上下文中
	 * @param request
	 * @param configPath
	 */
	private static void storeConfigPath(HttpServletRequest request, String configPath) {
		
		HttpSession session = request.getSession();
		
		session.setAttribute(EpgConstant.EPG_EMS_CONFIG, configPath);
		
		ServletContext context = session.getServletContext();

		String propKey = "EPG_EMS_CONFIG_" + configPath;
		
		// The old entry stays readable while the file is loaded and is replaced at once. If
		// loading fails, it is removed, so this path has no properties and getMessage returns ""
		// for it.
		try (InputStream in = context.getResourceAsStream("/" + configPath + "/config/epg-config.properties")) {
			Properties prop = new Properties();
			// FileNotFoundException is an IOException, so a missing resource takes the same catch
			// as a read error.
			if (in == null) {
				throw new FileNotFoundException(configPath + "/config/epg-config.properties");
			}
			prop.load(in);

			context.setAttribute(propKey, prop);

		} catch (IOException e) {
			context.removeAttribute(propKey);
			System.out.println("Properties file load error!");
		}
	}	
	
	/**
	 * 解析group.xml文件到内存中
	 * @param context  servletcontext以便上下文能够获取该数据
	 * @param groupFile
	 */
	private static void parseGroupFile(ServletContext context, File groupFile)
	{
		SAXReader reader = new SAXReader();
        try {
			Document document = reader.read(groupFile);	
	        Element root =document.getRootElement();
	        String version=root.attributeValue("version");
	        Map<String, String> pkMap = new HashMap<String, String>();
	        // Maps each item's text to its param attribute; a repeated text keeps the last item's
	        // param.
	        for(Iterator iter=root.elementIterator("item");iter.hasNext();)
	        {
	        	Element item = (Element)iter.next();
	        	pkMap.put(item.getText(), item.attributeValue("param"));
	        }
	        
	        // Set only after the whole file has parsed, so a parse failure leaves the earlier
	        // version and map in place.
	        context.setAttribute(EpgConstant.BESTV_EPG_VERSION, version);
	        context.setAttribute(EpgConstant.BESTV_EPG_PKMAP, pkMap);
        
        } catch (DocumentException e) {
			System.out.println("Group file parse error!");
		}
	}
	/**
	 * 解析param.xml文件到内存中
	 * @param context
	 * @param paramFile
	 */
	private static void parseParamFile(ServletContext context, File paramFile)
	{
		SAXReader reader = new SAXReader();
		try {
			Document document = reader.read(paramFile);
		
			Element root =document.getRootElement();
			
			Map<String, Map> paramMap = new HashMap<String, Map>();
			
			//一级，group
			Element group;
			// Builds group code → (item param → {type, value}); type or value is null when that
			// child is absent, and a repeated code or param keeps the last one. Each group needs a
			// code attribute and each item a param attribute, because attribute(...) is
			// dereferenced directly.
			for(Iterator iter=root.elementIterator("group");iter.hasNext();)
			{
				group=(Element)iter.next();
				
				//二级，item
				Element item;
				Map<String, Map> itemMap = new HashMap<String, Map>();
				for(Iterator iIter=group.elementIterator("item");iIter.hasNext();)
				{
					item = (Element)iIter.next();
					
					String itemKey = item.attribute("param").getValue();
					//构造细节
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", item.elementText("type"));
					map.put("value", item.elementText("value"));
					
					itemMap.put(itemKey, map);
				}

				String groupKey = group.attribute("code").getValue();
				
				paramMap.put(groupKey, itemMap);
			}
			
			context.setAttribute(EpgConstant.BESTV_EPG_PARAMMAP, paramMap);
		
		} catch (DocumentException e) {
			System.out.println("Param file parse error!");
		}	
	}
	
	/**
	 * 根据config路径解析配置文件
	 * 如果在servletcontext中有设置配置表格读取策略，那么就按照这个策略进行动作；然后决定后续的配置甄别过程
	 * @param request
	 * @param configPath
	 */
	public static void parseEpgConfigFile(HttpServletRequest request, String configPath) {

		//配置表格的读取策略,默认是一次性读取
		int parsePolicy = PARAM_PARSE_POLICY_ATONCE;
		ServletContext servletContext = request.getSession().getServletContext();
		HttpSession session = request.getSession();
		
		// doParseConfig stores this as an Integer from param.policy. Policy 1, the default,
		// reparses every file on every call; any other value switches to periodic reloading.
		if(servletContext.getAttribute("PARSE_PARAM_POLICY")!=null)
			parsePolicy = (Integer)servletContext.getAttribute("PARSE_PARAM_POLICY");
		
		//非一次性读取表格，且用户已读取
		if(parsePolicy != PARAM_PARSE_POLICY_ATONCE && session.getAttribute("STB_CONFIG_LOADED")!=null)
		{
			//一定周期后重新读取配置文件
			long now = System.currentTimeMillis();
			long lastParseTime = 0;
			int parsePeriod = PARAM_PARSE_PERIOD;
			//最近的一次解析时间
			if(servletContext.getAttribute("LAST_CONFIG_PARSE_TIME")!=null)
				lastParseTime = (Long)servletContext.getAttribute("LAST_CONFIG_PARSE_TIME");
			
			//解析周期
			if(servletContext.getAttribute("CONFIG_PARSE_REFRESH_PERIOD")!=null)
				parsePeriod = (Integer)servletContext.getAttribute("CONFIG_PARSE_REFRESH_PERIOD");
			
			// The period is in minutes: the default 5 gives 300000 ms, so a call at 10:00:00 after
			// a reload at 09:54:00 reloads again. LAST_CONFIG_PARSE_TIME is written only here, so
			// the first pass through this branch sees 0 and reloads; it is stamped before parsing,
			// so later calls inside the period skip.
			if((now - lastParseTime)>(parsePeriod * 60 * 1000)){
				servletContext.setAttribute("LAST_CONFIG_PARSE_TIME", now);
				doParseConfig(request, configPath);
			}
			
		}else{
		//一次性读取表格，或用户未读取
			doParseConfig(request, configPath);
		}
	}
	
	/**
	 * storeConfigPath must run first, because the getMessage calls below find properties through
	 * the path it stores. Policy and refresh become context-wide, so one session's load changes
	 * reload behaviour for every session; a non-numeric value makes parseInt throw out of this
	 * method.
	 */
	private static void doParseConfig(HttpServletRequest request, String configPath) 
	{
		HttpSession session = request.getSession();
		
		//保存配置路径并加载属性文件
		storeConfigPath(request, configPath);
			
		ServletContext servletContext = request.getSession().getServletContext();
		
		//设置配置表格读取策略
		if(MessageUtil.getMessage(request.getSession(), "param.policy")!=null && !"".equals(MessageUtil.getMessage(request.getSession(), "param.policy")))
			servletContext.setAttribute("PARSE_PARAM_POLICY", Integer.parseInt(MessageUtil.getMessage(request.getSession(), "param.policy")));
		
		//设置表格读取频度
		if(MessageUtil.getMessage(request.getSession(), "param.refresh")!=null && !"".equals(MessageUtil.getMessage(request.getSession(), "param.refresh")))
			servletContext.setAttribute("CONFIG_PARSE_REFRESH_PERIOD", Integer.parseInt(MessageUtil.getMessage(request.getSession(), "param.refresh")));
		
		//解析过程
		File groupFile = new File(servletContext.getRealPath("/" + configPath + "/config/group.xml"));
		File paramFile = new File(servletContext.getRealPath("/" + configPath + "/config/param.xml"));
		
		// Both parsers print and swallow their errors, so the finished flag and STB_CONFIG_LOADED
		// are set even when a file failed.
		parseGroupFile(servletContext, groupFile);
				
		parseParamFile(servletContext, paramFile);
		
		//load成功
		servletContext.setAttribute("BESTV_EMS_CONFIG_FINISHED", "config finished");
		// Marks this session as loaded, which sends its later calls into the periodic branch of
		// parseEpgConfigFile when the policy is not 1.
		session.setAttribute("STB_CONFIG_LOADED", "1");
		
		System.out.println("epg config reloaded at " + new Date() + "!");
	}
	
	
}
