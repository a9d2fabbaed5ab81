/*
 * Holds one float as an SQL parameter of type tFLOAT and exposes it through casts, widening, text,
 * raw bytes and BigDecimal. setDouble and setFloat replace the value, set reads a new one from an
 * RPC reply, and send writes the type code followed by the value.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;

public class RSQLFloatParam extends RSQLParam {
	float f;

	/**
	 * Leaves f at 0 and passes parOUTPUT, unlike the other constructors.
	 */
	public RSQLFloatParam() {
		super(RDMType.tFLOAT, RSQLParamType.parOUTPUT);
	}

	public RSQLFloatParam(float f) {
		super(RDMType.tFLOAT);
		this.f = f;
	}

	public RSQLFloatParam(short mode, float f) {
		super(RDMType.tFLOAT, mode);
		this.f = f;
	}

	@Override
	public String getString() throws RDMException {
		return Float.toString(f);
	}

	@Override
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromFloat(f);
	}

	@Override
	public boolean getBoolean() throws RDMException {
		// NaN gives true, while 0.0f and -0.0f give false.
		return f != 0 ? true : false;
	}

	@Override
	public byte getByte() throws RDMException {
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
		return f;
	}

	@Override
	public BigDecimal getDecimal() throws RDMException {
		// The float is widened to double, taken exactly, then rounded to 32 significant digits;
		// 0.1f keeps all of 0.100000001490116119384765625, since that has only 27 digits.
		return new BigDecimal(f, new MathContext(32));
	}

	@Override
	public void setDouble(double d) throws RDMException {
		// Rounds to the nearest float, so doubles beyond about 3.4e38 become infinity and extra
		// precision is lost.
		this.f = (float) d;
	}

	@Override
	public void setFloat(float f) throws RDMException {
		this.f = f;
	}

	@Override
	public void send(RPC rpc) throws IOException {
		// type -- 4 bytes
		rpc.sendInt32(RDMType.tFLOAT);
		rpc.sendFloat(this.f);
	}

	@Override
	public void set(RPC rpc) throws IOException {
		// Reads only the float; the type code is not read here.
		this.f = rpc.getFloat();
	}
}
