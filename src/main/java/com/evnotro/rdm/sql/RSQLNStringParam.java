/*
 * Holds an NCHAR-type (tWCHAR) parameter as a plain String and converts it on demand in each
 * getter. set replaces the string with the value read from the RPC, which is how an output value
 * reaches the getters.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.UUID;

public class RSQLNStringParam extends RSQLParam
{
	/**
	 * Null after the no-argument constructor until set is called.
	 */
	String str;

	/**
	 * The no-argument form is input/output, unlike RSQLNClobParam's, which is output only.
	 */
	public RSQLNStringParam() { super(RDMType.tWCHAR,RSQLParamType.parINOUT); }
	public RSQLNStringParam(String str) {
		super(RDMType.tWCHAR);
		this.str=str;
	}
	public RSQLNStringParam(short mode, String str) {
		super(RDMType.tWCHAR,mode);
		this.str=str;
	}

	public String getString() throws RDMException { return str; }
	public byte[] getBytes() throws RDMException { return BinaryConverter.convertFromString(str); }
	/**
	 * Boolean.valueOf gives false for any text other than "true" in any case. The numeric valueOf
	 * calls unbox their result and throw NumberFormatException on non-numeric text.
	 */
	public boolean getBoolean() throws RDMException { return Boolean.valueOf(str); }
	public byte getByte() throws RDMException { return Byte.valueOf(str); }
	public short getShort() throws RDMException { return Short.valueOf(str); }
	public int getInt() throws RDMException { return Integer.valueOf(str); }
	public long getLong() throws RDMException { return Long.valueOf(str); }
	public float getFloat() throws RDMException { return Float.valueOf(str); }
	public double getDouble() throws RDMException { return Double.valueOf(str); }
	/**
	 * The date, time and timestamp text must match the matching java.sql valueOf format, for
	 * example yyyy-mm-dd for dates.
	 */
	public int getDate() throws RDMException { return DateTimeConverter.RDateFromDate(Date.valueOf(str)); }
	public int getTime() throws RDMException { return DateTimeConverter.RTimeFromTime(Time.valueOf(str)); }
	public int[] getTimestamp() throws RDMException { return DateTimeConverter.RTimestampFromTimestamp(Timestamp.valueOf(str)); }
	public BigDecimal getDecimal() throws RDMException { return new BigDecimal(str); }
	public UUID getGuid() throws RDMException { return UUID.fromString(str); }

	public void send(RPC rpc) throws IOException {
		// Type code tWCHAR is sent first, then the string.
		rpc.sendInt32(RDMType.tWCHAR);
		rpc.sendString(str);
	}

	public void set(RPC rpc) throws IOException { str=rpc.getString(); }
}
