package com.lanvezo.epg.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Date translator, from String to Date.
	 * Defaultly used StartTime and EndTime of EPG data.
	 * It is not thread-safe, so each use holds its lock.
	 */
	public static final DateFormat EPG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Returns null rather than throwing when the text does not match yyyy-MM-dd HH:mm:ss, so
	 * callers must check for null.
	 */
	public static Date getDate(String date) {
		Date epgDate = null;
		try {
			synchronized (EPG_DATE_FORMAT) {
				epgDate = EPG_DATE_FORMAT.parse(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return epgDate;
	}

	/**
	 * @param begin
	 * @param end if it's null, 2008-08-08 is used
	 * @return last time long from begin to end counted by days
	 */
	public static int dateLast(Date begin, Date end) {
		
		if(end == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(2008, 7, 8);
			end = cal.getTime();
		}
		
		long b = begin.getTime();
		long e = end.getTime();
		
		// The division is done on long milliseconds, so the day count is already truncated before
		// rounding: 36 hours (129600000 ms) gives 1.
		long last = Math.round((e - b)/1000/3600/24);
		 
		return (int)last;
	}
	/**
	 * return the vas weather period
	 * @return 01 - period 1,  02 - period 2,  03 - period 3
	 */
	public static String weatherVasPeriod() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		
		// The hour is taken in the default time zone: 0-8 gives "01", 9-20 gives "02" and 21-23
		// gives "03".
		int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		
		if(hourOfDay >=0 && hourOfDay < 9)
			return "01";
		else if(hourOfDay >=9 && hourOfDay < 21)
			return "02";
		else if(hourOfDay >=21 && hourOfDay < 24)
			return "03";
		else 
			return "01";
	}
}
