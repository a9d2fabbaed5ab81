package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.util.JDBCURL;
import com.evnotro.rdm.util.RDMHostInfo;

import java.sql.DriverPropertyInfo;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

/**
 *	URL stored by JDBC drivers.  
 */
public class RDMJDBCURL implements JDBCURL {

    /** The original JDBC URL */
    public String url;

    /** Driver portion of URL */
    public String driver;

    /** The List of host information specified in the URL */
    public LinkedList<RDMHostInfo> hostlist;

    /** The list of databases specified in the URL */
    public LinkedList<String> dblist;

    /** The user settings */
    public RDMSettings settings;

    /** The portion of the URL identifying an RDM driver */
    private final static String driverStr = "jdbc:evnotro:rdm:";

    /** Empty RDMJDBCURL constructor */
    public RDMJDBCURL() throws Exception {
        // getURL returns this empty string, while the parsed fields describe a local connection
        // with no databases.
        this.url = "";
        this.parse("jdbc:evnotro:rdm://local", null);
    }

    /**
     * RDMJDBCURL constructor
     * 
     * @param url The JDBC URL
     * @param props The user properties
     * @throws Exception
     */
    public RDMJDBCURL(String url, Properties props) throws Exception {
        // Kept verbatim for getURL. getCurrentURL rebuilds a URL from the parsed state instead.
        this.url = url;
        this.parse(url, props);
    }

