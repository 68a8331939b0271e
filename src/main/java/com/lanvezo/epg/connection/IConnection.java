/*
 * Contract for a request channel. The caller connects to a URL, posts a byte or string body, reads
 * the reply as a stream or a string, and then releases the channel. The overloads with timeouts
 * take connect and read limits, and every failure surfaces as the checked EPG exception.
 */
package com.lanvezo.epg.connection;

import com.lanvezo.epg.exception.BestvEpgException;

import java.io.InputStream;
import java.net.URL;

public interface IConnection
{
	public void connect(URL url) throws BestvEpgException;
	
	public void connect(String url) throws BestvEpgException;
	
	public InputStream request(byte[] out) throws BestvEpgException;
	
	public InputStream request(byte[] out, int connectTimeout, int readTimeout) throws BestvEpgException;
	
	public InputStream request(String out) throws BestvEpgException;
	
	public InputStream request(String out, int connectTimeout, int readTimeout) throws BestvEpgException;
	
	public String requestStrResult(byte[] out) throws BestvEpgException;
	
	public String requestStrResult(String out) throws BestvEpgException;
	
	public void release();
}
