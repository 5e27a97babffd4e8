package com.assaabloy.stg.commons.swing;

import java.util.Map;

/**
 * Interface for settings visible column names when columns are set with help of
 * ColumnsConfigurable. If this interface isn't implemented column names will
 * be used for setting columns.
 * 
 */
public interface ColumnTranslations {
	/**
	 * @return a map with column name ap actual displayed column name. Actual
	 * displayed column name will be retrieved from bundle and formatted.
	 */
	Map<String, String> getTranslations();
}
