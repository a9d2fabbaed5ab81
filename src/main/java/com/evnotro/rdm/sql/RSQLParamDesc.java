/*
 * Describes one statement parameter for JDBC parameter metadata, holding a type code, direction,
 * declared length and nullability fixed at construction. Each getter translates the stored codes.
 * getClassName, getType and getTypeName map the type code to a Java class name, a java.sql.Types
 * constant and a SQL type name. getPrecision derives a width from the type or the length, and
 * getMode and getNullable map to ParameterMetaData constants. An unknown code falls to a default
 * in each switch rather than throwing.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RSQLParamType;

public class RSQLParamDesc {

	/**
	 * Raw direction code as passed in; only getMode translates it.
	 */
	private int mode;
	private int type;
	/**
	 * Declared length, read only by getPrecision for character and binary types.
	 */
	private int len;

	private boolean nullable;

	/**
	 * Arguments come in the order type code, mode, length, nullable.
	 */
	public RSQLParamDesc(int parType, int mode, int len, boolean nullable) {
		this.mode = mode;
		this.type = parType;
		this.len = len;
		this.nullable = nullable;
	}

	/**
	 * tROWID and tINT32 both give Integer. Any code not listed gives java.lang.Object.
	 */
	public String getClassName() {
		String className;
		switch (type) {
		case RDMType.tDATE:
			className = "java.sql.Date";
			break;
		case RDMType.tTIME:
			className = "java.sql.Time";
			break;
		case RDMType.tTIMESTAMP:
			className = "java.sql.Timestamp";
			break;

		case RDMType.tBOOL:
			className = "java.lang.Boolean";
			break;
		case RDMType.tINT8:
			className = "java.lang.Byte";
			break;
		case RDMType.tINT16:
			className = "java.lang.Short";
			break;
		case RDMType.tINT32:
		case RDMType.tROWID:
			className = "java.lang.Integer";
			break;
		case RDMType.tINT64:
			className = "java.lang.Long";
			break;
		case RDMType.tFLOAT:
			className = "java.lang.Float";
			break;
		case RDMType.tDOUBLE:
			className = "java.lang.Double";
			break;

		case RDMType.tBINARY:
		case RDMType.tVARBINARY:
		case RDMType.tBLOB:
			className = "java.lang.byte[]";
			break;
		// Narrow and wide character codes, including both CLOB kinds, all map to String.
		case RDMType.tCHAR:
		case RDMType.tVARCHAR:
		case RDMType.tCLOB:
		case RDMType.tWCHAR:
		case RDMType.tWVARCHAR:
		case RDMType.tWCLOB:
			className = "java.lang.String";
			break;

		case RDMType.tBCD:
			className = "java.math.BigDecimal";
			break;

		default:
			className = "java.lang.Object";
		}
		return className;
	}

	/**
	 * Modes parINPUT, parINOUT and parOUTPUT map to JDBC in, in/out and out. Any other value
	 * returns parameterModeUnknown.
	 */
	public int getMode() {
		// Stays parameterModeUnknown when the mode matches no case.
		int retmode = java.sql.ParameterMetaData.parameterModeUnknown;
		switch (mode) {
		case RSQLParamType.parINPUT:
			retmode = java.sql.ParameterMetaData.parameterModeIn;
			break;
		case RSQLParamType.parINOUT:
			retmode = java.sql.ParameterMetaData.parameterModeInOut;
			break;
		case RSQLParamType.parOUTPUT:
			retmode = java.sql.ParameterMetaData.parameterModeOut;
			break;

		}
		return retmode;
	}

	/**
	 * tROWID is ROWID here but Integer in getClassName. Codes not listed give Types.OTHER.
	 */
	public int getType() {
		int retstype;
		switch (type) {
		case RDMType.tDATE:
			retstype = java.sql.Types.DATE;
			break;
		case RDMType.tTIME:
			retstype = java.sql.Types.TIME;
			break;
		case RDMType.tTIMESTAMP:
			retstype = java.sql.Types.TIMESTAMP;
			break;

		case RDMType.tBOOL:
			retstype = java.sql.Types.BOOLEAN;
			break;
		case RDMType.tINT8:
			retstype = java.sql.Types.TINYINT;
			break;
		case RDMType.tINT16:
			retstype = java.sql.Types.SMALLINT;
			break;
		case RDMType.tINT32:
			retstype = java.sql.Types.INTEGER;
			break;
		case RDMType.tROWID:
			retstype = java.sql.Types.ROWID;
			break;
		case RDMType.tINT64:
			retstype = java.sql.Types.BIGINT;
			break;
		case RDMType.tFLOAT:
			retstype = java.sql.Types.FLOAT;
			break;
		case RDMType.tDOUBLE:
			retstype = java.sql.Types.DOUBLE;
			break;

		case RDMType.tBINARY:
			retstype = java.sql.Types.BINARY;
			break;
		case RDMType.tVARBINARY:
			retstype = java.sql.Types.VARBINARY;
			break;
		case RDMType.tBLOB:
			retstype = java.sql.Types.BLOB;
			break;

		case RDMType.tCHAR:
			retstype = java.sql.Types.CHAR;
			break;
		case RDMType.tVARCHAR:
			retstype = java.sql.Types.VARCHAR;
			break;
		case RDMType.tCLOB:
			retstype = java.sql.Types.CLOB;
			break;
		// Wide character codes map to the N variants: tWCHAR to NCHAR, tWVARCHAR to NVARCHAR,
		// tWCLOB to NCLOB.
		case RDMType.tWCHAR:
			retstype = java.sql.Types.NCHAR;
			break;
		case RDMType.tWVARCHAR:
			retstype = java.sql.Types.NVARCHAR;
			break;
		case RDMType.tWCLOB:
			retstype = java.sql.Types.NCLOB;
			break;

		case RDMType.tBCD:
			retstype = java.sql.Types.DECIMAL;
			break;

		default:
			retstype = java.sql.Types.OTHER;
		}
		return retstype;
	}

	public String getTypeName() {
		// The null start value is always replaced, since the default case sets UNKNOWN.
		String typeName = null;
		switch (type) {
		case RDMType.tDATE:
			typeName = "DATE";
			break;
		case RDMType.tTIME:
			typeName = "TIME";
			break;
		case RDMType.tTIMESTAMP:
			typeName = "TIMESTAMP";
			break;

		// tBOOL is named BIT here, although getType reports BOOLEAN for it.
		case RDMType.tBOOL:
			typeName = "BIT";
			break;
		case RDMType.tINT8:
			typeName = "TINYINT";
			break;
		case RDMType.tINT16:
			typeName = "SMALLINT";
			break;
		case RDMType.tINT32:
			typeName = "INTEGER";
			break;
		case RDMType.tROWID:
			typeName = "ROWID";
			break;
		case RDMType.tINT64:
			typeName = "BIGINT";
			break;
		case RDMType.tFLOAT:
			typeName = "FLOAT";
			break;
		case RDMType.tDOUBLE:
			typeName = "DOUBLE";
			break;

		case RDMType.tBINARY:
			typeName = "BINARY";
			break;
		case RDMType.tVARBINARY:
			typeName = "VARBINARY";
			break;
		// Long types get LONG-prefixed names: tBLOB is LONG VARBINARY, tCLOB is LONG VARCHAR and
		// tWCLOB is LONG WVARCHAR.
		case RDMType.tBLOB:
			typeName = "LONG VARBINARY";
			break;

		case RDMType.tCHAR:
			typeName = "CHAR";
			break;
		case RDMType.tWCHAR:
			typeName = "WCHAR";
			break;
		case RDMType.tVARCHAR:
			typeName = "VARCHAR";
			break;
		case RDMType.tWVARCHAR:
			typeName = "WVARCHAR";
			break;
		case RDMType.tCLOB:
			typeName = "LONG VARCHAR";
			break;
		case RDMType.tWCLOB:
			typeName = "LONG WVARCHAR";
			break;

		case RDMType.tBCD:
			typeName = "DECIMAL";
			break;

		default:
			typeName = "UNKNOWN";

		}
		return typeName;
	}

	/**
	 * Fixed-width types report their largest digit or character count. Character and binary codes
	 * report the declared len. The long types tBLOB, tCLOB and tWCLOB, and any unknown code,
	 * report 0.
	 */
	public int getPrecision() {
		int precision;
		switch (type) {
		case RDMType.tDATE:
			precision = 10; // 'yyyy-MM-dd'
			break;
		case RDMType.tTIME:
			// The time and timestamp widths are fixed counts, not derived from len.
			precision = 13;
			break;
		case RDMType.tTIMESTAMP:
			precision = 24;
			break;

		case RDMType.tBOOL:
			precision = 1; // 0,1
			break;
		case RDMType.tINT8:
			precision = 3; // -128 - 127
			break;
		case RDMType.tINT16:
			precision = 5; // -32768 - 32767
			break;
		case RDMType.tINT32:
			precision = 10; // -2147483648 - 2147483647
			break;
		// tROWID shares tINT64's 19 digits, although getClassName reports Integer for it.
		case RDMType.tROWID:
			precision = 19; // -9223372036854775808 - 9223372036854775807
			break;
		case RDMType.tINT64:
			precision = 19; // -9223372036854775808 - 9223372036854775807
			break;
		// Float and double report significant decimal digits, not the length of their printed
		// maximum.
		case RDMType.tFLOAT:
			precision = 7; // 3.40282347E+38
			break;
		case RDMType.tDOUBLE:
			precision = 15; // 1.7976931348623157E+308
			break;

		case RDMType.tBINARY:
		case RDMType.tVARBINARY:
		case RDMType.tCHAR:
		case RDMType.tVARCHAR:
		case RDMType.tWCHAR:
		case RDMType.tWVARCHAR:
			// For example, a VARCHAR built with len 40 reports precision 40.
			precision = len;
			break;

		case RDMType.tBCD:
			// tBCD reports 31 digits whatever len was given.
			precision = 31;
			break;

		default:
			precision = 0;
		}
		return precision;
	}

	/**
	 * Scale is 0 for every type, tBCD included.
	 */
	public int getScale() {
		return 0;
	}

	/**
	 * parameterNullableUnknown is never returned; the flag only selects between the other two.
	 */
	public int getNullable() {
		return nullable ? java.sql.ParameterMetaData.parameterNullable : java.sql.ParameterMetaData.parameterNoNulls;
	}

}
