/*
 * Holds the build's version numbers, set once when the class loads, and exposes each through a
 * static getter, together with a combined version string.
 */
package com.evnotro.rdm.util;

public class RDMVersion
{

  static final int majorVersion = 14;
  static final int minorVersion = 1;
  static final int buildNumber = 3222;
  static final String patchLevel = "4";
  static final String version;
  static final String versionDate;
  static final String copyright;

  static
  {
    // The order is major, minor, patch level, build, so the values here give "14.1.4.3222"; the
    // patch level comes before the build number.
    version = majorVersion + "." + minorVersion + "." + patchLevel + "."
        + buildNumber;
    versionDate = "[2-12-2019]";
    copyright = "Copyright (c) 2018 Example Software Ltd..  All Rights Reserved.";
  }

  public static int getMajorVersion()
  {
    return majorVersion;
  }

  public static int getMinorVersion()
  {
    return minorVersion;
  }

  public static int getBuildNumber()
  {
    return buildNumber;
  }

  public static String getPatchLevel()
  {
    return patchLevel;
  }

  public static String getVersion()
  {
    return version;
  }

  public static String getVersionDate()
  {
    return versionDate;
  }

  public static String getCopyright()
  {
    return copyright;
  }

}
