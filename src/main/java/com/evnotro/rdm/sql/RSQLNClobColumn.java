/*
 * Exposes one NCLOB column of a row set as a column value. The text is read through a new
 * NCLOBReader built from the row set, column number and length limit. getString drains that reader
 * into a String, and getBytes and getObject build on getString, so each call starts a fresh read
 * of the column. The numeric, date, time and UUID getters all throw RDMInvalidColumnTypeException,
 * and isNull reports false whatever the content.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

public class RSQLNClobColumn implements RSQLColumn
{
	/**
	 * Row set, column number and length limit are passed unchanged to every stream or reader this
	 * column creates.
	 */
	RSQLRowSet	rs;
	int colno;
	int max;

	public RSQLNClobColumn(RSQLRowSet rowset,int col,int max) {
		rs=rowset;
		this.colno=col;
		this.max=max;
	}

	public boolean isNull() throws RDMException { return false; }

	/**
	 * Reads in 1024-character blocks until read returns -1, appending only the len characters
	 * actually filled each time. An IOException is rethrown as RDMUnexpectedException carrying
	 * only its message. An empty column gives an empty string, not null.
	 */
	public String getString() throws RDMException {
		StringBuilder str=new StringBuilder();
		Reader rdr=getCharacterStream();
		char[] tmp=new char[1024];
		int len;
		try {
			while ((len=rdr.read(tmp))!=-1) str.append(tmp,0,len);
		}
		catch (IOException e) { throw new RDMUnexpectedException(e.getMessage()); }
		return str.toString();
	}
	/**
	 * Encodes the whole string as UTF-8, so the byte count can exceed the character count. For
	 * example, "é!" gives three bytes.
	 */
	public byte[] getBytes() throws RDMException { return getString().getBytes(Charset.forName("UTF-8")); }
	public boolean getBoolean() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public byte getByte() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public short getShort() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public int getInt() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public long getLong() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public float getFloat() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public double getDouble() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public BigDecimal getBigDecimal() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public Date getDate() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public Date getDate(Calendar cal) throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public Time getTime() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public Time getTime(Calendar cal) throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public Timestamp getTimestamp() throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public Timestamp getTimestamp(Calendar cal) throws RDMException { throw new RDMInvalidColumnTypeException(); }
	public UUID getUUID() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	/**
	 * Both byte streams are built the same way from CLOBInputStream; only getCharacterStream uses
	 * NCLOBReader.
	 */
	public InputStream getAsciiStream() throws RDMException { return new CLOBInputStream(rs,colno,max); }
	public InputStream getBinaryStream() throws RDMException { return new CLOBInputStream(rs,colno,max); }
	public Reader getCharacterStream() throws RDMException { return new NCLOBReader(rs,colno,max); }
	/**
	 * Returns the fully read String rather than a reader.
	 */
	public Object getObject() throws RDMException { return getString(); }

	/**
	 * Only the type code tWCLOB is sent; no value data follows it.
	 */
	public void send(RPC rpc) throws IOException { rpc.sendInt32(RDMType.tWCLOB); }
}
