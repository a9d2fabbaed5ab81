package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.util.UUID;

/**
 * Concrete implementation of an RSQLParam that contains an byte[]
 * 
 */
public class RSQLBinaryParam extends RSQLParam {
	/*
	 * Variable
	 */
	byte[] barr;

	/*
	 * Constructor
	 */
	/**
	 * Creates a new instance of null RSQLBinaryParam with type of input
	 * 
	 */
	public RSQLBinaryParam() {
		// Leaves barr null, so every getter and send throws NullPointerException until set or
		// setBinary supplies an array.
		super(RDMType.tBINARY, RSQLParamType.parINOUT);
	}

	/**
	 * Creates a new instance of RSQLBinaryParam with a specified byte[] and type
	 * of input
	 * 
	 * @param barr a byte[] specifying new value.
	 */
	public RSQLBinaryParam(byte[] barr) {
		super(RDMType.tBINARY);

		// The clone keeps later changes to the caller's array out of this parameter; a null
		// argument throws NullPointerException here.
		this.barr = barr.clone();
	}

	/**
	 * Creates a new instance of RSQLBinaryParam with a specified byte[] and
	 * type
	 * 
	 * @param mode input/output mode
	 * @param barr a byte[] specifying new value.
	 */
	public RSQLBinaryParam(short mode, byte[] barr) {
		super(RDMType.tBINARY, mode);

		this.barr = barr.clone();
	}

	
	/*
	 * Get Methods
	 */	
	/**
	 * Implements getString()
	 * 
	 * 
	 */
	public String getString() throws RDMException {
		return BinaryConverter.convertToString(barr);
	}
	
	/**
	 * Implements getBytes()
	 * 
	 * 
	 */
	public byte[] getBytes() throws RDMException {
		// Returns a copy, so callers cannot alter the stored bytes through the result.
		return barr.clone();
	}
	
	/**
	 * Implements getBoolean()
	 * 
	 * 
	 */
	public boolean getBoolean() throws RDMException {
		return BinaryConverter.convertToBoolean(barr);
	}
	
	/**
	 * Implements getByte()
	 * 
	 * 
	 */
	public byte getByte() throws RDMException {
		return BinaryConverter.convertToByte(barr);
	}

	/**
	 * Implements getShort()
	 * 
	 * 
	 */
	public short getShort() throws RDMException {
		return BinaryConverter.convertToShort(barr);
	}

	/**
	 * Implements getInt()
	 * 
	 * 
	 */
	public int getInt() throws RDMException {
		return BinaryConverter.convertToInt(barr);
	}

	/**
	 * Implements getLong()
	 * 
	 * 
	 */
	public long getLong() throws RDMException {
		return BinaryConverter.convertToLong(barr);
	}
		
	/**
	 * Implements getFloat()
	 * 
	 * 
	 */
	public float getFloat() throws RDMException {
		return BinaryConverter.convertToFloat(barr);
	}

	/**
	 * Implements getDouble()
	 * 
	 * 
	 */
	public double getDouble() throws RDMException {
		return BinaryConverter.convertToDouble(barr);
	}
		

	/**
	 * Implements getDate()
	 * 
	 * 
	 */
	public int getDate() throws RDMException {
		return BinaryConverter.convertToDate(barr);
	}
		
	/**
	 * Implements getTime()
	 * 
	 * 
	 */
	public int getTime() throws RDMException {
		return BinaryConverter.convertToTime(barr);
	}
		
	/**
	 * Implements getTimestamp()
	 * 
	 * 
	 */
	public int[] getTimestamp() throws RDMException {
		return BinaryConverter.convertToTimestamp(barr);
	}
	
	/**
	 * Implements getGuid()
	 * 
	 * 
	 */
	public UUID getGuid() throws RDMException {
		return BinaryConverter.convertToGuid(barr);
	}


	/*
	 * Set Methods
	 */
	/**
	 * Implements setBinary(byte[] barr)
	 * 
	 * @param barr a byte[] specifying new value.
	 */
	public void setBinary(byte[] barr) throws RDMException {
		// Stores the caller's array itself rather than a clone, so later writes to that array
		// change what send transmits.
		this.barr = barr;
	}

	/*
	 * Implements send(RPC rpc). Sends the internal byte[] over the wire.
	 */
	public void send(RPC rpc) throws IOException {
		// The leading 32-bit value is the same tBINARY given to the superclass constructor, and the
		// byte array follows it.
		rpc.sendInt32(RDMType.tBINARY);
		rpc.sendBytes(barr);
	}

	/*
	 * Implements set(RPC rpc). Retrieves a byte[] from the wire.
	 */
	public void set(RPC rpc) throws IOException {
		// Reads only the byte array; the leading 32-bit value that send writes is not read here.
		barr = rpc.getBytes();
	}
}
