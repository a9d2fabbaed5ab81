/*
 * Declares column access for a row set by column number. It offers counts of columns and rows, a
 * null test, typed getters, byte and character stream getters, and getData, which fills a
 * caller-supplied byte array and returns an int. Column objects such as RSQLNClobColumn keep a row
 * set and a column number and hand both to the readers and streams they build.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

public interface RSQLRowSet
{
	public int getNumCols();
	public int getNumRows();
	/**
	 * Fills barr from the given column. What the returned int means is up to each implementation.
	 */
	public int getData(int col, byte[] barr) throws RDMException;
	public boolean isNull(int col) throws RDMException;
	public boolean getBoolean(int col) throws RDMException;
	public String getString(int col) throws RDMException;
	public byte getByte(int col) throws RDMException;
	public byte[] getBytes(int col) throws RDMException;
	public short getShort(int col) throws RDMException;
	public int getInt(int col) throws RDMException;
	public long getLong(int col) throws RDMException;
	public float getFloat(int col) throws RDMException;
	public double getDouble(int col) throws RDMException;
	public BigDecimal getBigDecimal(int col) throws RDMException;
	public Date getDate(int col) throws RDMException;
	public Date getDate(int col,Calendar cal) throws RDMException;
	public Time getTime(int col) throws RDMException;
	public Time getTime(int col,Calendar cal) throws RDMException;
	public Timestamp getTimestamp(int col) throws RDMException;
	public Timestamp getTimestamp(int col,Calendar cal) throws RDMException;
	public UUID getUUID(int col) throws RDMException;
	public InputStream getAsciiStream(int col) throws RDMException;
	public InputStream getBinaryStream(int col) throws RDMException;
	public Reader getCharacterStream(int col) throws RDMException;
	public Object getObject(int col) throws RDMException;
}
