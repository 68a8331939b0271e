/*
 * Posts requests with the JDK HttpURLConnection. connect opens a connection object for the URL,
 * request writes the body and returns the reply stream, and the string variant drains that stream
 * into memory. Each connect replaces the connection field, and a connection serves a single
 * request, so connect must come before each request. I/O, protocol and URL errors are logged and
 * rethrown as the EPG exception carrying the cause's message.
 */
package com.lanvezo.epg.connection.impl;

import com.lanvezo.epg.connection.IConnection;
import com.lanvezo.epg.exception.BestvEpgException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SocketConnection implements IConnection
{
	private final Log log = LogFactory.getLog(SocketConnection.class);
	
	private HttpURLConnection connection;
	
	public HttpURLConnection getConnection()
	{
		return connection;
	}

	public void setConnection(HttpURLConnection connection)
	{
		this.connection = connection;
	}

	public void connect(URL url) throws BestvEpgException
	{
		try
		{
			this.connection = (HttpURLConnection)url.openConnection();
			// These system properties set JVM-wide default timeouts of 1000 ms for the JDK HTTP
			// handler, and they apply to every such connection in the process, not only this one.
			System.setProperty("sun.net.client.defaultConnectTimeout", "1000");
			System.setProperty("sun.net.client.defaultReadTimeout", "1000");
		}catch (IOException e){
			if (log.isErrorEnabled()){
				log.error("Connection error!");
			}
			
			throw new BestvEpgException(e.getMessage());
		}
	}
	
	public void connect(String url) throws BestvEpgException
	{
		try
		{
			this.connect(new URL(url));
		}catch (MalformedURLException e){
			if (log.isErrorEnabled()){
				log.error("Malformed url!");
			}
			
			throw new BestvEpgException(e.getMessage());
		}
	}

	public InputStream request(byte[] out) throws BestvEpgException
	{
		try
		{
			// Output must be enabled and the method set before getOutputStream opens the
			// connection, because changing the method after that throws a ProtocolException.
			// Closing the stream completes the body.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			OutputStream os =connection.getOutputStream();
			os.write(out);
			os.flush();
			os.close();
			
			// Getting the input stream reads the status line, and an error status such as 404
			// surfaces as an IOException here.
			return connection.getInputStream();
		}catch (ProtocolException e){
			if (log.isErrorEnabled()){
				log.error("Request protocol error!");
			}
			
			throw new BestvEpgException(e.getMessage());
		}catch (IOException e){
			if (log.isErrorEnabled()){
				log.error("Connection io exception!");
			}
			
			throw new BestvEpgException(e.getMessage());
		}
	}
	
	public InputStream request(byte[] out, int connectTimeout, int readTimeout) throws BestvEpgException
	{
		// Timeouts are in milliseconds and apply to this connection only.
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		// Timeouts set on this connection take precedence over the JVM-wide defaults set in
		// connect.
		return request(out);
	}
	
	public InputStream request(String out) throws BestvEpgException
	{
		return request(out.getBytes());
	}
	
	public InputStream request(String out, int connectTimeout, int readTimeout) throws BestvEpgException
	{
		return request(out.getBytes(), connectTimeout, readTimeout);
	}
	
	public String requestStrResult(byte[] out) throws BestvEpgException
	{
		// Any failure while sending has already been wrapped by request, so only read errors are
		// caught below.
		InputStream is = request(out);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int length = -1;
		try
		{
			
			// Reads in 1024-byte chunks and decodes the whole reply once with the platform
			// default charset, so no character is split between chunks.
			while ((length = is.read(data)) != -1){
				reply.write(data, 0, length);
			}
		}catch (IOException e){
			if (log.isErrorEnabled()){
				log.error("Request io exception!");
			}
			
			throw new BestvEpgException(e.getMessage());
		}
		
		// An empty reply yields an empty string.
		return reply.toString();
	}

	public String requestStrResult(String out) throws BestvEpgException
	{
		return requestStrResult(out.getBytes());
	}

	public void release()
	{
		// Disconnecting may close the underlying socket, so read the reply before calling it.
		connection.disconnect();
	}
	
	/**
	 * Manual entry point that posts a sample XML request to the URL given as the first argument,
	 * or to the default ad server when there is none, and prints the reply.
	 */
	public static void main(String[] args)
	{
		IConnection connection = new SocketConnection();
		try
		{
			// connect only creates the connection object, and nothing is sent until
			// requestStrResult runs.
			connection.connect(args.length > 0 ? args[0] : "http://203.0.113.10:8080/IPTVADMS_LAMS/ma71.do");
			String result = connection.requestStrResult("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<AdRequest>\n<UserID>0101003</UserID>\n<CityCode>SHA</CityCode>\n<AreaCode/>\n<PlatformCode>ZTE</PlatformCode>\n<UserGroupId>0</UserGroupId>\n<STBIP>172.24.20.49</STBIP>\n<AdPosition>\n<AdType>1</AdType>\n<AdPositionId>01001000</AdPositionId>\n<PgType/>\n<PgPayMode>2</PgPayMode>\n<ChannelName/>\n<EPGCategoryPath>\u9422\u975b\u5956/\u5a13\ue21a\u5f74</EPGCategoryPath>\n</AdPosition>\n</AdRequest>");
			System.out.println(result);
		}catch (BestvEpgException e){
			e.printStackTrace();
		}
	}
}
