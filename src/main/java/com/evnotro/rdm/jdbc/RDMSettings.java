/*
 * Keeps a JDBC connection's settings as text in a private Properties map and converts them between
 * caller-supplied properties, typed getters and setters, driver property descriptions and a URL
 * query string. The constructor and override read each known key, fall back to its default, and
 * pass the value through a setter that normalises it. After construction every key except document
 * root, tfs type and app name is present. getPropertyInfo and addToURL read that map back out,
 * while the static getClientInfo describes the settings from constants alone, without any
 * instance.
 */
package com.evnotro.rdm.jdbc;

import java.sql.Connection;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;

public class RDMSettings
{
    /**
     * Public keys are the names callers put in the Properties given to the constructor or
     * override, and the names addToURL writes; several contain spaces, such as "auto commit".
     */
    public static final String PROP_AUTOCOMMIT           = "auto commit";
    public static final String PROP_TRANS_ISOLATION      = "transaction isolation";
    public static final String PROP_OPENMODE             = "open mode";
    public static final String PROP_ROTMODE              = "snapshot";
    public static final String PROP_DOCROOT              = "document root";
    public static final String PROP_DATEFORMAT           = "date format";
    public static final String PROP_LOCKTIMEOUT          = "lock timeout";
    public static final String PROP_TFSTYPE              = "tfs type";
    public static final String PROP_INMEMORY             = "inmemory";
    public static final String PROP_PREFETCHSIZE         = "defaultFetchSize";
    public static final String PROP_CACHESIZE            = "cache_size";
    public static final String PROP_OPTIMIZEPARAMS       = "optimize parameters";
    public static final String PROP_ALLOWNODATABASE      = "allow no database";
    public static final String PROP_APPNAME              = "appname";

    /**
     * For each setting these constants give the accepted values, the default used when the key is
     * absent, and the description and required flag copied into DriverPropertyInfo.
     */
    private static final String  AUTOCOMMIT_ON             = "on";
    private static final String  AUTOCOMMIT_OFF            = "off";
    private static final String  AUTOCOMMIT_DEFAULT        = AUTOCOMMIT_ON;
    private static final String  AUTOCOMMIT_DESC           = "Sets the autocommit mode for the connection";
    private static final boolean AUTOCOMMIT_REQUIRED       = false;
    private static final String  OPTIMIZEPARAMS_ON           = "on";
    private static final String  OPTIMIZEPARAMS_OFF          = "off";
    private static final String  OPTIMIZEPARAMS_DEFAULT      = OPTIMIZEPARAMS_ON;
    private static final String  OPTIMIZEPARAMS_DESC         = "Sets the optimize parameters mode for the connection";
    private static final boolean OPTIMIZEPARAMS_REQUIRED     = false;
    private static final String  ROTMODE_ON                = "on";
    private static final String  ROTMODE_OFF               = "off";
    private static final String  ROTMODE_DEFAULT           = ROTMODE_OFF;
    private static final String  ROTMODE_DESC              = "Sets Snapshot mode on or off";
    private static final boolean ROTMODE_REQUIRED          = false;
    private static final String  INMEMORY_ON             = "on";
    private static final String  INMEMORY_OFF            = "off";
    private static final String  INMEMORY_DEFAULT        = INMEMORY_OFF;
    private static final String  INMEMORY_DESC           = "Sets the databas files to be stored in memory on or off";
    private static final boolean INMEMORY_REQUIRED       = false;

    /**
     * Text forms of the isolation levels, used in the map and the URL; the typed form is the
     * matching Connection constant, and interpretTransIsolation and setTransIsolation convert
     * between them.
     */
    private static final String  TRANS_ISOLATION_READ_UNCOMMITTED = "read_uncommitted";
    private static final String  TRANS_ISOLATION_READ_COMMITTED   = "read_committed";
    private static final String  TRANS_ISOLATION_REPEATABLE_READ  = "repeatable_read";
    private static final String  TRANS_ISOLATION_SERIALIZABLE     = "serializable";
    private static final String  TRANS_ISOLATION_DEFAULT          = TRANS_ISOLATION_SERIALIZABLE;
    private static final String  TRANS_ISOLATION_DESC             = "Sets the transaction isolation level for the connection";
    private static final boolean TRANS_ISOLATION_REQUIRED         = false;

