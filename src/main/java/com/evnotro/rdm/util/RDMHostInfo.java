/*
 * Mutable holder for a server host name and port; any part the caller leaves out defaults to
 * "localhost" and to port 21553.
 */
package com.evnotro.rdm.util;

public class RDMHostInfo
{
  static public final int DEFAULT_PORT = 21553;
  public String host;
  public int port;

  public RDMHostInfo()
  {
    host = "localhost";
    port = DEFAULT_PORT;
  }

  public RDMHostInfo(String host)
  {
    this.host = host;
    port = DEFAULT_PORT;
  }

  public RDMHostInfo(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  /**
   * Gives host:port, the form RDMJDBCURL.getCurrentURL writes for each host.
   */
  @Override
  public String toString()
  {
    return host + ":" + port;
  }

}
