/*
 * Sends POST requests through a Commons HttpClient. connect creates a post method for the URL,
 * each request overload posts its bytes through one shared helper, and the reply is read from that
 * method as a stream or a string. The client is created once per instance and reused, while the
 * method field holds the current request, so connect must come before any request. release should
 * come only after the reply has been read. I/O errors and any status outside 2xx become the EPG
 * exception.
 */
package com.lanvezo.epg.connection.impl;

import com.lanvezo.epg.connection.IConnection;
import com.lanvezo.epg.exception.BestvEpgException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpClientConnection implements IConnection
{
	private final Log log = LogFactory.getLog(HttpClientConnection.class);

	public HttpClient getClient()
	{
		return client;
	}

	public void setClient(HttpClient client)
	{
		this.client = client;
	}

	public PostMethod getMethod()
	{
		return method;
	}

	public void setMethod(PostMethod method)
	{
		this.method = method;
	}

	private HttpClient client;
	
	private PostMethod method;
	
	public HttpClientConnection()
	{
		client = new HttpClient();
	}

	public void connect(URL url) throws BestvEpgException
	{
		method = new PostMethod(url.toString());
	}

	public void connect(String url) throws BestvEpgException
	{
		method = new PostMethod(url);
	}
	
	/**
	 * Sets the body, disables automatic retries and applies the timeouts, in milliseconds, to the
	 * client's connection manager, so these values also stay in place for later requests on this
	 * instance.
	 */
	private void executeMethod(byte[] out, int connectTimeout, int readTimeout) throws BestvEpgException
	{
		try
		{
			RequestEntity entity = new ByteArrayRequestEntity(out);
			method.setRequestEntity(entity);
			method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(0, false));
			client.getHttpConnectionManager().getParams().setConnectionTimeout(connectTimeout);
			client.getHttpConnectionManager().getParams().setSoTimeout(readTimeout);
			int statusCode = client.executeMethod(method);
			// Success means the status's decimal form starts with 2: 200 or 204 pass, while 302 or
			// 404 throw.
			if (!String.valueOf(statusCode).startsWith("2")){
				// throw exception
				throw new BestvEpgException("Request failed!");
			}
		}catch (UnsupportedEncodingException e){
			if (log.isErrorEnabled()){
				log.error(e.getMessage());
			}
			throw new BestvEpgException();
		}catch (IOException e){
			if (log.isErrorEnabled()){
				log.error(e.getMessage());
			}
			throw new BestvEpgException();
		}
	}

	public InputStream request(byte[] out) throws BestvEpgException
	{
		// Default limits are 500 ms to connect and 1000 ms to read, while the overload below takes
		// caller-supplied limits.
		executeMethod(out, 500, 1000);
		
		try
		{
			// The stream reads from the method's connection, so consume it fully before calling
			// release.
			return method.getResponseBodyAsStream();
		}catch (IOException e){
			if (log.isErrorEnabled()){
				log.error(e.getMessage());
			}
			throw new BestvEpgException();
		}
	}
	
	public InputStream request(byte[] out, int connectTimeout, int readTimeout) throws BestvEpgException
	{
		executeMethod(out, connectTimeout, readTimeout);
		
		try
		{
			return method.getResponseBodyAsStream();
		}catch (IOException e){
			if (log.isErrorEnabled()){
				log.error(e.getMessage());
			}
			throw new BestvEpgException();
		}
	}

	public InputStream request(String out) throws BestvEpgException
	{
		// String bodies are encoded with the platform default charset.
		return request(out.getBytes());
	}
	
	public InputStream request(String out, int connectTimeout, int readTimeout) throws BestvEpgException
	{
		return request(out.getBytes(), connectTimeout, readTimeout);
	}
	
	public String requestStrResult(byte[] out) throws BestvEpgException
	{
		// Uses the same default limits as request and buffers the whole reply as a string.
		executeMethod(out, 500, 1000);
		
		try
		{
			return method.getResponseBodyAsString();
		}catch (IOException e){
			if (log.isErrorEnabled()){
				log.error(e.getMessage());
			}
			throw new BestvEpgException();
		}
	}

	public String requestStrResult(String out) throws BestvEpgException
	{
		return requestStrResult(out.getBytes());
	}

	public void release()
	{
		// Gives the connection back to the client's manager, so call it only after connect and
		// once the reply has been consumed.
		method.releaseConnection();
	}
}