    /**
     * The four open modes setOpenMode accepts, matched without regard to case.
     */
    private static final String  OPENMODE_SHARED            = "SHARED";
    private static final String  OPENMODE_EXCLUSIVE         = "EXCLUSIVE";
    private static final String  OPENMODE_READONLY          = "READONLY";
    private static final String  OPENMODE_EX_NOTRANS        = "EXCLUSIVETRANSOFF";
    private static final String  OPENMODE_DEFAULT           = OPENMODE_SHARED;
    private static final String  OPENMODE_DESC              = "Sets the open mode for databases - 'SHARED', 'EXCLUSIVE' or 'READONLY'"; 
    private static final boolean OPENMODE_REQUIRED          = false;

    private static final String  DATEFORMAT_YYYYMMDD_D      = "yyyy-mm-dd";
    private static final String  DATEFORMAT_YYYYMMDD_S      = "yyyy/mm/dd";
    private static final String  DATEFORMAT_MMDDYYYY_D      = "mm-dd-yyyy";
    private static final String  DATEFORMAT_MMDDYYYY_S      = "mm/dd/yyyy";
    private static final String  DATEFORMAT_DDMMYYYY_D      = "dd-mm-yyyy";
    private static final String  DATEFORMAT_DDMMYYYY_S      = "dd/mm/yyyy";
    private static final String  DATEFORMAT_DEFAULT         = DATEFORMAT_YYYYMMDD_D;
    private static final String  DATEFORMAT_DESC            = "Sets the date format";
    private static final boolean DATEFORMAT_REQUIRED        = false;

    private static final String  LOCKTIMEOUT_DEFAULT        = "10";
    private static final String  LOCKTIMEOUT_DESC           = "Sets the lock timeout (in seconds) for the database";
    private static final boolean LOCKTIMEOUT_REQUIRED       = false;

    /**
     * The default is the text "false", which override compares with "on", so when the key is
     * absent the setting ends up off and is stored as "off".
     */
    private static final String  ALLOWNODB_DEFAULT        = "false";
    private static final String  ALLOWNODB_DESC           = "Allows the connection string to include a non-existing database";
    private static final String  ALLOWNODB_REQUIRED       = "false";

    private static final String  DOCROOT_DEFAULT            = "";
    private static final String  DOCROOT_DESC               = "Sets the document root for TFSS and TFST systems when using local connections";
    private static final boolean DOCROOT_REQUIRED           = false;

    /**
     * These names are only offered as choices in createTfsTypePropertyInfo; setTfsType stores any
     * text unchanged.
     */
    private static final String  TFSTYPE_UNSPECIFIED        = "default"; 
    private static final String  TFSTYPE_TFST               = "embed";
    private static final String  TFSTYPE_TFSH               = "hybrid";
    private static final String  TFSTYPE_TFSR               = "remote";
    private static final String  TFSTYPE_DEFAULT            = TFSTYPE_UNSPECIFIED; 
    private static final String  TFSTYPE_DESC               = "Specifies the TFS type to use when using local connections";
    private static final boolean TFSTYPE_REQUIRED           = false;

    private static final String  PREFETCHSIZE_DEFAULT       = "1";
    private static final String  PREFETCHSIZE_DESC          = "Sets the prefetch size (in number of rows) for the database";
    private static final boolean PREFETCHSIZE_REQUIRED      = false;
    
    private static final String  CACHESIZE_DEFAULT          = "20000";
    private static final String  CACHESIZE_DESC             = "Sets the cache size (in number of objects) for the database";
    private static final boolean CACHESIZE_REQUIRED         = false;
    
    private static final String  APPNAME_DEFAULT            = "";
    private static final String  APPNAME_DESC               = "Sets the Android application name (Android only)";
    private static final boolean APPNAME_REQUIRED           = false;
    
    /**
     * Read once when the class loads; it decides whether app name is listed by getClientInfo, read
     * by override, described by getPropertyInfo and written by addToURL.
     */
    private static boolean on_android = System.getProperty("java.runtime.name").equals("Android Runtime"); 

    /**
     * Every value is held as text, booleans as "on"/"off" and numbers as decimal strings, so
     * addToURL can write them directly; it is only changed through the setters.
     */
    private Properties props;

