package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helps the enums with writing and parsing
 *
 */
public final class ApCmdEnumHelper {

    private static final Log LOGGER = LogFactory.getLog(ApCmdEnumHelper.class);

    private ApCmdEnumHelper() {
    }

    @FunctionalInterface
    public interface BaseEnum {
        ApCmdUBaseValue getCode();
    }

    /**
     * Get the right enum
     *
     * @param values the enum values to search
     * @param code the code to look for
     * @param <E> the enum type
     * @return the correct enum
     */
    public static <E extends Enum<E> & BaseEnum> E getValueByCode(final E[] values, final ApCmdUBaseValue code) {
        // Linear search that returns the first constant whose code equals the given code, so with
        // duplicate codes the earlier constant wins.
        for (E e : values) {
            if (e.getCode().equals(code)) {
                return e;
            }
        }
        // The message names the enum type taken from the array component type, so the values array
        // must be typed to the enum.
        throw new IllegalArgumentException("Invalid code value: " + code + ", for enum: " + values.getClass().getComponentType().getSimpleName());
    }

    /**
     * Get the right enum, or the default value if no enum has the code
     *
     * @param values the enum values to search
     * @param code the code to look for
     * @param defaultValue the value returned when the code is not found
     * @param <E> the enum type
     * @return the correct enum
     */
    public static <E extends Enum<E> & BaseEnum> E getValueByCode(final E[] values, final ApCmdUBaseValue code, E defaultValue) {
        // The miss is logged as a warning with its stack trace before the default is returned; the
        // default may be null.
        try {
            return getValueByCode(values, code);
        } catch (IllegalArgumentException e) {
            LOGGER.warn(e.getMessage() + ". Will use the default value: " + defaultValue, e);
            return defaultValue;
        }
    }

    /**
     * Set together a complete string from multiple language properties
     *
     * @param description the language property keys
     * @return the complete translated string
     */
    public static String getCompleteDescriptionString(String... description) {

        // Each key is translated separately and the results are joined with single spaces, so no
        // arguments give an empty string.
        Collection<String> descriptionList = new ArrayList<String>();

        for (String s : description) {
            descriptionList.add(ResourceBundlePAP.TRANSLATOR.translate(s));
        }

        return StringUtils.join(descriptionList.iterator(), " ");
    }

}
