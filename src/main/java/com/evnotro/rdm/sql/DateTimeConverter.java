package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The DateTimeConverter is a class to convert RDM Date / Time format
 * to / from Java's java.sql.Date, java.sql.Time and java.sql.Timestamp
 * time values.
 */
class DateTimeConverter
{
	/**
	 * Subtracting this turns an RDM day number into days since the Java epoch.
	 */
	private static final int offset1970 = 719163;
	private static final int millisPerDay = 24 * 60 * 60 * 1000;
	
	/**
	 * The instant at which cal's zone shows the wall-clock time that millisecs shows in UTC. The
	 * offset subtracted is the one in force at that instant, which near a daylight saving change
	 * differs from the one at millisecs.
	 */
	private static long local(Calendar cal, long millisecs)
	{
		TimeZone tz = cal.getTimeZone();
		return millisecs - tz.getOffset(millisecs - tz.getOffset(millisecs));
	}
	
	protected static Date DateFromRDate(Calendar cal, int date) throws RDMException
	{
		cal.clear();
		long millisecs = (long)(date - offset1970) * millisPerDay;
		// Subtracting the zone offset makes the result local midnight, e.g. at UTC+2 it lands at
		// 22:00 UTC of the previous day.
		cal.setTimeInMillis(local(cal, millisecs));
		return new java.sql.Date(cal.getTime().getTime());
	}
	
	protected static java.sql.Time TimeFromRTime(Calendar cal, int time) throws RDMException
	{
		cal.clear();
		// RDM times are in tenths of a millisecond; adding 5 rounds to the nearest millisecond,
		// e.g. 12345 becomes 1235 ms. The zone offset is subtracted as in DateFromRDate.
		long millisecs = (time + 5) / 10l;
		cal.setTimeInMillis(local(cal, millisecs));
		return new java.sql.Time(cal.getTime().getTime());
	}
	
	protected static java.sql.Timestamp TimestampFromRTimestamp(Calendar cal, int date, int time) throws RDMException
	{
		cal.clear();
		long millisecs = ((long)(date - offset1970) * millisPerDay) + (time / 10);
		cal.setTimeInMillis(local(cal, millisecs));
		java.sql.Timestamp ts = new java.sql.Timestamp(cal.getTime().getTime());
		// Replaces the fractional second with the tenths-of-a-millisecond remainder, e.g. time
		// 12345 gives 1234 ms and nanos 2345 * 100000 = 234500000.
		ts.setNanos(time % 10000 * 100000);
		return ts;
	}
	
	protected static int RDateFromDate(Date date) throws RDMException
	{
		return RDateFromDate(Calendar.getInstance(), date);
	}
	
	protected static int RDateFromDate(Calendar cal, Date date) throws RDMException
	{
		// Extract the date from the date; the zone offset DateFromRDate subtracts is added back
		cal.clear();
		cal.setTime(date);
		
		long millisecs = cal.getTimeInMillis();
		return (int)Math.floorDiv(millisecs + cal.getTimeZone().getOffset(millisecs), millisPerDay) + offset1970;
	}
	
	protected static int RTimeFromTime(Time time) throws RDMException
	{
		return RTimeFromTime(Calendar.getInstance(), time);
	}
	
	protected static int RTimeFromTime(Calendar cal, Time time) throws RDMException
	{
		// Extract the time from the time; the zone offset TimeFromRTime subtracts is added back
		cal.clear();
		cal.setTime(time);

		long millisecs = cal.getTimeInMillis();
		return (int)(Math.floorMod(millisecs + cal.getTimeZone().getOffset(millisecs), millisPerDay) * 10l);
	}
	
	protected static int [] RTimestampFromTimestamp(Timestamp ts) throws RDMException
	{
		return RTimestampFromTimestamp(Calendar.getInstance(), ts);
	}
	
	protected static int [] RTimestampFromTimestamp(Calendar cal, Timestamp ts) throws RDMException
	{
		// Extract the date/time from the timestamp; the zone offset TimestampFromRTimestamp
		// subtracts is added back
		cal.clear();
		cal.setTime(ts);
		long millisecs = cal.getTimeInMillis();
		millisecs += cal.getTimeZone().getOffset(millisecs);
		
		// Return an array with the date and time parts
		int res[] = new int[2];
		// Whole seconds come from the millis, the fraction (millis included) only from the nanos
		res[0] = (int)Math.floorDiv(millisecs, millisPerDay) + offset1970;
		res[1] = (int)(Math.floorMod(millisecs, millisPerDay) / 1000 * 10000) + ts.getNanos() / 100000;
		return res;
	}
}