    public RDMSettings(Properties newprops)
    {
        // Starts empty so that override fills every defaulted key; a separate map also means later
        // changes to newprops do not reach this object.
        this.props  = new Properties();
        override(newprops);
    }

    /**
     * Builds its rows from constants only, so it reports defaults and not any instance's values;
     * the second argument of each row is a maximum length, e.g. 3 for "on"/"off" and 512 for
     * document root.
     */
    public static ResultSet getClientInfo()
    {
        // Thirteen fixed rows, plus a fourteenth for app name when running on Android, so index 13
        // exists only then.
        SettingsRow[] rows = new SettingsRow[13 + (on_android ? 1 : 0)];
        rows[0] = new SettingsRow(PROP_AUTOCOMMIT, 3, AUTOCOMMIT_DEFAULT, AUTOCOMMIT_DESC);
        rows[1] = new SettingsRow(PROP_TRANS_ISOLATION, 16, TRANS_ISOLATION_DEFAULT, TRANS_ISOLATION_DESC);
        rows[2] = new SettingsRow(PROP_OPENMODE, 17, OPENMODE_DEFAULT, OPENMODE_DESC);
        rows[3] = new SettingsRow(PROP_ROTMODE, 3, ROTMODE_DEFAULT, ROTMODE_DESC);
        rows[4] = new SettingsRow(PROP_DOCROOT, 512, DOCROOT_DEFAULT, DOCROOT_DESC);
        rows[5] = new SettingsRow(PROP_DATEFORMAT, 10, DATEFORMAT_DEFAULT, DATEFORMAT_DESC);
        rows[6] = new SettingsRow(PROP_LOCKTIMEOUT, 10, LOCKTIMEOUT_DEFAULT, LOCKTIMEOUT_DESC);
        rows[7] = new SettingsRow(PROP_TFSTYPE, 7, TFSTYPE_DEFAULT, TFSTYPE_DESC);
        rows[8] = new SettingsRow(PROP_INMEMORY, 3, INMEMORY_DEFAULT, INMEMORY_DESC);
        rows[9] = new SettingsRow(PROP_PREFETCHSIZE, 10, PREFETCHSIZE_DEFAULT, PREFETCHSIZE_DESC);
        rows[10] = new SettingsRow(PROP_CACHESIZE, 10, CACHESIZE_DEFAULT, CACHESIZE_DESC);
        rows[11] = new SettingsRow(PROP_OPTIMIZEPARAMS, 3, OPTIMIZEPARAMS_DEFAULT, OPTIMIZEPARAMS_DESC);
        rows[12] = new SettingsRow(PROP_ALLOWNODATABASE, 3, ALLOWNODB_DEFAULT, ALLOWNODB_DESC);
        if (on_android)
            rows[13] = new SettingsRow(PROP_APPNAME, 512, APPNAME_DEFAULT, APPNAME_DESC);
                
        // The rows are wrapped in a SettingsResultSet and returned as a ResultSet.
        return new SettingsResultSet(rows);
    }

