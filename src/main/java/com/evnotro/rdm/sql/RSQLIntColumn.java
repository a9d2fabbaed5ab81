/*
 * Wraps one int from a result row. Numeric getters cast or widen it, and text goes through
 * Integer.toString. Dates and times are built by handing the int to DateTimeConverter together
 * with a Calendar. The timestamp, UUID, byte-array and binary-stream getters throw
 * RDMInvalidColumnTypeException. isNull always returns false, and send writes the type code before
 * the value.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.StringInputStream;

import java.io.IOException;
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

public class RSQLIntColumn implements RSQLColumn {
	int i;

	public RSQLIntColumn(int i) {
		this.i = i;
	}

	@Override
	public boolean isNull() throws RDMException {
		return false;
	}

	@Override
	public String getString() throws RDMException {
		return Integer.toString(i);
	}

	@Override
	public byte[] getBytes() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public boolean getBoolean() throws RDMException {
		return i != 0 ? true : false;
	}

	@Override
	public byte getByte() throws RDMException {
		// Keeps the low 8 bits, so 300 becomes 44; the short cast below likewise turns 70000 into
		// 4464.
		return (byte) i;
	}

	@Override
	public short getShort() throws RDMException {
		return (short) i;
	}

	@Override
	public int getInt() throws RDMException {
		return i;
	}

	@Override
	public long getLong() throws RDMException {
		return i;
	}

	@Override
	public float getFloat() throws RDMException {
		// Ints above 2^24 may round: 16777217 reads back as 16777216.0.
		return i;
	}

	@Override
	public double getDouble() throws RDMException {
		return i;
	}

	@Override
	public BigDecimal getBigDecimal() throws RDMException {
		return new BigDecimal(i);
	}

	@Override
	public Date getDate() throws RDMException {
		// Uses a Calendar in the default time zone. The int goes to DateTimeConverter unchanged,
		// so that class decides what it means.
		return getDate(Calendar.getInstance(TimeZone.getDefault()));
	}

	@Override
	public Date getDate(Calendar cal) throws RDMException {
		return com.evnotro.rdm.sql.DateTimeConverter.DateFromRDate(cal, i);
	}

	@Override
	public Time getTime() throws RDMException {
		// Follows the same pattern as getDate: a default-zone Calendar, then
		// DateTimeConverter.TimeFromRTime does the decoding.
		return getTime(Calendar.getInstance(TimeZone.getDefault()));
	}

	@Override
	public Time getTime(Calendar cal) throws RDMException {
		return com.evnotro.rdm.sql.DateTimeConverter.TimeFromRTime(cal, i);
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
		// Autoboxes to an Integer.
		return i;
	}

	/**
	 * Type code tINT32 goes first, then the value, matching RSQLIntParam.send.
	 */
	public void send(RPC rpc) throws IOException {
		rpc.sendInt32(RDMType.tINT32);
		rpc.sendInt32(this.i);
	}
}
