package com.assaabloy.stg.aperio.pap.gui.util;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Holder class for the global variables MULTILINE_NOID_STYLE
 */
public final class CustomToStringStyle {

    private CustomToStringStyle() {
    }

	/**
	 * Constant definition for multi line style without class name and identity
	 * hash code.
	 */
	public static final ToStringStyle MULTILINE_NOID_STYLE = new MultiLineNoIdStringStyle();

	/**
	 * Prints only the fields, one per line as "name value", with no class name, identity hash or
	 * surrounding brackets.
	 */
	private static final class MultiLineNoIdStringStyle extends ToStringStyle {
		private MultiLineNoIdStringStyle() {
			setUseClassName(false);
			setUseShortClassName(false);
			setFieldNameValueSeparator(" ");
			setUseIdentityHashCode(false);
			setFieldSeparator(SystemUtils.LINE_SEPARATOR);
			setContentStart("");
			setContentEnd("");
			setDefaultFullDetail(true);
		}

		/**
		 * Ensure Singleton after serialization.
		 * 
		 * @return the singleton
		 */
		private Object readResolve() {
			// Deserialization hands back the shared constant, so only one instance of this style
			// is ever in use.
			return MULTILINE_NOID_STYLE;
		}
	}
}
