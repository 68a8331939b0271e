/*
 * Checked exception that the locator and parsers throw, with or without a message.
 */
package com.lanvezo.epg.exception;

public class BestvEpgException extends Exception {
	public BestvEpgException (){
		
	}
	
	public BestvEpgException(String errMsg){
		super(errMsg);
	}
}
