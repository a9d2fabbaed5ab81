package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMConversionException;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.StringInputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

/**
 * Non-null character result column (wire types 8, 264, 2056 and 2312). The numeric, date, time and
 * UUID getters parse the text, ignoring leading and trailing blanks, and report text that does not
 * parse as RDMConversionException.
 */
public class RSQLStringColumn implements RSQLColumn {
	String str;

	public RSQLStringColumn(String s, int max) {
		// A positive max truncates, e.g. 300 chars with max 256 keeps the first 256.
		if (max > 0 && s.length() > max)
			str = s.substring(0, max);
		else
			str = s;
	}

	@Override
	public boolean isNull() throws RDMException {
		return false;
	}

	@Override
	public String getString() throws RDMException {
		return str;
	}

	@Override
	public byte[] getBytes() throws RDMException {
		return str.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public boolean getBoolean() throws RDMException {
		// "1" and "true" read as true, "0" and "false" as false (case ignored); other text fails.
		String v = str.trim();
		if (v.equals("1") || v.equalsIgnoreCase("true"))
			return true;
		if (v.equals("0") || v.equalsIgnoreCase("false"))
			return false;
		throw conversionError("a boolean");
	}

	@Override
	public byte getByte() throws RDMException {
		try {
			return Byte.parseByte(str.trim());
		} catch (NumberFormatException e) {
			throw new RDMConversionException(e.getMessage());
		}
	}

	@Override
	public short getShort() throws RDMException {
		try {
			return Short.parseShort(str.trim());
		} catch (NumberFormatException e) {
			throw new RDMConversionException(e.getMessage());
		}
	}

	@Override
	public int getInt() throws RDMException {
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			throw new RDMConversionException(e.getMessage());
		}
	}

	@Override
	public long getLong() throws RDMException {
		try {
			return Long.parseLong(str.trim());
		} catch (NumberFormatException e) {
			throw new RDMConversionException(e.getMessage());
		}
	}

	@Override
	public float getFloat() throws RDMException {
		try {
			return Float.parseFloat(str);
		} catch (NumberFormatException e) {
			throw new RDMConversionException(e.getMessage());
		}
	}

	@Override
	public double getDouble() throws RDMException {
		try {
			return Double.parseDouble(str);
		} catch (NumberFormatException e) {
			throw new RDMConversionException(e.getMessage());
		}
	}

	@Override
	public BigDecimal getBigDecimal() throws RDMException {
		try {
			return new BigDecimal(str.trim());
		} catch (NumberFormatException e) {
			throw conversionError("a decimal");
		}
	}

	@Override
	public Date getDate() throws RDMException {
		// The text is yyyy-[m]m-[d]d, read in the JVM default time zone.
		try {
			return Date.valueOf(str.trim());
		} catch (IllegalArgumentException e) {
			throw conversionError("a date");
		}
	}

	@Override
	public Date getDate(Calendar cal) throws RDMException {
		return new Date(inZone(cal, getDate()));
	}

	@Override
	public Time getTime() throws RDMException {
		// The text is hh:mm:ss, read in the JVM default time zone.
		try {
			return Time.valueOf(str.trim());
		} catch (IllegalArgumentException e) {
			throw conversionError("a time");
		}
	}

	@Override
	public Time getTime(Calendar cal) throws RDMException {
		return new Time(inZone(cal, getTime()));
	}

	@Override
	public Timestamp getTimestamp() throws RDMException {
		// The text is yyyy-[m]m-[d]d hh:mm:ss[.f...], read in the JVM default time zone.
		try {
			return Timestamp.valueOf(str.trim());
		} catch (IllegalArgumentException e) {
			throw conversionError("a timestamp");
		}
	}

	@Override
	public Timestamp getTimestamp(Calendar cal) throws RDMException {
		Timestamp local = getTimestamp();
		Timestamp ts = new Timestamp(inZone(cal, local));
		ts.setNanos(local.getNanos());
		return ts;
	}

	@Override
	public UUID getUUID() throws RDMException {
		try {
			return UUID.fromString(str.trim());
		} catch (IllegalArgumentException e) {
			throw conversionError("a UUID");
		}
	}

	@Override
	public InputStream getAsciiStream() throws RDMException {
		// Text that is not pure ASCII throws RDMConversionException.
		return new StringInputStream(str);
	}

	@Override
	public InputStream getBinaryStream() throws RDMException {
		return new ByteArrayInputStream(getBytes());
	}

	@Override
	public Reader getCharacterStream() throws RDMException {
		return new StringReader(str);
	}

	@Override
	public Object getObject() throws RDMException {
		return str;
	}


	private RDMConversionException conversionError(String what) {
		return new RDMConversionException("cannot convert '" + str + "' to " + what);
	}

	/**
	 * The same wall-clock date and time as local (read in the JVM default zone), taken in the time
	 * zone of cal.
	 */
	private static long inZone(Calendar cal, java.util.Date local) {
		Calendar def = Calendar.getInstance();
		def.setTime(local);
		cal.clear();
		cal.set(def.get(Calendar.YEAR), def.get(Calendar.MONTH), def.get(Calendar.DAY_OF_MONTH),
				def.get(Calendar.HOUR_OF_DAY), def.get(Calendar.MINUTE), def.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, def.get(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
	}
}
