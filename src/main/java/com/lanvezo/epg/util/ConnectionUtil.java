package com.lanvezo.epg.util;

import javax.servlet.ServletRequest;

public class ConnectionUtil {

	/**
	 * The address of the client that sent the request.
	 */
	public static String getIpAddr(ServletRequest request) {
		return request.getRemoteAddr();
	}

	/**
	 * A dotted IPv4 address as one number, e.g. 10.0.0.1 gives 167772161.
	 */
	public static long ipToLong(String ip) {
		String[] parts = ip.split("\\.");
		long result = 0;
		for (int i = 0; i < parts.length; i++) {
			result = result * 256 + Long.parseLong(parts[i]);
		}
		return result;
	}
}