    /**
     * Applies newprops on top of the current settings. Keys with defaults are reset to the default
     * when absent, whereas document root, tfs type and app name keep their previous value when
     * absent, because they are only set when present.
     */
    public void override(Properties newprops)    
    {
        // A null argument acts as an empty one, so every defaulted setting returns to its default.
        if (newprops == null)
        {
            newprops = new Properties();
        }

        // Only "on", in any case, turns a switch on; any other text, such as "yes" or "true",
        // leaves it off.
        setAutoCommit(newprops.getProperty(PROP_AUTOCOMMIT, AUTOCOMMIT_DEFAULT).equalsIgnoreCase("on"));
        // The text is mapped to a Connection constant and back, so an unknown value like "dirty"
        // becomes 0 and is then stored as serializable.
        setTransIsolation(interpretTransIsolation(newprops.getProperty(PROP_TRANS_ISOLATION, TRANS_ISOLATION_DEFAULT)));
        setOpenMode(newprops.getProperty(PROP_OPENMODE, OPENMODE_DEFAULT));
        setDateFormat(newprops.getProperty(PROP_DATEFORMAT, DATEFORMAT_DEFAULT));
        // Integer.parseInt throws NumberFormatException on text like "ten"; settings applied on
        // the lines above stay changed, and a constructor call then fails.
        setLockTimeout(Integer.parseInt(newprops.getProperty(PROP_LOCKTIMEOUT, LOCKTIMEOUT_DEFAULT)));
        setROTMode(newprops.getProperty(PROP_ROTMODE, ROTMODE_DEFAULT).equalsIgnoreCase("on"));
        setInMemory(newprops.getProperty(PROP_INMEMORY, INMEMORY_DEFAULT).equalsIgnoreCase("on"));
        setPrefetchSize(Integer.parseInt(newprops.getProperty(PROP_PREFETCHSIZE, PREFETCHSIZE_DEFAULT)));
        setCacheSize(Integer.parseInt(newprops.getProperty(PROP_CACHESIZE, CACHESIZE_DEFAULT)));
        setOptimizeParameters(newprops.getProperty(PROP_OPTIMIZEPARAMS, OPTIMIZEPARAMS_DEFAULT).equalsIgnoreCase("on"));
        // When the key is absent the default "false" is not "on", so allow no database ends up off
        // unless the caller passes "on".
        setAllowNoDatabase(newprops.getProperty(PROP_ALLOWNODATABASE, ALLOWNODB_DEFAULT).equalsIgnoreCase("on"));

        String docroot = newprops.getProperty(PROP_DOCROOT);
        if (docroot != null)
        {
            setDocroot(docroot);
        }
        // Tfs type text is stored without being checked against the four known names.
        String tfstype = newprops.getProperty(PROP_TFSTYPE);
        if (tfstype != null)
        {
            setTfsType(tfstype);
        }
        // App name is read only on Android; elsewhere the key is ignored even if given.
        if (on_android)
        {
            String appname = newprops.getProperty(PROP_APPNAME);
            if (appname != null)
            {
                setAppName(appname);
            }
        }
    }

    /**
     * Relies on override having set the key; the comparison ignores case, so a stored "ON" also
     * counts as on.
     */
    public boolean getAutoCommit()
    {
        return props.getProperty(PROP_AUTOCOMMIT).equalsIgnoreCase(AUTOCOMMIT_ON);
    }

    public void setAutoCommit(boolean autocommit)
    {
        props.setProperty(PROP_AUTOCOMMIT, autocommit ? AUTOCOMMIT_ON : AUTOCOMMIT_OFF);
    }
    
    public boolean getOptimizeParameters()
    {
        return props.getProperty(PROP_OPTIMIZEPARAMS).equalsIgnoreCase(OPTIMIZEPARAMS_ON);
    }

    public void setOptimizeParameters(boolean optParams)
    {
        props.setProperty(PROP_OPTIMIZEPARAMS, optParams ? OPTIMIZEPARAMS_ON : OPTIMIZEPARAMS_OFF);
    }
    
    /**
     * Stored as "on"/"off" like auto commit and compared with the same "on" text.
     */
    public boolean getAllowNoDatabase()
    {
        return props.getProperty(PROP_ALLOWNODATABASE).equalsIgnoreCase(AUTOCOMMIT_ON);
    }

    public void setAllowNoDatabase(boolean allowNoDatabase)
    {
        props.setProperty(PROP_ALLOWNODATABASE, allowNoDatabase ? AUTOCOMMIT_ON : AUTOCOMMIT_OFF);
    }
    public boolean getROTMode()
    {
    	return props.getProperty(PROP_ROTMODE).equalsIgnoreCase(ROTMODE_ON);
    }
    
    public void setROTMode(boolean rotmode)
    {
        props.setProperty(PROP_ROTMODE, rotmode ? ROTMODE_ON : ROTMODE_OFF);
    }
    
    public boolean getInMemory()
    {
    	return props.getProperty(PROP_INMEMORY).equalsIgnoreCase(INMEMORY_ON);
    }

    public void setInMemory(boolean inmemory)
    {
        props.setProperty(PROP_INMEMORY, inmemory ? INMEMORY_ON : INMEMORY_OFF);
    }
    
