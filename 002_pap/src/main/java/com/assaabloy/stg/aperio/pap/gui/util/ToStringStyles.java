/*
 * Holds one shared ToStringStyle that prints full detail without a class name or identity hash.
 * Each field appears as "name value", with one field per line.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Constant holding custom Apache {@link ToStringStyle} instances.
 */
public final class ToStringStyles { 
    
    public static final ToStringStyle plainStyle = new PlainStyle(); 

    private ToStringStyles() {}

    private static final class PlainStyle extends ToStringStyle {
        private static final long serialVersionUID = 1L;
        private PlainStyle() {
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
         * Deserialising a PlainStyle yields the shared plainStyle instead of a second instance.
         */
        private Object readResolve() {
            return plainStyle;
        }
    }
}