    /*---------------------------------------------------------------*
     *	   Basic Property Accessor Methods					         *
     *---------------------------------------------------------------*/

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getURL()
     */
    public String getURL() {
        return (this.url);
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getCurrentURL()
     */
    public String getCurrentURL() {
        // An empty host list is the local case and is written back as "local".
        boolean local_connect = false;
        if (hostlist.size() == 0)
            local_connect = true;

        StringBuilder str = new StringBuilder("jdbc:evnotro:rdm://");
        if (local_connect) {
            str.append("local");
        } else {
            boolean first = true;
            Iterator<RDMHostInfo> iter = hostlist.iterator();
            while (iter.hasNext()) {
                if (first == true) {
                    first = false;
                } else {
                    str.append(",");
                }
                RDMHostInfo info = iter.next();
                str.append(info);
            }
        }

        if (dblist.size() > 0) {
            str.append("/");

            boolean first = true;
            Iterator<String> iter = dblist.iterator();
            while (iter.hasNext()) {
                if (first == true) {
                    first = false;
                } else {
                    str.append(",");
                }
                str.append(iter.next());
            }
        }
        this.settings.addToURL(str, local_connect);
        return (str.toString());
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getDriver()
     */
    public String getDriver() {
        return (this.driver);
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getHostList()
     */
    public LinkedList<RDMHostInfo> getHostList() {
        // Returns the live list, so changes made by the caller change this URL.
        return (this.hostlist);
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setHostList(java.util.LinkedList)
     */
    public void setHostList(LinkedList<RDMHostInfo> hostlist) {
        this.hostlist = hostlist;
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getDbList()
     */
    public LinkedList<String> getDbList() {
        // Returns the live list, so changes made by the caller change this URL.
        return (this.dblist);
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setDbList(java.util.LinkedList)
     */
    public void setDbList(LinkedList<String> dblist) {
        this.dblist = dblist;
    }

    /*---------------------------------------------------------------*
     *    Parsing methods											 *
     *---------------------------------------------------------------*/

    /**
     * Break out the URL components
     * 
     * @param url The JDBC URL
     * @param props The properties specifies with the URL (can be null)
     * @throws Exception
     */
    private void parse(String url, Properties props) throws Exception {
        String[] parts = url.split("//", 2);

        this.driver = parts[0];
        this.hostlist = new LinkedList<RDMHostInfo>();
        this.dblist = new LinkedList<String>();

        // Settings must exist before parseProperties, which reads their current properties and
        // overrides them.
        this.settings = new RDMSettings(props);

        // An exact match is required. A URL without "//" passes only if it is exactly
        // "jdbc:evnotro:rdm:", which leaves no hosts and no databases.
        if (!this.driver.equals(driverStr))
            throw new Exception(
                    "Malformed JDBC URL - Unknown JDBC driver: '" + driver + "'");

        if (parts.length == 2) {
            // Properties come after the first "?", and hosts and databases are split at the first
            // "/" of what precedes it. Any further "/" stays inside the database text.
            parts = parts[1].split("\\?", 2);
            if (parts.length > 1)
                this.parseProperties(parts[1]);

            parts = parts[0].split("/", 2);
            this.parseHosts(parts[0]);
            if (parts.length > 1)
                this.parseDbs(parts[1]);
        }
    }

    /**
     * Parse the properties portion of the JDBC URL
     * 
     * @param propString
     * @throws Exception
     */
    private void parseProperties(String propString) throws Exception {
        // Starts from the current settings as defaults, so pairs in the URL take precedence over
        // the properties passed in.
        Properties props = new Properties(this.settings.getProperties());

        // The -1 limit keeps empty pieces, so "a=1&&b=2" or a trailing "&" is rejected.
        String[] parts = propString.split("&", -1);
        for (int ii = 0; ii < parts.length; ii++) {
            if (parts[ii].length() == 0) {
                throw new Exception(
                        "Malformed JDBC URL - Invalid use of '&'");
            }
            // This split drops trailing empties, so "a=" yields one piece and is rejected, as is
            // "a=b=c". "=v" passes with an empty key.
            String[] pair = parts[ii].split("=");
            if (pair.length != 2) {
                throw new Exception(
                        "Malformed JDBC URL - properties must be of the form 'prop=value'");
            }
            props.put(pair[0].trim(), pair[1].trim());
        }
        this.settings.override(props);
    }

    /**
     * Parse the host list from the JDBC URL
     * 
     * @param hostString
     * @throws Exception
     */
    private void parseHosts(String hostString) throws Exception {
        // "local" means no remote hosts. An empty host section such as "///db" is not local: it
        // fails the empty-entry check below.
        if (hostString.equals("local"))
            return;

        String[] list = hostString.split(",", -1);
        for (int ii = 0; ii < list.length; ii++) {
            if (list[ii].length() == 0) {
                throw new Exception(
                        "Malformed JDBC URL - Invalid use of ',' in host data");
            }
            // "host" alone gets the default port. "host:port" needs both parts non-empty. More than one
            // colon is rejected.
            String[] hostport = list[ii].split(":", -1);
            if (hostport.length == 1) {
                if (hostport[0].length() == 0) {
                    throw new Exception(
                            "Malformed JDBC URL - Invalid use of ':' in host data");
                } else {
                    this.hostlist.addLast(new RDMHostInfo(hostport[0],
                            RDMHostInfo.DEFAULT_PORT));
                }
            } else if (hostport.length == 2) {
                if ((hostport[0].length() == 0) || (hostport[1].length() == 0)) {
                    throw new Exception(
                            "Malformed JDBC URL - Invalid use of ':' in host data");
                }
                try {
                    int port = Integer.parseInt(hostport[1]);
                    // parseInt accepts a leading sign, so the range 0 to 65535 is enforced here.
                    // This exception is not a NumberFormatException and passes through the catch
                    // unchanged.
                    if ((port < 0) || (port > 65535))
                        throw new Exception(
                                "Malformed JDBC URL - Invalid port number: "
                                        + port);
                    this.hostlist.addLast(new RDMHostInfo(hostport[0], port));
                } catch (NumberFormatException e) {
                    throw new Exception(
                            "Malformed JDBC URL - Port number not valid: "
                                    + e.getMessage());
                }
            } else {
                throw new Exception(
                        "Malformed JDBC URL - Invalid use of ':' in host data");
            }
        }
    }

    /**
     * Parse the databases specified in the JDBC URL
     * 
     * @param dbString
     * @throws Exception
     */
    private void parseDbs(String dbString) throws Exception {
        // Names keep their order and are not trimmed. Empty entries, as in "db1,,db2", are
        // rejected.
        String[] list = dbString.split(",", -1);
        for (int ii = 0; ii < list.length; ii++) {
            if (list[ii].length() == 0) {
                throw new Exception(
                        "Malformed JDBC URL - Invalid use of ',' in database data");
            }
            this.dblist.addLast(list[ii]);
        }
    }

    /*---------------------------------------------------------------*
    *		Override Property Accessor Methods				    	 *
    *-------------------------------------------------------------- */

    @Override
    public void override(Properties props) {
        this.settings.override(props);
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getAutoCommit()
     */
    public boolean getAutoCommit() {
        return this.settings.getAutoCommit();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setAutoCommit(boolean)
     */
    public void setAutoCommit(boolean autocommit) {
        this.settings.setAutoCommit(autocommit);
    }

    /**
     * Set whether or not the driver is optimizing parameters
     * 
     * @param optParams
     */
    public void setOptimizeParameters(boolean optParams) {
        this.settings.setOptimizeParameters(optParams);
    }
    
    /**
     * Get whether or not the driver is optimizing parameters
     * 
     * @return
     */
    public boolean getOptimizeParameters() {
        return this.settings.getOptimizeParameters();
    }

    /**
     * Set whether or not errors should be thrown when opening a non-existant DB
     * 
     * @param allowNoDb
     */
    public void setAllowNoDatabase(boolean allowNoDb) {
        this.settings.setAllowNoDatabase(allowNoDb);
    }

    /**
     * Get whether or not errors should be thrown for non-existant DB
     * 
     * @return
     */
    public boolean getAllowNoDatabase() {
        return this.settings.getAllowNoDatabase();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getTransIsolation()
     */
    public int getTransIsolation() {
        return this.settings.getTransIsolation();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setTransIsolation(int)
     */
    public void setTransIsolation(int transIsolation) {
        this.settings.setTransIsolation(transIsolation);
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getOpenMode()
     */
    public String getOpenMode() {
        return this.settings.getOpenMode();
    }

    /*  
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setOpenMode(java.lang.String)
     */
    public void setOpenMode(String openmode) {
        this.settings.setOpenMode(openmode);
    }

    /*
     * (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getReadOnlyMode()
     */
    public boolean getReadOnlyMode() {
        return this.settings.getReadOnlyMode();
    }

    /**
     * Get the SQL Date format
     * 
     * @return 
     */
    public String getDateFormat() {
        return this.settings.getDateFormat();
    }

    /**
     * Set the SQL date format
     * 
     * @param format
     */
    public void setDateFormat(String format) {
        this.settings.setDateFormat(format);
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getLockTimeout()
     */
    public int getLockTimeout() {
        return this.settings.getLockTimeout();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setLockTimeout(int)
     */
    public void setLockTimeout(int timeout) {
        this.settings.setLockTimeout(timeout);
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getROTMode()
     */
    public boolean getROTMode() {
        return this.settings.getROTMode();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setROTMode(boolean)
     */
    public void setROTMode(boolean mode) {
        this.settings.setROTMode(mode);
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getInMemory()
     */
    public boolean getInMemory() {
        return this.settings.getInMemory();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setInMemory(boolean)
     */
    public void setInMemory(boolean inMemory) {
        this.settings.setInMemory(inMemory);
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getDocroot()
     */
    public String getDocroot() {
        return this.settings.getDocroot();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setDocroot(java.lang.String)
     */
    public void setDocroot(String docroot) {
        this.settings.setDocroot(docroot);
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getTfsType()
     */
    public String getTfsType() {
        return this.settings.getTfsType();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setTfsType(java.lang.String)
     */
    public void setTfsType(String tfstype) {
        this.settings.setTfsType(tfstype);
    }

    /**
     * Get the prefetch size
     * 
     * @return
     */
    public int getPrefetchSize() {
        return this.settings.getPrefetchSize();
    }

    /**
     * Set the prefetch size
     * 
     * @param prefetchSize
     */
    public void setPrefetchSize(int prefetchSize) {
        this.settings.setPrefetchSize(prefetchSize);
    };
    
    /**
     * Get the size of the cache
     * 
     * @return
     */
    public int getCacheSize() {
        return this.settings.getCacheSize();
    }

    /**
     * Set the size of the cache
     * 
     * @param cacheSize
     */
    public void setCacheSize(int cacheSize) {
        this.settings.setCacheSize(cacheSize);
    };
    
    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getAppName()
     */
    public String getAppName() {
        return this.settings.getAppName();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#setAppName(java.lang.String)
     */
    public void setAppName(String appname) {
        this.settings.setAppName(appname);
    }

    /**
     * Generate the properties of the URL
     * 
     * @return
     */
    public Properties getProperties() {
        return this.settings.getProperties();
    }

    /* (non-Javadoc)
     * @see com.evnotro.rdm.util.JDBCURL#getPropertyInfo()
     */
    public DriverPropertyInfo[] getPropertyInfo() {
        // The settings report a different property set for a local URL, meaning one with no hosts,
        // than for a remote one.
        if (hostlist.size() == 0) {
            return this.settings.getPropertyInfo(true);
        } else {
            return this.settings.getPropertyInfo(false);
        }
    }

    /**
     * Check to see if the JDBC driver accepts the URL
     * 
     * @param url
     * @return
     */
    public static boolean acceptsURL(String url) {
        // Only a prefix test. A URL that passes can still fail parse, for example
        // "jdbc:evnotro:rdm:x", which has no "//".
        return url.startsWith(driverStr);
    }

}
