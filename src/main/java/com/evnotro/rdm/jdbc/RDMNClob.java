package com.evnotro.rdm.jdbc;

import java.io.Reader;
import java.sql.NClob;
import java.sql.SQLException;

/**
 * Implementation of the NClob interface
 */
public class RDMNClob extends RDMClob implements NClob {
    /**
     * RDMNClob constructor
     * @throws SQLException
     */
    public RDMNClob() throws SQLException {
        // Adds nothing to RDMClob beyond the NClob interface. Each constructor passes straight
        // through to its RDMClob counterpart.
        super();
    } // RDMNClob constructor
    
	/**
	 * RDMNClob constructor given a string
	 * @throws SQLException
	 */
	public RDMNClob(String value) throws SQLException {
		super(value);
	} // RDMNClob 

	/**
	 * RDMNClob constructor given a reader
	 * @throws SQLException
	 */
	public RDMNClob(Reader r) throws SQLException {
        super(r);
	} // RDMNClob

} // RDMNClob
