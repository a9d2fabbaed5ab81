/*
 * Holds one long from a result row and answers every RSQLColumn getter from it. The narrower
 * integer getters cast and keep only the low bits, the floating and BigDecimal getters widen, and
 * the text and stream getters all go through Long.toString. The date and time getters first pass
 * the value through toDateTimeValue, which rejects anything outside int range, and then hand it to
 * DateTimeConverter. The byte array, binary stream, timestamp and UUID getters throw
 * RDMInvalidColumnTypeException, and isNull is always false.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMConversionException;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.StringInputStream;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Non-null 64-bit integer result column (wire types 770, 7 and 33538), also used for a generated
 * key. Like RSQLIntColumn, a value in int range can be read as a date or time.
 */
public class RSQLLongColumn implements RSQLColumn {
	long l;

	public RSQLLongColumn(long l) {
		this.l = l;
	}

	@Override
	public boolean isNull() throws RDMException {
		return false;
	}

	@Override
	public String getString() throws RDMException {
		return Long.toString(l);
	}

	@Override
	public byte[] getBytes() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public boolean getBoolean() throws RDMException {
		// Any nonzero value reads as true, negative ones included.
		return l != 0;
	}

	@Override
	public byte getByte() throws RDMException {
		// Keeps the low 8 bits, as RSQLIntColumn does.
		return (byte) l;
	}

	@Override
	public short getShort() throws RDMException {
		// Keeps the low 16 bits: 70000 becomes 4464.
		return (short) l;
	}

	@Override
	public int getInt() throws RDMException {
		// Keeps the low 32 bits: 4294967297 becomes 1.
		return (int) l;
	}

	@Override
	public long getLong() throws RDMException {
		return l;
	}

	@Override
	public float getFloat() throws RDMException {
		// A float holds 24 significant bits, so large values round: 16777217 reads as 16777216.0.
		return l;
	}

	@Override
	public double getDouble() throws RDMException {
		// Exact only up to 2^53 in magnitude; beyond that the result is the nearest double.
		return l;
	}

	@Override
	public BigDecimal getBigDecimal() throws RDMException {
		// Exact, with scale 0.
		return new BigDecimal(l);
	}

	/**
	 * Dates and times are int values; a value outside int range cannot be one.
	 */
	private int toDateTimeValue() throws RDMException {
		// A cast that changes the value means overflow: 2147483648 casts to -2147483648, which
		// differs, so it throws.
		if (l != (int) l) {
			throw new RDMConversionException("value " + l + " out of range for a date or time");
		}
		return (int) l;
	}

	@Override
	public Date getDate() throws RDMException {
		// Uses a calendar in the JVM default time zone.
		return getDate(Calendar.getInstance(TimeZone.getDefault()));
	}

	@Override
	public Date getDate(Calendar cal) throws RDMException {
		return com.evnotro.rdm.sql.DateTimeConverter.DateFromRDate(cal, toDateTimeValue());
	}

	@Override
	public Time getTime() throws RDMException {
		return getTime(Calendar.getInstance(TimeZone.getDefault()));
	}

	@Override
	public Time getTime(Calendar cal) throws RDMException {
		return com.evnotro.rdm.sql.DateTimeConverter.TimeFromRTime(cal, toDateTimeValue());
	}

	@Override
	public Timestamp getTimestamp() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public Timestamp getTimestamp(Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public UUID getUUID() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public InputStream getAsciiStream() throws RDMException {
		// The stream carries the decimal text, e.g. the bytes of "-5" for -5.
		return new StringInputStream(getString());
	}

	@Override
	public InputStream getBinaryStream() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public Reader getCharacterStream() throws RDMException {
		return new StringReader(getString());
	}

	@Override
	public Object getObject() throws RDMException {
		// Autoboxed to a Long.
		return l;
	}
}
