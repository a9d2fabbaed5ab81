package com.evnotro.rdm.jdbc;

/**
 * The representation for a row in the getClientInfo() result set.
 */
class SettingsRow
{
    private String name;
    private int    length;
    private String deflt;
    private String description;

    /**
     * Fields are set once here and afterwards only read through the getters, so a row never
     * changes after it is built.
     */
    protected SettingsRow(String name, int length, String deflt, String description)
    {
        this.name        = name;
        this.length      = length;
        this.deflt       = deflt;
        this.description = description;
    }
    protected String getName()        { return this.name;        }
    protected int    getLength()      { return this.length;      }
    protected String getDefault()     { return this.deflt;       }
    protected String getDescription() { return this.description; }
} /* class SettingsRow */
