package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

/**
 * Description of one result column or statement parameter. Only the table, database and catalog
 * name getters may throw RDMException.
 */
public interface RSQLDesc {

    //--------------------------------------------------------------------------
    // get column/parameter number
    //
    public short getNum();
    
    //--------------------------------------------------------------------------
    // get column/parameter type
    //
    public int getType();
    
    //--------------------------------------------------------------------------
    // get column/parameter scale
    //
    public short getScale();
    
    //--------------------------------------------------------------------------
    // get column/parameter precision
    //
    public short getPrecision();
    
    //--------------------------------------------------------------------------
    // get column/parameter nullable indicator
    //
    public boolean getNullable();
    
    //--------------------------------------------------------------------------
    // get column/parameter display width
    //
    public int getWidth();
    
    //--------------------------------------------------------------------------
    // get column/parameter name
    //
    public String getName();
    
    //--------------------------------------------------------------------------
    // get table name
    //
    public String getTable() throws RDMException;
    
    //--------------------------------------------------------------------------
    // get database name
    //
    public String getDbase() throws RDMException;
    
    //--------------------------------------------------------------------------
    // get catalog name
    //
    public String getCatalog() throws RDMException;
    
}
