/*
 * Holds one unchanging row for getClientInfo: a setting's name, its maximum value length, default
 * text and description, all set once by the constructor and read back through protected getters.
 */
package com.evnotro.rdm.jdbc;

/**
 * The representation for a row in the getClientInfo() result set.
 */
class SettingsRow
{
    private String name;
    /**
     * Largest value length reported for the setting, e.g. 3 for "on"/"off".
     */
    private int    maxLength;
    private String defaultValue;
    private String description;

    protected SettingsRow(String name, int maxLength, String defaultValue, String description)
    {
        this.name         = name;
        this.maxLength    = maxLength;
        this.defaultValue = defaultValue;
        this.description  = description;
    }
    protected String getName()        { return this.name;         }
    protected int    getMaxLength()   { return this.maxLength;    }
    protected String getDefault()     { return this.defaultValue; }
    protected String getDescription() { return this.description;  }
} /* class SettingsRow */
