/*
 * Wraps an unexpected failure, with or without a cause; its SQLException form prefixes the message
 * with "Unexpected error: " and chains this exception.
 */
package com.evnotro.rdm.util;

import java.sql.SQLException;

public class RDMUnexpectedException extends RDMException
{
  private static final long serialVersionUID = 1L;

  public RDMUnexpectedException(String message)
  {
    super(message);
  }
  
  public RDMUnexpectedException(String message, Throwable cause)
  {
    super(message, cause);
  }
  
  public SQLException createSQLException()
  {
    return new SQLException("Unexpected error: " + getMessage(), this);
  }
}