    /**
     * Matches the four names to the Connection isolation constants without regard to case; any
     * other text returns 0, and a null argument throws NullPointerException.
     */
    public int interpretTransIsolation(String transIsolation)
    {
        if (transIsolation.equalsIgnoreCase(TRANS_ISOLATION_READ_UNCOMMITTED))
        {
            return Connection.TRANSACTION_READ_UNCOMMITTED;
        }
        else if (transIsolation.equalsIgnoreCase(TRANS_ISOLATION_READ_COMMITTED))
        {
            return Connection.TRANSACTION_READ_COMMITTED;
        }
        else if (transIsolation.equalsIgnoreCase(TRANS_ISOLATION_REPEATABLE_READ))
        {
            return Connection.TRANSACTION_REPEATABLE_READ;
        }
        else if (transIsolation.equalsIgnoreCase(TRANS_ISOLATION_SERIALIZABLE))
        {
            return Connection.TRANSACTION_SERIALIZABLE;
        }
        return 0;
    }
    
    /**
     * After setTransIsolation the stored value is always one of the four names, so this returns
     * one of the four Connection constants and never 0.
     */
    public int getTransIsolation()
    {
        String transIsolation = props.getProperty(PROP_TRANS_ISOLATION);
        return interpretTransIsolation(transIsolation);
    }

    /**
     * Stores the name for a Connection constant; any other int, including 0
     * (Connection.TRANSACTION_NONE) from interpretTransIsolation, is stored as serializable.
     */
    public void setTransIsolation(int transIsolation)
    {
        switch (transIsolation)
        {
            case Connection.TRANSACTION_READ_UNCOMMITTED:
                props.setProperty(PROP_TRANS_ISOLATION, TRANS_ISOLATION_READ_UNCOMMITTED);
                break;
            case Connection.TRANSACTION_READ_COMMITTED:
                props.setProperty(PROP_TRANS_ISOLATION, TRANS_ISOLATION_READ_COMMITTED);
                break;
            case Connection.TRANSACTION_REPEATABLE_READ:
                props.setProperty(PROP_TRANS_ISOLATION, TRANS_ISOLATION_REPEATABLE_READ);
                break;
            case Connection.TRANSACTION_SERIALIZABLE:
                props.setProperty(PROP_TRANS_ISOLATION, TRANS_ISOLATION_SERIALIZABLE);
                break;
            default:
                // default to serializable
                props.setProperty(PROP_TRANS_ISOLATION, TRANS_ISOLATION_SERIALIZABLE);
                break;
        }
    }

    public String getOpenMode()
    {
        return props.getProperty(PROP_OPENMODE);
    }

    /**
     * Stores an accepted mode as given, so "exclusive" stays lower case; any other text becomes
     * "SHARED", and a null argument throws NullPointerException.
     */
    public void setOpenMode(String openmode)
    {
        if (!openmode.equalsIgnoreCase(OPENMODE_SHARED)       &&
            !openmode.equalsIgnoreCase(OPENMODE_EXCLUSIVE)    &&
            !openmode.equalsIgnoreCase(OPENMODE_READONLY)     &&
            !openmode.equalsIgnoreCase(OPENMODE_EX_NOTRANS))
        {
            openmode = OPENMODE_SHARED;
        }
        props.setProperty(PROP_OPENMODE, openmode);
    }
    
    /**
     * The comparison ignores case, so "readonly" given in lower case to setOpenMode still reports
     * true here.
     */
    public boolean getReadOnlyMode()
    {
        return props.getProperty(PROP_OPENMODE).equalsIgnoreCase(OPENMODE_READONLY);
    }
    
    public String getDateFormat()
    {
        return props.getProperty(PROP_DATEFORMAT);
    }

    /**
     * The six patterns are matched without regard to case and stored as given; any other text,
     * e.g. "yyyy.mm.dd", is replaced by "yyyy-mm-dd".
     */
    public void setDateFormat(String dateFormat)
    {
        if (dateFormat.equalsIgnoreCase(DATEFORMAT_YYYYMMDD_D) ||
            dateFormat.equalsIgnoreCase(DATEFORMAT_YYYYMMDD_S) ||
            dateFormat.equalsIgnoreCase(DATEFORMAT_MMDDYYYY_D) ||
            dateFormat.equalsIgnoreCase(DATEFORMAT_MMDDYYYY_S) ||
            dateFormat.equalsIgnoreCase(DATEFORMAT_DDMMYYYY_D) ||
            dateFormat.equalsIgnoreCase(DATEFORMAT_DDMMYYYY_S))
        {
            props.setProperty(PROP_DATEFORMAT, dateFormat);
        }
        else 
        {
            props.setProperty(PROP_DATEFORMAT, DATEFORMAT_DEFAULT);
        }
    }

