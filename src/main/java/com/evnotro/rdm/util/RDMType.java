package com.evnotro.rdm.util;

/**
 * In the codes below the low byte groups the family: 0x02 integers, 0x03 floating point, 0x04 date
 * and time, 0x05 BCD, 0x06 binary and 0x08 character, with low nibble 0xB for extended types. For
 * integers and floats the next byte gives the width, 0x00 for 8 bits up to 0x03 for 64, so tINT32
 * is 0x0202 and tDOUBLE is 0x0303. Bit 0x8000 marks the unsigned form, as in tUINT16 = 0x8000 |
 * tINT16. In character and binary codes 0x0800 marks variable length, 0x1000 a large object, and
 * 0x0100 or 0x0200 the UTF16 or UTF8 wide forms.
 */
public class RDMType
{
  /** Unknown type/no value */
  static public final int tNOVAL = 0x0000;

  /***** Basic types *****/
  /** Boolean data (unsigned byte) */
  static public final int tBOOL = 0x8001;

  /** Signed 8-bit integer data */
  static public final int tINT8 = 0x0002;

  /** Unsigned 8-bit integer data */
  static public final int tUINT8 = 0x8002;

  /** Signed 16-bit integer data */
  static public final int tINT16 = 0x0102;

  /** Unsigned 16-bit integer data */
  static public final int tUINT16 = 0x8102;

  /** Signed 32-bit integer data */
  static public final int tINT32 = 0x0202;

  /** Unsigned 32-bit integer data */
  static public final int tUINT32 = 0x8202;

  /** Signed 64-bit integer data */
  static public final int tINT64 = 0x0302;

  /** Unsigned 64-bit integer data */
  static public final int tUINT64 = 0x8302;

  /** 32-bit floating point data */
  static public final int tFLOAT = 0x0203;

  /** 64-bit floating point data */
  static public final int tDOUBLE = 0x0303;

  /** Binary Coded Decimal (digits) */
  static public final int tBCD = 0x0005;

  /** Date field (year,month,day) */
  static public final int tDATE = 0x0104;

  /** Time field (hours,minutes,seconds,milliseconds) */
  static public final int tTIME = 0x0204;

  /** Time field with timezone info */
  static public final int tTIMETZ = 0x0404;

  /** Timestamp field (date and time) */
  static public final int tTIMESTAMP = 0x0304;

  /**
   * Timestamp field (date and time with timezone info)
   */
  static public final int tTIMESTAMPTZ = 0x0504;

  /** Unique RowId */
  static public final int tROWID = 0x0007;

  /** Unique UUID */
  static public final int tUUID = 0x0009;

  /***** Character types *****/
  /** Character string (required length) */
  static public final int tCHAR = 0x0008;

  /** Wide character string (required length) - UTF16 */
  static public final int tWCHAR = 0x0108;

  /** Wide character string (required length) - UTF8 */
  static public final int tWCHAR_UTF8 = 0x0208;

  /** Character string (max length) */
  static public final int tVARCHAR = 0x0808;

  /** Wide character string (max length) - UTF16 */
  static public final int tWVARCHAR = 0x0908;

  /** Wide character string (max length) - UTF8 */
  static public final int tWVARCHAR_UTF8 = 0x0A08;

  /***** Binary types *****/
  /** Binary data string (required length) */
  static public final int tBINARY = 0x0006;

  /** Binary data string (max length) */
  static public final int tVARBINARY = 0x0806;

  /** BLOB (Binary Large OBject) */
  static public final int tBLOB = 0x1006;

  /** CLOB (Character Large OBject) */
  static public final int tCLOB = 0x1008;

  /** Wide character CLOB (Character Large OBject) - UTF16 */
  static public final int tWCLOB = 0x1108;

  /** Wide character CLOB (Character Large OBject) - UTF8 */
  static public final int tWCLOB_UTF8 = 0x1208;

  /***** Extended types *****/
  /** Sub-query type */
  static public final int tSUBQUERY = 0x001B;

  /** Outer reference column reference */
  static public final int tOUTERREF = 0x002B;

  /** Parameter reference */
  static public final int tPARAMREF = 0x003B;

  /** Field reference */
  static public final int tRDMVALUE = 0x004B;

  /** Autogroup field value */
  static public final int tAUTOGEN = 0x005B;

  /** Procedure variable reference */
  static public final int tPROCVAR = 0x006B;

  /** Division by zero error */
  static public final int tZERODIV = 0x007B;

  /** Column for result of subquery */
  static public final int tRESULTCOL = 0x008B;

  /** Column reference for search conditions */
  static public final int tCOLREF = 0x009B;

  /** Default value */
  static public final int tDEFAULT = 0x00AB;

  /** Auto Increment value */
  static public final int tDEFAULT_AUTO = 0x100B;

  /** Current user default value type */
  static public final int tDEFAULT_CURRENT = 0x200B;

  /** Current_date default type */
  static public final int tDEFAULT_CURRDATE = 0x300B;

  /** Current TIME default type */
  static public final int tDEFAULT_CURRTIME = 0x400B;

  /** Current timestamp default type */
  static public final int tDEFAULT_CURRTIMESTAMP = 0x500B;

  /**
   * Follows the 0xN00B pattern of the default variants above.
   */
  static public final int tGLOBALVAR = 0x600B;

}
