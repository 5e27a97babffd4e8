package com.assaabloy.stg.commons.swing;

/**
 * Used for JTables that wants to help the user in creating and setting table
 * columns.
 * 
 */
public interface ColumnsConfigurable {
	/**
	 * Returns the columns currently shown.
	 */
	String[] getColumns();

	/**
	 * Returns available columns.
	 * 
	 * @return array of available columns
	 */
	String[] getAvailableColumns();

	/**
	 * Sets columns visible in table
	 * 
	 * @param columns
	 *            columns to show in table
	 */
	void setColumns(String[] columns);
}
