/*
 * Short codes for a cursor's position, from 0 before the first row to 4 after the last.
 */
package com.evnotro.rdm.util;

public class RSQLCursorStatus
{
  static public final short BeforeFirst = 0;
  static public final short First       = 1;
  static public final short AtRow       = 2;
  static public final short Last        = 3;
  static public final short AfterLast   = 4;
}
