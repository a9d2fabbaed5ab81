/*
 * Checked exception for a value that cannot be converted; its SQLException form prefixes the
 * message with "Data conversion error: ".
 */
package com.evnotro.rdm.util;

import java.sql.SQLException;

public class RDMConversionException extends RDMException
{
  private static final long serialVersionUID = 1L;

  public RDMConversionException(String message)
  {
    super(message);
  }

  public SQLException createSQLException()
  {
    return new SQLException("Data conversion error: " + getMessage(), this);
  }
}
