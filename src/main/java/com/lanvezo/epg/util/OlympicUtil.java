/*
 * Makes single HTTP GET calls with Commons HttpClient: getMedal returns the response body, and
 * isWeatherAccessable reports only whether the server answered 200. Each call builds its own
 * client with no retries, a 500 ms connect timeout and a 1000 ms read timeout. It releases the
 * connection in finally.
 */
package com.lanvezo.epg.util;

import java.io.IOException;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class OlympicUtil {
	
	
	/** 
	 * 获取奥运奖牌结果 
	 */  
	public static String getMedal(String medalurlStr){
		
		if(medalurlStr == null || "".equals(medalurlStr)) return "";
		
		HttpClient client = new HttpClient();
		
		HttpMethod method = new GetMethod(medalurlStr);

		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(0, false));

		client.getHttpConnectionManager().getParams().setConnectionTimeout(500);
		client.getHttpConnectionManager().getParams().setSoTimeout(1000);
		
		try {
			// Execute the method.
			int statusCode = client.executeMethod(method);

			// A non-200 status is only logged; the body, such as an error page, is still returned.
			if (statusCode != HttpStatus.SC_OK) {
				System.err.println("Method failed: " + method.getStatusLine());
			}

			// The body is read here, before finally releases the connection.
			return method.getResponseBodyAsString();

		} catch (IOException e) {
			System.out.println(e.getMessage());
			return "";
			
		} finally {
			method.releaseConnection();
		}

	}
	public static boolean isWeatherAccessable(String weatherUrl){
		
		if(weatherUrl == null || "".equals(weatherUrl)) return false;
		
		HttpClient client = new HttpClient();
		
		HttpMethod method = new GetMethod(weatherUrl);

		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(0, false));

		client.getHttpConnectionManager().getParams().setConnectionTimeout(500);
		client.getHttpConnectionManager().getParams().setSoTimeout(1000);
		
		try {
			// Execute the method.
			int statusCode = client.executeMethod(method);

			// Only a 200 counts as reachable; any other status, or an IOException, gives false.
			if (statusCode != HttpStatus.SC_OK) {
				System.err.println("Method failed: " + method.getStatusLine());
			}else{
				return true;
			}

		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;

		} finally {
			method.releaseConnection();
		}
		
		return false;
	}
}
