package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Class to be used to bundle several {@link ApCmdDataType} to a {@link ApCmd}.
 */
public final class ConvertToApCmd {

    /**
     * Values are kept in insertion order, and that order is the byte order written by
     * toByteRepresentation and toHex.
     */
    private final Collection<ApCmdUBaseValue> returnList = new ArrayList<>();

    private ConvertToApCmd() {
    }

    /**
     * Each data type is flattened into its base values at once, so later changes to the passed
     * objects do not alter this bundle's contents.
     */
    public static ConvertToApCmd create(ApCmdDataType... apCmdDataTypes) {
        ConvertToApCmd convertToApCmd = new ConvertToApCmd();
        convertToApCmd.addDataTypes(apCmdDataTypes);
        return convertToApCmd;
    }

    public static ConvertToApCmd create(ApCmdUBaseValue... apCmdUBaseValue) {
        ConvertToApCmd convertToApCmd = new ConvertToApCmd();
        convertToApCmd.add(apCmdUBaseValue);
        return convertToApCmd;
    }

    /**
     * Every array is appended in argument order, element by element, the same as calling add for
     * each array in turn.
     */
    public ConvertToApCmd addArrays(ApCmdDataType[]... apCmdDataTypeArrays) {
        addArraysToList(apCmdDataTypeArrays);
        return this;
    }

    /**
     * @param u8Array
     *        Must never be <code>null</code> or exceeding provided dataLengthInBytes
     * @param dataLengthInBytes
     *        The required length in bytes for Aperio to recognize provided data
     * @return {@link ConvertToApCmd}
     */
    public ConvertToApCmd addArrayAndFillOutUndefined(ApCmdU8[] u8Array, int dataLengthInBytes) {
        return addArrayAndFillOutWithChar(u8Array, dataLengthInBytes, ApCmdU8.UNDEFINED);
    }

    /**
     * @param u16Array
     *        Must never be <code>null</code> or exceeding provided dataLengthInBytes
     * @param dataLengthInBytes
     *        The required length in bytes for Aperio to recognize provided data
     * @return {@link ConvertToApCmd}
     */
    public ConvertToApCmd addArrayAndFillOutUndefined(ApCmdU16[] u16Array, int dataLengthInBytes) {
        return addArrayAndFillOutWithChar(u16Array, dataLengthInBytes, ApCmdU16.UNDEFINED);
    }

    /**
     * @param u8Array
     *        Must never be <code>null</code> or exceeding provided dataLengthInBytes
     * @param dataLengthInBytes
     *        The required length in bytes for Aperio to recognize provided data
     * @return {@link ConvertToApCmd}
     */
    public ConvertToApCmd addArrayAndFillOutZero(ApCmdU8[] u8Array, int dataLengthInBytes) {
        return addArrayAndFillOutWithChar(u8Array, dataLengthInBytes, ApCmdU8.ZERO);
    }

    /**
     * Pads the array up to dataLengthInBytes elements with fillOutValue; e.g. three elements with
     * a length of 8 appends five fill values. The count is in elements, so for U16 each element
     * adds two bytes. An empty array yields only fill values, and a longer array fails validation
     * before anything is added.
     */
    private <T extends ApCmdUBaseValue> ConvertToApCmd addArrayAndFillOutWithChar(T[] apCmdArray, int dataLengthInBytes, T fillOutValue) {
        Validate.notNull(apCmdArray, "ApCmd Array should not be null");
        Validate.isTrue(apCmdArray.length <= dataLengthInBytes, "Array length:" + apCmdArray.length + " exceeding the allowed value:" + dataLengthInBytes);
        // A typed array is passed as a single varargs element of ApCmdDataType[]... here.
        addArraysToList(apCmdArray);
        for (int i = apCmdArray.length; i < dataLengthInBytes; i++) {
            add(fillOutValue);
        }
        return this;
    }

    public ConvertToApCmd add(ApCmdDataType... apCmdDataTypes) {
        addDataTypes(apCmdDataTypes);
        return this;
    }

    public ConvertToApCmd add(ApCmdUBaseValue... apCmdUBaseValues) {
        Collections.addAll(returnList, apCmdUBaseValues);
        return this;
    }

    /**
     * Each data type is converted to its own bundle and its base values are copied in, so nesting
     * stays one level deep.
     */
    private void addDataTypes(ApCmdDataType... apCmdDataTypes) {
        for (ApCmdDataType apCmdDataType : apCmdDataTypes) {
            returnList.addAll(apCmdDataType.toApCmd().getReturnList());
        }
    }

    private void addArraysToList(ApCmdDataType[]... apCmdDataTypeArrays) {
        for (ApCmdDataType[] apCmdDataTypes : apCmdDataTypeArrays) {
            add(apCmdDataTypes);
        }
    }

    /**
     * Read-only view for merging into another bundle; it is not a copy, so it reflects later
     * additions.
     */
    private Collection<ApCmdUBaseValue> getReturnList() {
        return Collections.unmodifiableCollection(returnList);
    }

    /**
     * @return Internal representation of {@link ApCmd} bundled to a byte array
     */
    public byte[] toByteRepresentation() {
        // Each value writes its own fixed width, so the total length is the sum of those widths;
        // unknown values write zeros.
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            for (ApCmdUBaseValue apCmdUBaseValue : returnList) {
                byteArrayOutputStream.write(apCmdUBaseValue.toByteRepresentation());
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            throw ExceptionWrapper.convertToRuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return toHex();
    }

    /**
     * @return The complete hex formatted representation of this object
     */
    public String toHex() {
        StringBuilder stringBuilder = new StringBuilder();
        for (ApCmdUBaseValue apCmdUBaseValue : returnList) {
            stringBuilder.append(apCmdUBaseValue.toHex());
        }
        return stringBuilder.toString();
    }

    /**
     * Reflection compares the collection field, so two bundles are equal only when they hold equal
     * values in the same order.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
