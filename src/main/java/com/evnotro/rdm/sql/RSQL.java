package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.sql.SQLWarning;

/**
 * <code>RSQL</code> is the interface to R_QL.
 * It interacts with <code>java.sql.Connection</code> objects in the SQL layer.
 * 
 * @see java.sql.Connection
 * @see com.evnotro.rdm.sql.RSQLStatement
 */
public interface RSQL
{	
	/* Statement types */
	public static final short sqlSELECT = 0x0004;
	public static final short sqlCALL = 0x0010;

	/* Defines Repeatable / Transaction isolation flags */
	public static final short RD_REPEATABILITY_ON = 0x0001;
	public static final short RD_REPEATABILITY_OFF = 0x0002;
	/**
	 * These values overlap other groups, e.g. TX_ISOLATION_OFF and sqlSELECT are both 4, so a flag
	 * means something only within its own group.
	 */
	public static final short TX_ISOLATION_ON = 0x0003;
	public static final short TX_ISOLATION_OFF = 0x0004;

	/* Savepoint Defines */
	public static final int sqlCOMMIT = 0x0009;
	/**
	 * The savepoint codes run from 9 to 12 and are ints, unlike the short flags above.
	 */
	public static final int sqlSAVEPOINT = 0x000A;
	public static final int sqlRELEASE = 0x000B;
	public static final int sqlROLLBACK = 0x000C;

	public void clearWarnings() throws RDMException;
	
	public void commit() throws RDMException;
		
	public void createSavepoint(String name) throws RDMException;
	
	/**
	 * Sends a message with meta information about an SQL command to R_QL.
	 *
	 * @param scrollable
	 *		Defines if the statement's cursor is scrollable
	 * @param updateable
	 *		Defines if the statement's cursor is updateable
	 * 
	 * @return
	 *		A new instance of <code>RSQLStatement</code>.
	 *
	 * @exception RDMException
	 *		Thrown if an error is encountered while creating the statement.
	 *
	 * @see com.evnotro.rdm.sql.RSQLStatement
	 * @see java.sql.Connection#createStatement()
	 */
	public RSQLStatement createStatement(boolean scrollable, boolean updateable) throws RDMException;

	/**
	 * Frees the connection and updates R_QL and RDM back that it is not connected.
	 * 
	 * @exception RDMException
	 *		Thrown if the connection is not able to be freed.
	 */	
	public void free() throws RDMException;
	
	/**
	 * RDMSQLException uses this value as the SQLException vendor code and in its message, together
	 * with getErrorInfoMsg.
	 */
	public int getLastError() throws RDMException;
	
	public int getErrorCode() throws RDMException;
	
	/**
	 * Returns any error information that is supplied with the most recent
	 * error.
	 *
	 * @return 
	 *		The error message.
	 * 
	 * @exception RDMException
	 */					
	public String getErrorInfoMsg() throws RDMException;
	
	public RSQLError getErrorMsg(int errno) throws RDMException;
	
	public SQLWarning getWarnings() throws RDMException;
	
	public void releaseSavepoint(String name) throws RDMException;
	
	public void rollback() throws RDMException;
	
	public void rollbackToSavepoint(String name) throws RDMException;
	
	public void setOptions(String options) throws RDMException;

	public void setOption(String option, String value) throws RDMException;

	public void setOption(String option, boolean value) throws RDMException;

	public void setOption(String option, int value) throws RDMException;
	
	public boolean transStatus() throws RDMException;
	
	public void setAllowNoDb(boolean allow) throws RDMException;
}
