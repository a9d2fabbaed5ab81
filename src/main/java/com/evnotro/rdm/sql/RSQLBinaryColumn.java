/*
 * Holds one binary column value as its own copy of the bytes, cut to max bytes when max is
 * positive. The bytes are handed out as copies, as a string through BinaryConverter, as a UUID, or
 * as byte and character streams, while every numeric and date or time getter throws
 * RDMInvalidColumnTypeException. send writes a tBINARY type tag followed by the bytes to an RPC.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.StringInputStream;

import java.io.ByteArrayInputStream;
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
 * <code>RSQLBinaryColumn</code> provides functionality for storing and retrieving a byte array.
 * Binary data can be of any LOB type including the following: VARBINARY, BINARY or BLOB.
 * 
 */

public class RSQLBinaryColumn implements RSQLColumn
{
	byte[] barr;
	public RSQLBinaryColumn(byte[] b, int max)
	{
		// E.g. 100 bytes with max 64 keep the first 64, and a max of 0 or less keeps them all;
		// either way the caller's array is copied, so later changes to it do not reach this
		// column.
		if (max > 0 && b.length > max)
		{
			barr = new byte[max];
			System.arraycopy(b, 0, barr, 0, max);
		}
		else
			barr = b.clone();
	}

	 public boolean isNull() throws RDMException
	 {
		 // Always false: the constructor cannot complete with a null array, since it reads
		 // b.length or clones b.
		 return false;
	 }
	 
	 public String getString() throws RDMException
	 {	
		 return BinaryConverter.convertToString(barr);
	 }
	
	 public byte[] getBytes() throws RDMException
	 { 
		 // A copy is returned so callers cannot change the stored bytes.
		 return barr.clone();
	 }
	
	 public boolean getBoolean() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public byte getByte() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public short getShort() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public int getInt() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public long getLong() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public float getFloat() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public double getDouble() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public BigDecimal getBigDecimal() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }
	
	 public Date getDate() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }

	 public Date getDate(Calendar cal) throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }

	 public Time getTime() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }

	 public Time getTime(Calendar cal) throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }

	 public Timestamp getTimestamp() throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }

	 public Timestamp getTimestamp(Calendar cal) throws RDMException
	 {
		 throw new RDMInvalidColumnTypeException();
	 }

	 public UUID getUUID() throws RDMException
	 {
		// The 16 bytes, most significant first, as BinaryConverter.convertFromGuid writes a UUID.
		return BinaryConverter.convertToGuid(barr);
	 }
	
	public InputStream getAsciiStream()  throws RDMException
	{
		// Both text streams read the BinaryConverter string form, not the raw bytes.
		return new StringInputStream(getString());
	}
	 
	public InputStream getBinaryStream()  throws RDMException
	{
		// The stream reads barr itself without a copy; reading from a ByteArrayInputStream does
		// not change the array.
		return new ByteArrayInputStream(barr);
	}
	 
	public Reader getCharacterStream()  throws RDMException
	{
		return new StringReader(getString());
	}
	
	public Object getObject() throws RDMException
	{
		// Like getBytes, this returns a fresh byte[] copy.
		return barr.clone();
	}

	public void send(RPC rpc) throws IOException
	{
		rpc.sendInt32(RDMType.tBINARY);
		rpc.sendBytes(barr);
	}
}
