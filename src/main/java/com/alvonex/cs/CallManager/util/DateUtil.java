/*
 * Converts between XMLGregorianCalendar, Calendar, Date and strings, and formats times for display
 * in the default locale as HH:mm:ss, HH:mm or dd-MM-yyyy HH:mm:ss. Each method builds its own
 * SimpleDateFormat or DatatypeFactory per call, so calls share no state. Several overloads chain
 * into one another: the toDisplayTimeFormat overloads for an XMLGregorianCalendar, a Date or an
 * hour and minute all end in the Calendar overload, and timeToString reuses calendarToTime.
 * Methods that check for null return null for null input, and a factory or parse failure prints
 * the stack trace and returns null.
 */
package com.alvonex.cs.CallManager.util;

import general.PrintLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Util class for date and time handling
 * 
 * */
public class DateUtil {

	/**
	 * Converts XMLGregorianCalendar to display format (HH:mm:ss)
	 */
	public static String calendarToTime(XMLGregorianCalendar calendar){
        // The instant is formatted in the JVM's default time zone, not in the calendar's own
        // offset, so an XML time carrying a different offset shows a shifted hour.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        if (calendar != null) {
        	return sdf.format(calendar.toGregorianCalendar().getTime());
        }
        return null;
	}
	
	/**
	 * Converts a Calendar to an XMLGregorianCalendar
	 */
	public static XMLGregorianCalendar calendarToXMLCalendar(Calendar calendar) {
		if (calendar != null) {
			try {
				// Only the instant is copied into a fresh GregorianCalendar, so the result carries
				// the default zone's offset rather than the source calendar's zone.
				DatatypeFactory df = DatatypeFactory.newInstance();
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime(calendar.getTime());
				return df.newXMLGregorianCalendar(gc);
			} catch (DatatypeConfigurationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Converts a date string in the format of yyyy-MM-dd'T'HH:mm:ss.SSSZ to 
	 * an XMLGregorianCalendar object
	 */
	public static XMLGregorianCalendar dateToCalendar(String dateString) {
	    
	    XMLGregorianCalendar calendar = null;
	    if (dateString != null) {
		
		    // The input must match from its start through the milliseconds and a numeric offset
		    // such as +0800; otherwise the parse error is printed and null is returned.
		    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
		    try {
		    	Date date = df.parse(dateString);
		    	GregorianCalendar gc = new GregorianCalendar();
		    	gc.setTime(date);
			    DatatypeFactory dataTypeFactory = DatatypeFactory.newInstance();
			    calendar = dataTypeFactory.newXMLGregorianCalendar(gc);
			} catch (DatatypeConfigurationException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    }
	    return calendar;
	}
	
	/**
	 * Parses the same pattern as dateToCalendar but returns the Date itself; null or unparseable
	 * input gives null.
	 */
	public static Date dateToDate(String dateString) {
	    
	    if (dateString != null) {
		
		    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
		    try {
		    	return df.parse(dateString);
		    } catch (ParseException e) {
				e.printStackTrace();
			}
	    }
	    return null;
	}
	
	/**
	 * Converts the time of an XMLGregorianCalendar to a Calendar object
	 */
	public static Calendar timeToCalendar(XMLGregorianCalendar calendar) {
		// Only hour and minute are copied. Year, month and day are set to 0 as placeholders and
		// seconds to 0, while milliseconds keep the current time's value. A null calendar throws
		// here because there is no check.
		Calendar c = Calendar.getInstance();
		c.set(0, 0, 0, calendar.getHour(), calendar.getMinute(), 0);
		return c;
	}
	
	/**
	 * Builds a placeholder-date Calendar from the hour and minute and formats it as HH:mm:ss, so 9
	 * and 5 give 09:05:00.
	 */
	public static String timeToString(int hourOfDay, int minute) {
		PrintLog.e("DataUtil", "timeToString: hour, min" + hourOfDay + " " + minute);
		final Calendar c = Calendar.getInstance();
        c.set(0, 0, 0, hourOfDay, minute, 0);
        return calendarToTime(c);
	}
	
	/**
	 * Gets a String of Calendar in the format dd-MM-yyyy HH:mm:ss
	 */
	public static String toDisplayDateFormat(XMLGregorianCalendar calendar){
		if (calendar != null) {
			Calendar c = calendar.toGregorianCalendar();
	        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
	        return sdf.format(c.getTime().getTime());
		}
		return null;
	}
	
	/**
	 * Converts Calendar of time to display format HH:mm
	 */
	public static String toDisplayTimeFormat(Calendar calendar){
		// The calendar must not be null; this overload has no check.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return sdf.format(calendar.getTime());
	}
	
	/**
	 * Uses the same placeholder date as the other timeToCalendar overloads, so only hour and
	 * minute carry meaning.
	 */
	public static Calendar timeToCalendar(int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(0, 0, 0, hourOfDay, minute, 0);
		return calendar;
	}
	
	public static String toDisplayTimeFormat(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return toDisplayTimeFormat(calendar);
	}
	
	public static String calendarToTime(Calendar calendar){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        if (calendar != null) {
        	GregorianCalendar gc = new GregorianCalendar();
        	gc.setTime(calendar.getTime());
        	return sdf.format(gc.getTime());
        }
        return null;
	}
	
	/**
	 * Reads the hour from characters 0–1 and the minute from 3–4, so "09:30" gives 09:30:00 with
	 * no time zone. Shorter strings, or non-digits in those positions, throw, because only
	 * DatatypeConfigurationException is caught.
	 */
	public static XMLGregorianCalendar timeToCalendar(String st) {
		if (st != null) {
			try {
				return DatatypeFactory
						.newInstance()
						.newXMLGregorianCalendarTime(
								Integer.parseInt(st.substring(0, 2)),
								Integer.parseInt(st.substring(3, 5)),
								0, // second
								DatatypeConstants.FIELD_UNDEFINED); // timezone
			} catch (DatatypeConfigurationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Converts hour and minute to display format HH:mm
	 */
	public static String toDisplayTimeFormat(int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(0, 0, 0, hourOfDay, minute, 0);
		return toDisplayTimeFormat(calendar);
	}
	
	/**
	 * Converts the time of an XMLGregorianCalendar to display format HH:mm
	 */
	public static String toDisplayTimeFormat(XMLGregorianCalendar calendar) {
		if (calendar != null) {
			// Goes through a Date, so the time is shown in the default time zone.
			return toDisplayTimeFormat(calendar.toGregorianCalendar().getTime());
		}
		return null;
	}
	
}
