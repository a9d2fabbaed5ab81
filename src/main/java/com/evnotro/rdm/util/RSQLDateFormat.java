/*
 * Short codes 1 to 3 naming the day, month and year order.
 */
package com.evnotro.rdm.util;

public class RSQLDateFormat
{
  static public final short RDM_MMDDYYYY = 1;
  static public final short RDM_YYYYMMDD = 2;
  static public final short RDM_DDMMYYYY = 3;
}
