package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * An RSQLParam that contains a boolean value.
 * 
 */
public class RSQLBoolParam extends RSQLParam {
	/*
	 * Variable
	 */
	boolean b;

	/*
	 * Constructor
	 */
	/**
	 * Creates a new instance of null RSQLBoolParam with type of input
	 * 
	 */
	public RSQLBoolParam() {
		// The value stays false until setBool or set supplies one.
		super(RDMType.tBOOL, RSQLParamType.parINOUT);
	}

	/**
	 * Creates a new instance of RSQLBoolParam with a specified boolean value
	 * and type of input
	 * 
	 * @param b a boolean value specifying the new value.
	 */
	public RSQLBoolParam(boolean b) {
		super(RDMType.tBOOL);

		this.b = b;
	}

	/**
	 * Creates a new instance of RSQLBoolParam with a specified boolean value
	 * and type
	 * 
	 * @param mode input/output mode
	 * @param b a boolean value specifying the new value.
	 */
	public RSQLBoolParam(short mode, boolean b) {
		super(RDMType.tBOOL, mode);

		this.b = b;
	}

	/*
	 * Get Methods
	 */
	
	/**
	 * Implements getString()
	 * 
	 */
	public String getString() throws RDMException {
		// Yields "true" or "false", unlike RSQLBoolColumn, which yields "1" or "0".
		return Boolean.toString(b);
	}
	
	/**
	 * Implements getBytes()
	 * 
	 * 
	 */
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromBoolean(b);
	}
	
	/**
	 * Implements getBoolean()
	 * 
	 */
	public boolean getBoolean() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getByte()
	 * 
	 */
	public byte getByte() throws RDMException {
		return (byte) (b ? 1:0);
	}
	
	/**
	 * Implements getShort()
	 * 
	 */
	public short getShort() throws RDMException {
		return (short) (b ? 1:0);
	}
	
	/**
	 * Implements getInt()
	 * 
	 */
	public int getInt() throws RDMException {
		return b ? 1:0;
	}
	
	/**
	 * Implements getLong()
	 * 
	 */
	public long getLong() throws RDMException {
		return b ? 1:0;
	}
	
	/**
	 * Implements getFloat()
	 * 
	 */
	public float getFloat() throws RDMException {
		return b ? 1:0;
	}
	
	/**
	 * Implements getDouble()
	 * 
	 */
	public double getDouble() throws RDMException {
		return b ? 1:0;
	}
	
	/**
	 * Implements getDecimal()
	 * 
	 */
	public BigDecimal getDecimal() throws RDMException {
		// Returns the shared constants, so no new BigDecimal is built per call.
		return b ? BigDecimal.ONE:BigDecimal.ZERO;
	}
	
	/*
	 * Set Methods
	 */
	
	/**
	 * Implements setBool(boolean b)
	 * 
	 * 
	 * @param b a boolean value specifying new value.
	 */
	public void setBool(boolean b) throws RDMException {
		this.b = b;
	}

	/*
	 * Implements send(RPC rpc). Sends the internal boolean over the wire as a byte.
	 */
	public void send(RPC rpc) throws IOException {
		// One byte follows the tag, 1 for true and 0 for false, matching RSQLBoolColumn.send.
		rpc.sendInt32(RDMType.tBOOL);
		rpc.sendInt8((byte) (b ? 1 : 0));
	}

	/*
	 * Implements set(RPC rpc). Retrieves a boolean, sent as a byte, from the wire.
	 */
	public void set(RPC rpc) throws IOException {
		// Any non-zero byte reads as true, not only 1; for example, the byte 2 also gives true.
		b = rpc.getInt8() == 0 ? false : true;
	}
}
