/*
 * Holds one short from a result row and answers every RSQLColumn getter from it. The integer and
 * floating getters widen the value, and only getByte narrows it. Text and stream getters come from
 * Short.toString. The date, time, timestamp, UUID, byte array and binary stream getters throw
 * RDMInvalidColumnTypeException, and isNull is always false.
 */
package com.evnotro.rdm.sql;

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
import java.util.UUID;

/**
 * Non-null 16-bit integer result column (wire type 258). Wider getters sign-extend, so -1 reads
 * as -1 from getInt.
 */
public class RSQLShortColumn implements RSQLColumn {
	short s;

	public RSQLShortColumn(short s) {
		this.s = s;
	}

	@Override
	public boolean isNull() throws RDMException {
		return false;
	}

	@Override
	public String getString() throws RDMException {
		return Short.toString(s);
	}

	@Override
	public byte[] getBytes() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public boolean getBoolean() throws RDMException {
		// Any nonzero value reads as true, so -1 is true.
		return s != 0;
	}

	@Override
	public byte getByte() throws RDMException {
		// Keeps the low 8 bits: 300 becomes 44.
		return (byte) s;
	}

	@Override
	public short getShort() throws RDMException {
		return s;
	}

	@Override
	public int getInt() throws RDMException {
		return s;
	}

	@Override
	public long getLong() throws RDMException {
		return s;
	}

	@Override
	public float getFloat() throws RDMException {
		// Every short fits in a float's 24 significant bits, so this conversion is exact.
		return s;
	}

	@Override
	public double getDouble() throws RDMException {
		return s;
	}

	@Override
	public BigDecimal getBigDecimal() throws RDMException {
		// Exact, with scale 0: -300 gives -300.
		return new BigDecimal(s);
	}

	@Override
	public Date getDate() throws RDMException {
		// Unlike RSQLLongColumn, a short offers no date or time conversion.
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public Date getDate(Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public Time getTime() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public Time getTime(Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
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
		// The stream carries the decimal text, e.g. the bytes of "-300".
		return new StringInputStream(getString());
	}

	@Override
	public InputStream getBinaryStream() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public Reader getCharacterStream() throws RDMException {
		// The same decimal text as getString, as a Reader.
		return new StringReader(getString());
	}

	@Override
	public Object getObject() throws RDMException {
		// Returned as an Integer, the JDBC object type of SMALLINT, as RSQLByteColumn does for
		// TINYINT.
		return (int) s;
	}
}
