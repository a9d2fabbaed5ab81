/*
 * Short codes for a parameter's direction: unknown, input, input-output, output.
 */
package com.evnotro.rdm.util;

public class RSQLParamType
{
  static public final short parUNKNOWN = 0;
  static public final short parINPUT   = 1;
  static public final short parINOUT   = 2;
  static public final short parOUTPUT  = 3;
}
