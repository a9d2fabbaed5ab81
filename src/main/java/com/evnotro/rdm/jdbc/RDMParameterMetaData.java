/*
 * Serves parameter metadata for a prepared or callable statement by asking the statement's SQL
 * statement to describe each parameter the first time it is requested, then caching that
 * description. Each per-parameter getter first calls _validateParm, which checks that the object
 * is still open and that the 1-based index is in range, and fills the cache slot if it is empty.
 * close drops the statement and the cache, so every later per-parameter call throws.
 * getParameterCount keeps working after close. Each public method logs its entry on the shared
 * named logger.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.sql.RSQLParamDesc;
import com.evnotro.rdm.util.RDMException;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * <p/>
 * JDBC ParameterMetaData object used with PreparedStatements and
 * CallableStatements
 */
public class RDMParameterMetaData implements ParameterMetaData {

	/**
	 * A null value marks this object as closed; _validate tests it before any parameter is read.
	 */
	RDMStatement stmt;
	/**
	 * Fixed at construction; it bounds the valid 1-based index range and sizes the cache array.
	 */
	int numparms;
	/**
	 * Lazily created cache indexed from 0. It is null until the first per-parameter call and again
	 * after close. A slot stays null until that parameter has been described.
	 */
	RSQLParamDesc[] params;
	
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");
	private static final String className = "RDMParameterMetaData";

	protected RDMParameterMetaData(RDMStatement stmt, int numparms) {
		this.stmt = stmt;
		this.numparms = numparms;
		this.params = null;
	}

	/**
	 * Close the parameter
	 */
	public void close() {  
		String methodName = "close"; 
		logger.entering(className, methodName);
		stmt = null;
		params = null;
		logger.exiting(className, methodName);
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#getParameterClassName(int)
	 */
	public String getParameterClassName(int param) throws SQLException {
		String methodName = "getParameterClassName";
		logger.entering(className,methodName,param);
		
		// After this call the slot at param - 1 is filled, so the read below cannot see null. For
		// example, param 3 reads index 2.
		_validateParm(methodName, param);
		String str = params[param - 1].getClassName();
		logger.exiting(className,methodName,str);
		return str;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#getParameterCount()
	 */
	public int getParameterCount() throws SQLException {
		String methodName = "getParameterCount";
		logger.entering(className,methodName);

		// No _validate here, so the count is still returned after close.
		logger.exiting(className,methodName,numparms);
		return numparms;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#getParameterMode(int)
	 */
	public int getParameterMode(int param) throws SQLException {
		String methodName = "getParameterMode";
		logger.entering(className,methodName, param);
		
		_validateParm(methodName, param);
		int ret = params[param - 1].getMode();
		logger.exiting(className,methodName,ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#getParameterType(int)
	 */
	public int getParameterType(int param) throws SQLException {
		String methodName = "getParameterType";
		logger.entering(className,methodName, param);

		_validateParm(methodName, param);
		int ret = params[param - 1].getType();
		logger.exiting(className,methodName,ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#getParameterTypeName(int)
	 */
	public String getParameterTypeName(int param) throws SQLException {
		String methodName = "getParameterTypeName";
		logger.entering(className,methodName, param);

		_validateParm(methodName, param);
		String str = params[param - 1].getTypeName();
		logger.exiting(className,methodName,str);
		return str;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#getPrecision(int)
	 */
	public int getPrecision(int param) throws SQLException {
		String methodName = "getPrecision";
		logger.entering(className,methodName, param);

		_validateParm(methodName, param);
		
		int ret = params[param -1].getPrecision();
		logger.exiting(className,methodName,ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#getScale(int)
	 */
	public int getScale(int param) throws SQLException {
		String methodName = "getScale";
		logger.entering(className,methodName, param);

		_validateParm(methodName, param);
		
		int ret = params[param -1].getScale(); 
		logger.exiting(className,methodName,ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#isNullable(int)
	 */
	public int isNullable(int param) throws SQLException {
		String methodName = "isNullable";
		logger.entering(className,methodName, param);

		_validateParm(methodName, param);
		int ret =params[param -1].getNullable(); 
		logger.exiting(className,methodName,ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see java.sql.ParameterMetaData#isSigned(int)
	 */
	public boolean isSigned(int param) throws SQLException {
		String methodName = "isSigned";
		logger.entering(className,methodName, param);

		// Validation runs only for its checks and the caching it does. The result is true for
		// every valid parameter, whatever its description says.
		_validateParm(methodName, param);
		
		boolean val = true;
		logger.exiting(className,methodName,val);
		return val;
	}

	/* (non-Javadoc)
	 * @see java.sql.Wrapper#isWrapperFor(java.lang.Class)
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		String methodName = "isWrapperFor";
		logger.entering(className,methodName, iface);
		boolean result = iface.isInstance(this);
		logger.exiting(className,methodName, result);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.sql.Wrapper#unwrap(java.lang.Class)
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		String methodName = "unwrap";
		logger.entering(className,methodName, iface);
		if (!iface.isInstance(this)) {
			// Only an interface or class this object is an instance of can be unwrapped. Anything
			// else is logged and thrown as an SQLException.
			throw createSQLException(methodName, "not an instance"); 
		}
		T result = iface.cast(this);
		logger.exiting(className,methodName, result);
		return result;
	}


	/**
	 * Validation if the object has been closed
	 * @param methodName String identifying the current method
	 */
	private void _validate(String methodName) throws SQLException {
		
		if (stmt == null)
			throw createSQLException(methodName,"Invalid ParameterMetaData");
	}
	
	/**
	 * Validation helper method
	 * @param methodName String identifying the current method
	 * @param param  Parameter number
	 * @throws SQLException
	 */
	private void _validateParm(String methodName,int param) throws SQLException {
		
		_validate(methodName);
		if ((param < 1) || (param > numparms))
			throw createSQLException(methodName,"Invalid parameter number");
		// Converts to a 0-based index after the range check. With numparms 2, param 1 becomes 0.
		// Only the local copy changes; callers still subtract 1 themselves.
		param--;
		
		if (params == null) {
			params = new RSQLParamDesc[numparms];
		}
		
		try {
			// describeParam receives the 0-based index. If it throws RDMException, the slot stays
			// null, so the next call for that parameter tries again.
			if (params[param] == null) {
				// Cache the parameter description for later calls
				params[param] = stmt.getSQLStatement().describeParam(param);
			}
		} catch (RDMException e) {
			throw e.createSQLException();
		}
	}

	/**
	 * Returns the exception instead of throwing it, so callers write throw
	 * createSQLException(...). It logs the exception as thrown from the caller's method name.
	 */
	private SQLException createSQLException(String methodName,String error) throws SQLException {
		SQLException sqlex = new SQLException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}	

}
