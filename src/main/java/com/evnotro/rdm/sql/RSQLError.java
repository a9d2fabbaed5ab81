/*
 * Carries one error's code, SQLState and message as strings; the constructor is protected, and the
 * class offers only getters for them.
 */
package com.evnotro.rdm.sql;

public class RSQLError {
	String errCode;
	String SQLState;
	String errString;

	protected RSQLError(String errCode, String SQLState, String errString) {
		this.errCode = errCode;
		this.SQLState = SQLState;
		this.errString = errString;
	}

	public String getErrCode() {
		return this.errCode;
	}

	public String getSQLState() {
		return this.SQLState;
	}

	public String getErrString() {
		return this.errString;
	}
}
