package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * An RSQLParam subclass that contains a byte value.
 * 
 */
public class RSQLByteParam extends RSQLParam {
	/*
	 * Variable
	 */
	byte b;

	/*
	 * Constructor
	 */
	/**
	 * Creates a new instance of null RSQLByteParam with type of input
	 * 
	 */
	public RSQLByteParam() {
		// The value stays 0 until setByte or set supplies one.
		super(RDMType.tINT8, RSQLParamType.parINOUT);
	}

	/**
	 * Creates a new instance of RSQLByteParam with a specified byte value and
	 * type of input
	 * 
	 * @param b a byte value specifying the value of the new byte.
	 */
	public RSQLByteParam(byte b) {
		super(RDMType.tINT8);

		this.b = b;
	}

	/**
	 * Creates a new instance of RSQLByteParam with a specified byte value and
	 * type
	 * 
	 * @param mode input/output mode
	 * @param b a byte value specifying the value of the new byte.
	 */
	public RSQLByteParam(short mode, byte b) {
		super(RDMType.tINT8, mode);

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
		return BinaryConverter.convertToString(b);
	}
	
	/**
	 * Implements getBytes()
	 * 
	 * 
	 */
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromByte(b);
	}
	
	/**
	 * Implements getBoolean()
	 * 
	 */
	public boolean getBoolean() throws RDMException {
		return BinaryConverter.convertToBoolean(b);
	}
	
	/**
	 * Implements getByte()
	 * 
	 */
	public byte getByte() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getShort()
	 * 
	 */
	public short getShort() throws RDMException {
		// Widening keeps the sign here and in the getters below; the byte -128 gives -128, not
		// 128.
		return b;
	}
	
	/**
	 * Implements getInt()
	 * 
	 */
	public int getInt() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getLong()
	 * 
	 */
	public long getLong() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getFloat()
	 * 
	 */
	public float getFloat() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getDouble()
	 * 
	 */
	public double getDouble() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getDate()
	 * 
	 * 
	 */
	public int getDate() throws RDMException {
		// The sign-extended byte itself is returned as the date value, with no conversion; getTime
		// does the same.
		return b;
	}
	
	/**
	 * Implements getTime()
	 * 
	 * 
	 */
	public int getTime() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getDecimal()
	 * 
	 */
	public BigDecimal getDecimal() throws RDMException {
		// Built from the sign-extended int, so the value is exact with scale 0.
		return new BigDecimal(b);
	}
	
	
	/*
	 * Set Methods
	 */
	/**
	 * Implements setByte(byte b)
	 * 
	 * 
	 * @param b a byte value specifying the new value.
	 */
	public void setByte(byte b) throws RDMException {
		this.b = b;
	}

	/*
	 * Implements send(RPC rpc). Sends the internal byte over the wire.
	 */
	public void send(RPC rpc) throws IOException {
		rpc.sendInt32(RDMType.tINT8);

		// Exactly one byte follows the tag; set reads back only that byte.
		rpc.sendInt8(b);
	}

	/*
	 * Implements set(RPC rpc). Retrieves a byte from the wire.
	 */
	public void set(RPC rpc) throws IOException {
		// Reads only the single byte; the tag that send writes is not read here.
		b = rpc.getInt8();
	}
}
