package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.util.RDMLogFormatter;

import java.io.IOException;
import java.security.AccessControlException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 *   JDBC Driver class for RDM Database.
 */
public class RDMDriver implements Driver {

	private static final int MAJOR_VERSION = 14; 
	private static final int MINOR_VERSION = 1;
	private static final boolean JDBC_COMPLIANT = true;
	private static final String className = "RDMDriver";  
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");		
	private static boolean isRegistered = false; 
	private static Handler fileHandler;
	
	 static {
	        // Runs once at class load and registers a single instance with DriverManager. Any
	        // exception from registration is swallowed here, so loading the class never throws.
	        try {
	             if (!isRegistered){
	                 DriverManager.registerDriver(new RDMDriver());
	                 isRegistered = true;
	             }
	        } catch (Exception e) {
	        }
	   }

	    /**
	     * RDMDriver constructor.
	     * 
	     * @throws SQLException
	     */
	 public RDMDriver() throws SQLException {
			// The log file is optional. If it cannot be opened, or permission is denied, the
			// driver is still built, just without a file handler. The logger is shared by name, so
			// only the first instance adds the handler (DriverManager's service loading makes a
			// second instance besides the registered one).
			try {
				synchronized (RDMDriver.class) {
					if (fileHandler == null) {
						// Create a handler that write to the system temp directory with the filename rdm.jdbc.log.
						Handler h = new FileHandler("%t/rdm.jdbc.log");
						h.setFormatter(new RDMLogFormatter());
						logger.addHandler(h);
						fileHandler = h;
					}
				}
			} catch (IOException e1) {
				// Ignore this for now
			} catch (AccessControlException e2) {
				// Ignore this for now
			}
	 }
		
	
	/* (non-Javadoc)
	 * @see java.sql.Driver#acceptsURL(java.lang.String)
	 */
	public boolean acceptsURL(String url) {
		String methodName = "acceptsURL"; 
		logger.entering(className, methodName, url); 
		boolean ret = RDMJDBCURL.acceptsURL(url);
		logger.exiting(className, methodName, ret); 
		return ret; 
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#connect(java.lang.String, java.util.Properties)
	 */
	public Connection connect(String url, Properties props)
			throws SQLException {
		String methodName = "connect"; 
		logger.entering(className, methodName, new Object [] { url, props }); 
		RDMConnection con = null;
		try {
			// Parsing the URL happens here too, so an unknown prefix or a malformed host, port,
			// database or property list fails at this point.
			con = new RDMConnection(new RDMJDBCURL(url, props));
		} catch (SQLException e) {
			logger.throwing(className, methodName, e);
			throw e;
		} catch (Exception e) {

			// A URL without the driver prefix yields null, which DriverManager takes to mean the
			// URL is not for this driver. Any other failure, such as a malformed host or port, is
			// logged and thrown.
			if (!RDMJDBCURL.acceptsURL(url)) return null;
			SQLException sqlex = new SQLException(e.toString());
			logger.throwing(className, methodName, sqlex);
			throw sqlex;
		}
		
		logger.exiting(className, methodName, con);
		return con;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getMajorVersion()
	 */
	public int getMajorVersion() {
		String methodName = "getMajorVersion";
		logger.entering(className, methodName);
		logger.exiting(className, methodName, MAJOR_VERSION);
		return MAJOR_VERSION;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getMinorVersion()
	 */
	public int getMinorVersion() {
		String methodName = "getMinorVersion";
		logger.entering(className, methodName);
		logger.exiting(className, methodName, MINOR_VERSION);
		return MINOR_VERSION;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getParentLogger()
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		String methodName = "getParentLogger";
		logger.entering(className, methodName);
		// Always throws. The helper logs the exception and hands it back so the throw stays
		// visible here.
		throw createSQLFeatureNotSupportedException(methodName, "not supported");

	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getPropertyInfo(java.lang.String, java.util.Properties)
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties props)
			throws SQLException {
		String methodName = "getPropertyInfo"; 
		logger.entering(className, methodName, new Object [] {url, props });
		DriverPropertyInfo[] propinfo ;
		try {
			RDMJDBCURL jdbcUrl = new RDMJDBCURL(url, props);
			propinfo = jdbcUrl.getPropertyInfo();
		} catch (Exception e) {
			// Every failure, SQLException included, is rewrapped with only the original's toString
			// as its message.
			SQLException sqlex = new SQLException(e.toString());
			logger.throwing(className, methodName, sqlex);
			throw sqlex;
		}
		logger.exiting(className, methodName,propinfo);
		return propinfo;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#jdbcCompliant()
	 */
	public boolean jdbcCompliant() {
		String methodName = "jdbcCompliant";
		logger.entering(className, methodName);
		logger.exiting(className, methodName,JDBC_COMPLIANT);
		return JDBC_COMPLIANT;
	}

	/**
	 * Rewrites JDBC escape clauses. Delimiters come back as tokens, and each nextToken call swaps
	 * the delimiter set. Text inside double or single quotes (string literals) is copied unchanged,
	 * so braces there are never rewritten. Example: {fn ucase(x)} becomes "ucase(x)" with the quotes.
	 */
	protected static String nativeSQL(String sql) {
		StringBuffer output = new StringBuffer ();
		StringTokenizer tok = new StringTokenizer (sql, "{\"'", true);
		
		while (tok.hasMoreTokens()) {
			String token = tok.nextToken("{\"'");
			if (token.equals("\"") || token.equals("'")) {
				String quote = token;
				output.append (quote);
				if (tok.hasMoreTokens()) {
					token = tok.nextToken(quote);
					output.append (token);
					if (!token.equals(quote)) {
						if (tok.hasMoreTokens()) {
							output.append (tok.nextToken());
						}
					}
				}
			} else {
				if (token.equals("{")) {
					// The escape keyword ends at the first space and the body runs up to the
					// closing brace. A keyword not listed below is kept with its body, without
					// the braces, e.g. {escape '\'} gives escape '\'.
					// A part missing at the end of the text gives null: bad escape syntax.
					String type = tok.hasMoreTokens() ? tok.nextToken (" ") : null;
					token = tok.hasMoreTokens() ? tok.nextToken ("}") : null;
					String end = tok.hasMoreTokens() ? tok.nextToken() : null;
					if (type == null || token == null || end == null) {
						return (null);
					} else if (type.equalsIgnoreCase ("d") ||
							   type.equalsIgnoreCase ("t") ||
							   type.equalsIgnoreCase ("ts")) {
						// Date, time and timestamp escapes all become "@" plus the trimmed
						// literal, for example {d 'x'} gives @'x'.
						output.append ("@").append(token.trim());
					} else if (type.equalsIgnoreCase ("fn")) {
						output.append ("\"").append(token.trim()).append ("\"");
					} else if (type.equalsIgnoreCase ("oj")) {
						// The body is the whole join: {oj a LEFT OUTER JOIN b ON c} gives its body.
						output.append(token.trim());
					} else if (type.equalsIgnoreCase ("call")) {
						output.append ("call ").append(token.trim());
					} else {
						output.append (type).append(" ").append(token.trim());
					}
				} else {
					output.append (token);
				}
			}
		}
		return (output.toString());
	}
	/**
	 * Returns rather than throws so the caller writes "throw
	 * createSQLFeatureNotSupportedException(...)".
	 */
	private SQLFeatureNotSupportedException createSQLFeatureNotSupportedException(String methodName,String error) throws SQLFeatureNotSupportedException {
		SQLFeatureNotSupportedException sqlex = new SQLFeatureNotSupportedException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}	

}
