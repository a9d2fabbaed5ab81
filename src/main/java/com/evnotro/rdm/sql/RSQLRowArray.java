/*
 * Returns a row set for a given row index and reports how many rows were fetched.
 */
package com.evnotro.rdm.sql;

public interface RSQLRowArray
{
	RSQLRowSet getRowSet(int row);
	int getFetchedRows();
}
