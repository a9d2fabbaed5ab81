package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RPC;

import java.io.IOException;

public class RSQLNullParam extends RSQLParam
{
	/**
	 * Type code 0, with input/output mode by default.
	 */
	public RSQLNullParam() { super(0,(short)2); }
	public RSQLNullParam(short mode) { super(0,mode); }

	public boolean isNull() { return true; }

	public void send(RPC rpc) throws IOException { rpc.sendInt32(0); }

	/**
	 * Any returned value just marks the parameter null; rpc is not read.
	 */
	public void set(RPC rpc) throws IOException { setNull(true); }
}
