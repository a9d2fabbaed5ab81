/*
 * Holds the state every statement parameter shares: a wire type code, a direction and a null flag.
 * It also supplies default value access and data-at-exec sending that refuse the call. Subclasses
 * override only what their type supports and must supply send, which writes the value to the RPC,
 * and set, which reads an output value back from it. The setters, send, set and sendDataAtExec are
 * package-private, so only this package can fill or transmit a parameter.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidParameterTypeException;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.UUID;

/**
 * Base for statement parameters. type holds the wire type code, and mode is parINPUT, parINOUT
 * or parOUTPUT. Every typed getter and setter throws RDMInvalidParameterTypeException
 * unless a subclass overrides it.
 */
public abstract class RSQLParam
{
	static final String invalidParamType="invalid parameter type";
	int type;
	short mode;
	/**
	 * Both constructors start this false. Subclasses such as RSQLNullParam may override isNull and
	 * ignore it.
	 */
	boolean is_null;


	/**
	 * Mode defaults to parINPUT.
	 */
	protected RSQLParam(int type) {
		this.type=type;
		mode=RSQLParamType.parINPUT;
		is_null=false;
	}
	/**
	 * Stores the mode as given, without checking it.
	 */
	protected RSQLParam(int type, short mode) {
		this.type=type;
		this.mode=mode;
		is_null=false;
	}

	public boolean isNull() { return is_null; }
	public void setNull(boolean is_null) { this.is_null=is_null; }
	public int getType() { return type; }
	public short getMode() { return mode; }
	public String getString() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public byte[] getBytes() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public boolean getBoolean() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public byte getByte() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public short getShort() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public int getInt() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public long getLong() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public float getFloat() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public double getDouble() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	/**
	 * Dates, times and timestamps come back as an int or an int array, the encodings subclasses
	 * produce through DateTimeConverter, not as java.sql objects.
	 */
	public int getDate() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public int getTime() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public int[] getTimestamp() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public BigDecimal getDecimal() throws RDMException { throw new RDMInvalidParameterTypeException(); }
	public UUID getGuid() throws RDMException { throw new RDMInvalidParameterTypeException(); }

	void setBinary(byte[] barr) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setBool(boolean b) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setByte(byte b) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setDate(int d) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	/**
	 * Decimal and GUID values are taken as text.
	 */
	void setDecimal(String str) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setDouble(double d) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setFloat(float f) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setGuid(String str) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setInt(int i) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setLong(long i) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setShort(short s) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setString(String str) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setTime(int t) throws RDMException { throw new RDMInvalidParameterTypeException(); }
	void setTimestamp(int[] ts) throws RDMException { throw new RDMInvalidParameterTypeException(); }

	abstract void send(RPC rpc) throws IOException;
	abstract void set(RPC rpc) throws IOException;

	/**
	 * Only parameters that stream their value, such as RSQLNClobParam, override this; by default
	 * data-at-exec is refused.
	 */
	void sendDataAtExec(RSQLStatement stmt) throws RDMException { throw new RDMInvalidParameterTypeException(); }
}