    /**
     * Parses the decimal text written by setLockTimeout, so the round trip returns the same int;
     * no range is enforced, so -5 comes back as -5.
     */
    public int getLockTimeout()
    {
        return Integer.parseInt(props.getProperty(PROP_LOCKTIMEOUT));
    }

    public void setLockTimeout(int timeout)
    {
        props.setProperty(PROP_LOCKTIMEOUT, Integer.toString(timeout));
    }
    
    public int getPrefetchSize()
    {
        return Integer.parseInt(props.getProperty(PROP_PREFETCHSIZE));
    }
    
    public int getCacheSize()
    {
        return Integer.parseInt(props.getProperty(PROP_CACHESIZE));
    }

    /**
     * Any int is stored, so 0 or a negative value passes through to getPrefetchSize and the URL.
     */
    public void setPrefetchSize(int fetchSize)
    {
        props.setProperty(PROP_PREFETCHSIZE, Integer.toString(fetchSize));
    }
    public void setCacheSize(int cacheSize)
    {
        props.setProperty(PROP_CACHESIZE, Integer.toString(cacheSize));
    }

    public String getDocroot()
    {
        return props.getProperty(PROP_DOCROOT);
    }

    /**
     * The value is stored unchanged; Properties.setProperty throws NullPointerException on a null
     * value.
     */
    public void setDocroot(String docroot)
    {
        props.setProperty(PROP_DOCROOT, docroot);
    }

    /**
     * Returns null when override never saw the tfs type key.
     */
    public String getTfsType()
    {
        return props.getProperty(PROP_TFSTYPE);
    }

    public void setTfsType(String tfstype)
    {
        props.setProperty(PROP_TFSTYPE, tfstype);
    }

    public String getAppName()
    {
        return props.getProperty(PROP_APPNAME);
    }

    public void setAppName(String appname)
    {
        props.setProperty(PROP_APPNAME, appname);
    }

    /**
     * Returns a copy so callers can change the result without altering these settings; the keys
     * and values are immutable strings.
     */
    public Properties getProperties()
    {
        return (Properties)props.clone();
    }

