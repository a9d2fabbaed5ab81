package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.util.UUID;

public class RSQLGuidParam extends RSQLParam {
	UUID uuid;

	/**
	 * Leaves uuid null until set(rpc) or setUuid fills it; getString and getBytes need it
	 * non-null.
	 */
	public RSQLGuidParam() {
		super(9, (short) 3);
	}

	public RSQLGuidParam(UUID uuid) {
		super(9);
		this.uuid = uuid;
	}

	public RSQLGuidParam(short mode, UUID uuid) {
		super(9, mode);
		this.uuid = uuid;
	}

	@Override
	public String getString() throws RDMException {
		return uuid.toString();
	}

	@Override
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromGuid(uuid);
	}

	@Override
	public UUID getGuid() throws RDMException {
		return uuid;
	}

	public void setUuid(String str) throws RDMException {
		// Malformed text throws IllegalArgumentException, which is unchecked and not an
		// RDMException.
		uuid = UUID.fromString(str);
	}

	@Override
	public void send(RPC rpc) throws IOException {
		// type -- 4 bytes
		rpc.sendInt32(9);
		rpc.sendGuid(this.uuid);
	}

	@Override
	public void set(RPC rpc) throws IOException {
		this.uuid = rpc.getGuid();
	}
}
