package com.evnotro.rdm.sql;

/**
 * Parameter metadata that translates the server's numeric type codes into JDBC class names,
 * java.sql.Types values, SQL type names and precisions.
 */
public class RSQLParamDesc {

	private int mode;
	private int type;
	private int len;

	private boolean nullable;

	public RSQLParamDesc(int parType, int mode, int len, boolean nullable) {
		this.mode = mode;
		this.type = parType;
		this.len = len;
		this.nullable = nullable;
	}

	/**
	 * Codes 7 and 514 both give Integer. Any code not listed gives java.lang.Object.
	 */
	public String getClassName() {
		String className;
		switch (type) {
		case 260:
			className = "java.sql.Date";
			break;
		case 516:
			className = "java.sql.Time";
			break;
		case 772:
			className = "java.sql.Timestamp";
			break;

		case 32769:
			className = "java.lang.Boolean";
			break;
		case 2:
			className = "java.lang.Byte";
			break;
		case 258:
			className = "java.lang.Short";
			break;
		case 514:
		case 7:
			className = "java.lang.Integer";
			break;
		case 770:
			className = "java.lang.Long";
			break;
		case 515:
			className = "java.lang.Float";
			break;
		case 771:
			className = "java.lang.Double";
			break;

		case 6:
		case 2054:
		case 4102:
			className = "java.lang.byte[]";
			break;
		case 8:
		case 2056:
		case 4104:
		case 264:
		case 2312:
		case 4360:
			className = "java.lang.String";
			break;

		case 5:
			className = "java.math.BigDecimal";
			break;

		default:
			className = "java.lang.Object";
		}
		return className;
	}

	/**
	 * Modes 1, 2 and 3 map to JDBC in, in/out and out. Any other value returns 0, which equals
	 * parameterModeUnknown.
	 */
	public int getMode() {
		int retmode = 0;
		switch (mode) {
		case 1:
			retmode = java.sql.ParameterMetaData.parameterModeIn;
			break;
		case 2:
			retmode = java.sql.ParameterMetaData.parameterModeInOut;
			break;
		case 3:
			retmode = java.sql.ParameterMetaData.parameterModeOut;
			break;

		}
		return retmode;
	}

	/**
	 * Code 7 is ROWID here but Integer in getClassName. Codes not listed give Types.OTHER.
	 */
	public int getType() {
		int retstype;
		switch (type) {
		case 260:
			retstype = java.sql.Types.DATE;
			break;
		case 516:
			retstype = java.sql.Types.TIME;
			break;
		case 772:
			retstype = java.sql.Types.TIMESTAMP;
			break;

		case 32769:
			retstype = java.sql.Types.BOOLEAN;
			break;
		case 2:
			retstype = java.sql.Types.TINYINT;
			break;
		case 258:
			retstype = java.sql.Types.SMALLINT;
			break;
		case 514:
			retstype = java.sql.Types.INTEGER;
			break;
		case 7:
			retstype = java.sql.Types.ROWID;
			break;
		case 770:
			retstype = java.sql.Types.BIGINT;
			break;
		case 515:
			retstype = java.sql.Types.FLOAT;
			break;
		case 771:
			retstype = java.sql.Types.DOUBLE;
			break;

		case 6:
			retstype = java.sql.Types.BINARY;
			break;
		case 2054:
			retstype = java.sql.Types.VARBINARY;
			break;
		case 4102:
			retstype = java.sql.Types.BLOB;
			break;

		case 8:
			retstype = java.sql.Types.CHAR;
			break;
		case 2056:
			retstype = java.sql.Types.VARCHAR;
			break;
		case 4104:
			retstype = java.sql.Types.CLOB;
			break;
		case 264:
			retstype = java.sql.Types.NCHAR;
			break;
		case 2312:
			retstype = java.sql.Types.NVARCHAR;
			break;
		case 4360:
			retstype = java.sql.Types.NCLOB;
			break;

		case 5:
			retstype = java.sql.Types.DECIMAL;
			break;

		default:
			retstype = java.sql.Types.OTHER;
		}
		return retstype;
	}

	/**
	 * Codes not listed give "UNKNOWN".
	 */
	public String getTypeName() {
		String typeName = null;
		switch (type) {
		case 260:
			typeName = "DATE";
			break;
		case 516:
			typeName = "TIME";
			break;
		case 772:
			typeName = "TIMESTAMP";
			break;

		case 32769:
			typeName = "BIT";
			break;
		case 2:
			typeName = "TINYINT";
			break;
		case 258:
			typeName = "SMALLINT";
			break;
		case 514:
			typeName = "INTEGER";
			break;
		case 7:
			typeName = "ROWID";
			break;
		case 770:
			typeName = "BIGINT";
			break;
		case 515:
			typeName = "FLOAT";
			break;
		case 771:
			typeName = "DOUBLE";
			break;

		case 6:
			typeName = "BINARY";
			break;
		case 2054:
			typeName = "VARBINARY";
			break;
		case 4102:
			typeName = "LONG VARBINARY";
			break;

		case 8:
			typeName = "CHAR";
			break;
		case 264:
			typeName = "WCHAR";
			break;
		case 2056:
			typeName = "VARCHAR";
			break;
		case 2312:
			typeName = "WVARCHAR";
			break;
		case 4104:
			typeName = "LONG VARCHAR";
			break;
		case 4360:
			typeName = "LONG WVARCHAR";
			break;

		case 5:
			typeName = "DECIMAL";
			break;

		default:
			typeName = "UNKNOWN";

		}
		return typeName;
	}

	/**
	 * Fixed-width types report their largest digit or character count. Character and binary codes
	 * report the declared len. The long types 4102, 4104 and 4360, and any unknown code, report 0.
	 */
	public int getPrecision() {
		int precision;
		switch (type) {
		case 260:
			precision = 10; // 'yyyy-MM-dd'
			break;
		case 516:
			precision = 13;
			break;
		case 772:
			precision = 24;
			break;

		case 32769:
			precision = 1; // 0,1
			break;
		case 2:
			precision = 3; // -128 - 127
			break;
		case 258:
			precision = 5; // -32768 - 32767
			break;
		case 514:
			precision = 10; // -2147483648 - 2147483647
			break;
		case 7:
			precision = 19; // -9223372036854775808 - 9223372036854775807
			break;
		case 770:
			precision = 19; // -9223372036854775808 - 9223372036854775807
			break;
		case 515:
			precision = 7; // 3.40282347E+38
			break;
		case 771:
			precision = 15; // 1.7976931348623157E+308
			break;

		case 6:
		case 2054:
		case 8:
		case 2056:
		case 264:
		case 2312:
			precision = len;
			break;

		case 5:
			// DECIMAL is fixed at 31 digits whatever len holds.
			precision = 31;
			break;

		default:
			precision = 0;
		}
		return precision;
	}

	/**
	 * Always 0, for every type.
	 */
	public int getScale() {
		int scale = 0;
		return scale;
	}

	public int getNullable() {
		// A non-nullable parameter gives 0, which equals parameterNoNulls.
		return nullable ? java.sql.ParameterMetaData.parameterNullable : 0;
	}

}
