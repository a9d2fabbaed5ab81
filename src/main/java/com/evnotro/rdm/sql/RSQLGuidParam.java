/*
 * Holds a UUID as an SQL parameter of type tUUID. The value comes from a constructor, from setUuid
 * parsing text, or from an RPC reply through set, and send writes it as the type code followed by
 * the UUID.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.util.UUID;

public class RSQLGuidParam extends RSQLParam {
	UUID uuid;

	/**
	 * Leaves uuid null until set or setUuid supplies one, so calling getString first would throw
	 * NullPointerException.
	 */
	public RSQLGuidParam() {
		super(RDMType.tUUID, RSQLParamType.parOUTPUT);
	}

	public RSQLGuidParam(UUID uuid) {
		super(RDMType.tUUID);
		this.uuid = uuid;
	}

	public RSQLGuidParam(short mode, UUID uuid) {
		super(RDMType.tUUID, mode);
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
		// UUID.fromString throws IllegalArgumentException for malformed text; that exception is
		// unchecked and is not wrapped in RDMException.
		uuid = UUID.fromString(str);
	}

	@Override
	public void send(RPC rpc) throws IOException {
		// type -- 4 bytes
		rpc.sendInt32(RDMType.tUUID);
		rpc.sendGuid(this.uuid);
	}

	@Override
	public void set(RPC rpc) throws IOException {
		this.uuid = rpc.getGuid();
	}
}
