/*
 * A parameter that is always NULL. isNull returns true regardless of setNull, send writes only
 * tNOVAL, and set reads nothing from the RPC but still sets the base null flag.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;

public class RSQLNullParam extends RSQLParam
{
	/**
	 * Type code tNOVAL, with input/output mode by default.
	 */
	public RSQLNullParam() { super(RDMType.tNOVAL,RSQLParamType.parINOUT); }
	public RSQLNullParam(short mode) { super(RDMType.tNOVAL,mode); }

	public boolean isNull() { return true; }

	public void send(RPC rpc) throws IOException { rpc.sendInt32(RDMType.tNOVAL); }

	/**
	 * Consumes no data from the RPC.
	 */
	public void set(RPC rpc) throws IOException { setNull(true); }
}
