/*
 * Base checked exception for the package; each subclass turns itself into an SQLException that
 * carries the original as its cause.
 */
package com.evnotro.rdm.util;

import java.sql.SQLException;

public abstract class RDMException extends Exception
{
  public RDMException()
  {
  }

  public RDMException(String message)
  {
    super(message);
  }

  public RDMException(String message, Throwable cause)
  {
    super(message, cause);
  }

  abstract public SQLException createSQLException();
}
