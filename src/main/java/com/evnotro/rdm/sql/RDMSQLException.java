/*
 * Carries an RDM error as an RSQLError, a message and a vendor code, filled from an error number,
 * a connection or a statement, and turns it into a java.sql.SQLException whose SQL state comes
 * from that RSQLError. When reading the error from the connection or statement fails, the
 * not-connected error is used instead.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.sql.SQLException;

public class RDMSQLException extends RDMException
{	
	private static final long serialVersionUID = 1L;
	
	private RSQLError error;
	private String message;
	private int vendorCode;

	public RDMSQLException()
	{
		message = "not connected";
		error = RSQLErrors.getNotConnectedError();
	}
	
	public RDMSQLException(int err)
	{
		error = RSQLErrors.getError(err);
		message = error.getErrString();
		vendorCode = err;
	}

	public RDMSQLException(RSQL rsql, String func)
	{
		try
		{
			vendorCode = rsql.getLastError();
			String errMsg = rsql.getErrorInfoMsg();
			error = RSQLErrors.getError(rsql, vendorCode);
			message = func + " returned " + vendorCode + ": " + errMsg;
		}
		catch (RDMException e)
		{
			message = "not connected";
			error = RSQLErrors.getNotConnectedError();
		}
	}
	
	public RDMSQLException(RSQLStatement rsqlStmt, String func)
	{
		super("");
		try
		{
			int err = rsqlStmt.getErrorInfo();
			vendorCode = err;
			String errMsg = rsqlStmt.getErrorInfoMsg();
			error = RSQLErrors.getError(rsqlStmt, err);
			message = func + " returned " + err + ": " + errMsg;
		}
		catch (RDMException e)
		{
			// vendorCode keeps whatever was set before the failing call, which is 0 if
			// getErrorInfo itself failed.
			message = "not connected";
			error = RSQLErrors.getNotConnectedError();
		}
	}

	public SQLException createSQLException()
	{
		return new SQLException(message, error.getSQLState(), vendorCode);
	}
}
