package com.evnotro.rdm.jdbc;

import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * Implementation of the Savepoint interface. A named savepoint uses its name on the server; an
 * unnamed one gets the name "SP" followed by its id, so both kinds carry the server name in name.
 */
public class RDMSavepoint implements Savepoint {
	private final int id;
	private final String name;
	private final boolean named;

	/**
	 * RDMSavepoint constructor for an unnamed savepoint
	 * @param id id given by the connection
	 */
	public RDMSavepoint(int id) {
		this.id = id;
		name = "SP" + id;
		named = false;
	} // RDMSavepoint

	/**
	 * RDMSavepoint constructor for a named savepoint
	 * @param name name given by the caller
	 */
	public RDMSavepoint(String name) {
		id = 0;
		this.name = name;
		named = true;
	} // RDMSavepoint

	/**
	 * Only an unnamed savepoint has an id.
	 */
	public int getSavepointId() throws SQLException {
		if (named) throw new SQLException("Savepoint is named");
		return id;
	}

	/**
	 * Returns the name, for an unnamed savepoint the one generated from its id.
	 */
	public String getSavepointName() throws SQLException {
		return name;
	}

	/**
	 * The name the savepoint was created with on the server.
	 */
	protected String getInternalName() {
		return name;
	}

} // RDMSavepoint
