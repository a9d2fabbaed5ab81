/*
 * Wraps a single float read from a result row and answers each getter from it. Numeric getters
 * cast or widen the value, and text and character streams go through Float.toString. The
 * byte-array, date, time, timestamp, UUID and binary-stream getters throw
 * RDMInvalidColumnTypeException. isNull always returns false, so this class never stands for a
 * NULL value, and send writes the type code before the value.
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
import java.util.UUID;

/**
 * Non-null float result column; send writes code tFLOAT, the same code as RSQLFloatParam.
 */
public class RSQLFloatColumn implements RSQLColumn {
	float f;

	public RSQLFloatColumn(float f) {
		this.f = f;
	}

	@Override
	public boolean isNull() throws RDMException {
		return false;
	}

	@Override
	public String getString() throws RDMException {
		return Float.toString(f);
	}

	@Override
	public byte[] getBytes() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public boolean getBoolean() throws RDMException {
		// NaN gives true because NaN != 0 holds, while both zeros give false.
		return f != 0 ? true : false;
	}

	@Override
	public byte getByte() throws RDMException {
		// Narrowing goes through int first: 300.5f becomes 300 and then byte 44.
		return (byte) f;
	}

	@Override
	public short getShort() throws RDMException {
		return (short) f;
	}

	@Override
	public int getInt() throws RDMException {
		return (int) f;
	}

	@Override
	public long getLong() throws RDMException {
		return (long) f;
	}

	@Override
	public float getFloat() throws RDMException {
		return f;
	}

	@Override
	public double getDouble() throws RDMException {
		// Widening keeps the float's exact binary value, so 0.1f reads back as 0.10000000149011612
		// and not as 0.1.
		return f;
	}

	@Override
	public BigDecimal getBigDecimal() throws RDMException {
		// No MathContext is applied, so the result is the float's full exact expansion; for
		// example 0.1f gives 0.100000001490116119384765625.
		return new BigDecimal(f);
	}

	@Override
	public Date getDate() throws RDMException {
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
		// Both text streams reuse getString, so 1.0f streams as the three characters 1.0.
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
		// Autoboxes to a Float.
		return f;
	}

	public void send(RPC rpc) throws IOException {
		rpc.sendInt32(RDMType.tFLOAT);
		rpc.sendFloat(this.f);
	}
}
