/*
 * Checked exception converted to an SQLException saying no more data is available, with itself as
 * cause.
 */
package com.evnotro.rdm.util;

import java.sql.SQLException;

public class RDMNoMoreDataException extends RDMException
{
  private static final long serialVersionUID = 1L;

  public SQLException createSQLException()
  {
    return new SQLException("No more data available", this);
  }
}
