/*
 * Represents a SQL NULL column value. isNull reports true, every object, stream and reader getter
 * returns null, the numeric getters return zero, and getBoolean returns false.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

public class RSQLNullColumn implements RSQLColumn
{
	public boolean isNull() throws RDMException { return true; }
	public String getString() throws RDMException { return null; }
	public byte[] getBytes() throws RDMException { return null; }
	/**
	 * Primitive getters cannot return null, so they give false or 0, as JDBC getters do for a
	 * NULL. Callers can tell a stored 0 from NULL only through isNull.
	 */
	public boolean getBoolean() throws RDMException { return false; }
	public byte getByte() throws RDMException { return 0; }
	public short getShort() throws RDMException { return 0; }
	public int getInt() throws RDMException { return 0; }
	public long getLong() throws RDMException { return 0; }
	public float getFloat() throws RDMException { return 0; }
	public double getDouble() throws RDMException { return 0; }
	public BigDecimal getBigDecimal() throws RDMException { return null; }
	public Date getDate() throws RDMException { return null; }
	public Date getDate(Calendar cal) throws RDMException { return null; }
	public Time getTime() throws RDMException { return null; }
	public Time getTime(Calendar cal) throws RDMException { return null; }
	public Timestamp getTimestamp() throws RDMException { return null; }
	public Timestamp getTimestamp(Calendar cal) throws RDMException { return null; }
	public UUID getUUID() throws RDMException { return null; }

	/**
	 * Streams and the reader come back as null rather than empty, so callers must check before
	 * reading.
	 */
	public InputStream getAsciiStream() throws RDMException { return null; }
	public InputStream getBinaryStream() throws RDMException { return null; }
	public Reader getCharacterStream() throws RDMException { return null; }
	/**
	 * getObject gives null, not a boxed zero like the primitive getters' value.
	 */
	public Object getObject() throws RDMException { return null; }

	/**
	 * Type code tNOVAL marks the null value; nothing follows it.
	 */
	public void send(RPC rpc) throws IOException { rpc.sendInt32(RDMType.tNOVAL); }
}