    /**
     * Each create method pairs the current value with its allowed choices, description and
     * required flag; the fallback default only matters if the key were missing, which override
     * prevents.
     */
    private DriverPropertyInfo createAutoCommitPropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_AUTOCOMMIT, props.getProperty(PROP_AUTOCOMMIT, AUTOCOMMIT_DEFAULT));
        propinfo.choices     = new String[2];
        propinfo.choices[0]  = AUTOCOMMIT_ON;
        propinfo.choices[1]  = AUTOCOMMIT_OFF;
        propinfo.description = AUTOCOMMIT_DESC;
        propinfo.required    = AUTOCOMMIT_REQUIRED;
        return propinfo;
    }
    private DriverPropertyInfo createOptimizeParametersPropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_OPTIMIZEPARAMS, props.getProperty(PROP_OPTIMIZEPARAMS, OPTIMIZEPARAMS_DEFAULT));
        propinfo.choices     = new String[2];
        propinfo.choices[0]  = OPTIMIZEPARAMS_ON;
        propinfo.choices[1]  = OPTIMIZEPARAMS_OFF;
        propinfo.description = OPTIMIZEPARAMS_DESC;
        propinfo.required    = OPTIMIZEPARAMS_REQUIRED;
        return propinfo;
    }

    private DriverPropertyInfo createROTModePropertyInfo()
    {
    	DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_ROTMODE, props.getProperty(PROP_ROTMODE, ROTMODE_DEFAULT));
        propinfo.choices     = new String[2];
        propinfo.choices[0]  = ROTMODE_ON;
        propinfo.choices[1]  = ROTMODE_OFF;
        propinfo.description = ROTMODE_DESC;
        propinfo.required    = ROTMODE_REQUIRED; 
        return propinfo;
    }

    private DriverPropertyInfo createInMemoryPropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_INMEMORY, props.getProperty(PROP_INMEMORY, INMEMORY_DEFAULT));
        propinfo.choices     = new String[2];
        propinfo.choices[0]  = INMEMORY_ON;
        propinfo.choices[1]  = INMEMORY_OFF;
        propinfo.description = INMEMORY_DESC;
        propinfo.required    = INMEMORY_REQUIRED; 
        return propinfo;
    }

    private DriverPropertyInfo createTransIsolationPropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_TRANS_ISOLATION, props.getProperty(PROP_TRANS_ISOLATION, TRANS_ISOLATION_DEFAULT));
        propinfo.choices     = new String[4];
        propinfo.choices[0]  = TRANS_ISOLATION_READ_UNCOMMITTED;
        propinfo.choices[1]  = TRANS_ISOLATION_READ_COMMITTED;
        propinfo.choices[2]  = TRANS_ISOLATION_REPEATABLE_READ;
        propinfo.choices[3]  = TRANS_ISOLATION_SERIALIZABLE;
        propinfo.description = TRANS_ISOLATION_DESC;
        propinfo.required    = TRANS_ISOLATION_REQUIRED;
        return propinfo;
    }

    private DriverPropertyInfo createOpenmodePropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_OPENMODE, props.getProperty(PROP_OPENMODE, OPENMODE_DEFAULT));
        propinfo.choices     = new String[4];
        propinfo.choices[0]  = OPENMODE_SHARED;
        propinfo.choices[1]  = OPENMODE_EXCLUSIVE;
        propinfo.choices[2]  = OPENMODE_EX_NOTRANS;
        propinfo.choices[3]  = OPENMODE_READONLY;
        propinfo.description = OPENMODE_DESC;
        propinfo.required    = OPENMODE_REQUIRED;
        return propinfo;
    }

    private DriverPropertyInfo createDateFormatPropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_DATEFORMAT, props.getProperty(PROP_DATEFORMAT, DATEFORMAT_DEFAULT));
        propinfo.choices     = new String[6];
        propinfo.choices[0]  = DATEFORMAT_YYYYMMDD_D;
        propinfo.choices[1]  = DATEFORMAT_YYYYMMDD_S;
        propinfo.choices[2]  = DATEFORMAT_DDMMYYYY_D;
        propinfo.choices[3]  = DATEFORMAT_DDMMYYYY_S;
        propinfo.choices[4]  = DATEFORMAT_MMDDYYYY_D;
        propinfo.choices[5]  = DATEFORMAT_MMDDYYYY_S;
        propinfo.description = DATEFORMAT_DESC;
        propinfo.required    = DATEFORMAT_REQUIRED;
        return propinfo;
    }

    /**
     * Free-form numeric settings get null choices, meaning there is no fixed list of values.
     */
    private DriverPropertyInfo createLockTimeoutPropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_LOCKTIMEOUT, props.getProperty(PROP_LOCKTIMEOUT));
        propinfo.choices     = null;
        propinfo.description = LOCKTIMEOUT_DESC;
        propinfo.required    = LOCKTIMEOUT_REQUIRED;
        return propinfo;
    }

    private DriverPropertyInfo createPrefetchSizePropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_PREFETCHSIZE, props.getProperty(PROP_PREFETCHSIZE));
        propinfo.choices     = null;
        propinfo.description = PREFETCHSIZE_DESC;
        propinfo.required    = PREFETCHSIZE_REQUIRED;
        return propinfo;
    }

    private DriverPropertyInfo createCacheSizePropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_CACHESIZE, props.getProperty(PROP_CACHESIZE));
        propinfo.choices     = null;
        propinfo.description = CACHESIZE_DESC;
        propinfo.required    = CACHESIZE_REQUIRED;
        return propinfo;
    }

    /**
     * The value is null when document root was never set.
     */
    private DriverPropertyInfo createDocrootPropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_DOCROOT, props.getProperty(PROP_DOCROOT));
        propinfo.choices     = null;
        propinfo.description = DOCROOT_DESC;
        propinfo.required    = DOCROOT_REQUIRED;
        return propinfo;
    }

    /**
     * The choices list the four tfs type names, but the value is whatever text setTfsType stored,
     * or null if it was never set.
     */
    private DriverPropertyInfo createTfsTypePropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_TFSTYPE, props.getProperty(PROP_TFSTYPE));
        propinfo.choices     = new String[4];
        propinfo.choices[0]  = TFSTYPE_UNSPECIFIED;
        propinfo.choices[1]  = TFSTYPE_TFST;
        propinfo.choices[2]  = TFSTYPE_TFSH;
        propinfo.choices[3]  = TFSTYPE_TFSR;
        propinfo.description = TFSTYPE_DESC;
        propinfo.required    = TFSTYPE_REQUIRED;
        return propinfo;
    }

    private DriverPropertyInfo createAppNamePropertyInfo()
    {
        DriverPropertyInfo propinfo = new DriverPropertyInfo(PROP_APPNAME, props.getProperty(PROP_APPNAME));
        propinfo.choices     = null;
        propinfo.description = APPNAME_DESC;
        propinfo.required    = APPNAME_REQUIRED;
        return propinfo;
    }

    /**
     * Returns ten entries, plus document root and tfs type when local is true, plus app name on
     * Android, in the order of the add calls.
     */
    public DriverPropertyInfo[] getPropertyInfo(boolean local)
    {
        ArrayList<DriverPropertyInfo> alist = new ArrayList<DriverPropertyInfo>();
        alist.add(createAutoCommitPropertyInfo());
        alist.add(createROTModePropertyInfo());
        alist.add(createTransIsolationPropertyInfo());
        alist.add(createOpenmodePropertyInfo());
        alist.add(createDateFormatPropertyInfo());
        alist.add(createLockTimeoutPropertyInfo());
        alist.add(createPrefetchSizePropertyInfo());
        alist.add(createCacheSizePropertyInfo());
        alist.add(createInMemoryPropertyInfo());
        alist.add(createOptimizeParametersPropertyInfo());
        if (local)
        {
            alist.add(createDocrootPropertyInfo());
            alist.add(createTfsTypePropertyInfo());
        }
        if (on_android)
            alist.add(createAppNamePropertyInfo());

        // The presized array lets toArray fill it directly instead of allocating another.
        return alist.toArray(new DriverPropertyInfo[alist.size()]);
    }

    /**
     * Appends the settings as a query string that starts with "?" and is joined by "&", in a fixed
     * order, e.g. "?auto commit=on&snapshot=off&inmemory=off&...". Local connections add document
     * root and tfs type after allow no database, and Android adds app name last, each only when set.
     */
    public void addToURL(StringBuilder str, boolean local)
    {
        str.append("?");
        // Keys and values are appended exactly as stored, so "auto commit=on" keeps its space.
        str.append(PROP_AUTOCOMMIT + "=" + props.getProperty(PROP_AUTOCOMMIT));
        str.append("&");
        str.append(PROP_ROTMODE + "=" + props.getProperty(PROP_ROTMODE));
        str.append("&");
        str.append(PROP_INMEMORY + "=" + props.getProperty(PROP_INMEMORY));
        str.append("&");
        str.append(PROP_TRANS_ISOLATION + "=" + props.getProperty(PROP_TRANS_ISOLATION));
        str.append("&");
        str.append(PROP_OPENMODE + "=" + props.getProperty(PROP_OPENMODE));
        str.append("&");
        str.append(PROP_DATEFORMAT + "=" + props.getProperty(PROP_DATEFORMAT));
        str.append("&");
        str.append(PROP_LOCKTIMEOUT + "=" + props.getProperty(PROP_LOCKTIMEOUT));
        str.append("&"); 
        str.append(PROP_PREFETCHSIZE + "=" + props.getProperty(PROP_PREFETCHSIZE));
        str.append("&"); 
        str.append(PROP_CACHESIZE + "=" + props.getProperty(PROP_CACHESIZE));
        str.append("&");
        str.append(PROP_OPTIMIZEPARAMS + "=" + props.getProperty(PROP_OPTIMIZEPARAMS));
        str.append("&");
        str.append(PROP_ALLOWNODATABASE + "=" + props.getProperty(PROP_ALLOWNODATABASE));
        
        // These three are written only when set, unlike the keys above that override always fills;
        // an empty document root "" is not null and is still written as "document root=".
        if (local && props.getProperty(PROP_DOCROOT) != null)
        {
            str.append("&");
            str.append(PROP_DOCROOT + "=" + props.getProperty(PROP_DOCROOT));
        }
        if (local && props.getProperty(PROP_TFSTYPE) != null)
        {
            str.append("&");
            str.append(PROP_TFSTYPE + "=" + props.getProperty(PROP_TFSTYPE));
        }
        if (on_android && props.getProperty(PROP_APPNAME) != null)
        {
            str.append("&");
            str.append(PROP_APPNAME + "=" + props.getProperty(PROP_APPNAME));
        }
    }
}
