/*
 * Declares access to the settings of a database connection URL: the URL text, the driver name, the
 * host and database lists, and session options such as auto-commit, isolation level, open mode,
 * date format, lock timeout and in-memory use. Most getters pair with a setter, but getURL,
 * getCurrentURL, getDriver and getReadOnlyMode have none. override takes a Properties object, and
 * getPropertyInfo returns DriverPropertyInfo entries, the type java.sql.Driver uses to list its
 * properties.
 */
package com.evnotro.rdm.util;

import java.sql.DriverPropertyInfo;
import java.util.LinkedList;
import java.util.Properties;

public interface JDBCURL
{
	public String getURL ();
	public String getCurrentURL ();
	public String getDriver ();
	public LinkedList<RDMHostInfo> getHostList ();
	public void    setHostList ( LinkedList<RDMHostInfo> hostList );
	public LinkedList<String> getDbList ();
	public void    setDbList ( LinkedList<String> dbList );
	public void    override ( Properties prop );
	public boolean getAutoCommit ();
	public void    setAutoCommit ( boolean mode );
	public int     getTransIsolation ();
	public void    setTransIsolation ( int level );
	public String  getOpenMode ();
	public void    setOpenMode ( String mode );
	public boolean getReadOnlyMode ();
	public String  getDateFormat ();
	public void    setDateFormat ( String format );
	public int     getLockTimeout ();
	public void    setLockTimeout ( int value );
	public boolean getROTMode ();
	public void    setROTMode ( boolean mode );
	public boolean getInMemory ();
	public void    setInMemory ( boolean mode );
	public String  getDocroot ();
	public void    setDocroot ( String docroot );
	public String  getTfsType ();
	public void    setTfsType ( String tfsType );
	public String  getAppName ();
	public void    setAppName ( String name );
	public Properties getProperties ();
	public DriverPropertyInfo[] getPropertyInfo ();
}
