/*
 * Models a three-byte BLE lock service-code field together with its decoded ServiceCodeType. When
 * the field is read from a command, a leading 0xAA byte selects GALLAGHER; otherwise the third
 * byte is looked up among the enum codes. The two building constructors write the raw layout
 * themselves: [0, 0, type code] in general, or [0xAA, 0, service code] for Gallagher. toApCmd
 * always sends the stored raw bytes, so a decoded field goes back out byte for byte, while the
 * display shows only the translated type label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias(value = "ApCmdExtendedBleLockServiceCode")
public class ApCmdExtendedBleLockServiceCode extends ApCmd implements Presentable, ApCmdDataType {

    private static final long serialVersionUID = -4614980707304301699L;
    /**
     * In the non-Gallagher layout, the type code sits in the third byte.
     */
    private static final int SERVICE_CODE_INDEX = 2;
    private static final int BLE_LOCK_SERVICE_CODE_LENGTH = 3;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] bleLockServiceCodeRaw;

    private final ServiceCodeType extendedBleLockServiceCode;

    public ApCmdExtendedBleLockServiceCode(ReadAperioCommand readAperioCommand) throws ServiceException{
        bleLockServiceCodeRaw = readAperioCommand.readToU8Array(BLE_LOCK_SERVICE_CODE_LENGTH);
        // A leading 0xAA byte marks a Gallagher service code
        if (bleLockServiceCodeRaw[0].equals(new ApCmdU8(0xAA))) {
            extendedBleLockServiceCode = ServiceCodeType.GALLAGHER;
        } else {
            // Non-Gallagher path: the third byte picks the type. For example, raw [0x00, 0x00,
            // 0x02] gives HID.
            this.extendedBleLockServiceCode = ApCmdEnumHelper.getValueByCode(ServiceCodeType.values(), bleLockServiceCodeRaw[SERVICE_CODE_INDEX]);
        }
    }

    public ApCmdExtendedBleLockServiceCode(ServiceCodeType serviceCodeType) {
        this.extendedBleLockServiceCode = serviceCodeType;
        // Passing GALLAGHER here gives [0, 0, 3], which still decodes as GALLAGHER through the
        // code lookup rather than through the 0xAA marker.
        bleLockServiceCodeRaw = new ApCmdU8[] {new ApCmdU8(0), new ApCmdU8(0), serviceCodeType.getU8Code()};
    }

    public ApCmdExtendedBleLockServiceCode(ServiceCodeType serviceCodeType, ApCmdU8 serviceCode) {
        // Only the Gallagher type is accepted here, since the 0xAA form always decodes as Gallagher.
        Validate.isTrue(
                serviceCodeType == ServiceCodeType.GALLAGHER,
                "Gallagher Constructor used on a non-Gallagher ExtendedBleLockServiceCode.");
        this.extendedBleLockServiceCode = serviceCodeType;
        // The caller's service code goes in the third byte. When such bytes are read back, the
        // 0xAA marker decides the type, so this third byte survives only in the raw array.
        bleLockServiceCodeRaw = new ApCmdU8[] {new ApCmdU8(0xAA), new ApCmdU8(0), serviceCode};
    }

    @Override
    public String getTitleTranslationKey() {
        return getServiceCodeKey();
    }

    public static String getServiceCodeKey() {
        return "extended-ble-lock.service-code";
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Only the type label is shown, so two Gallagher fields with different third bytes look
        // the same.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(extendedBleLockServiceCode.label));
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Sends the stored raw array as it is, not a re-encoding of the type.
        return ConvertToApCmd.create(bleLockServiceCodeRaw);
    }

    public ServiceCodeType getServiceCode() {
        return extendedBleLockServiceCode;
    }

    public ApCmdU8[] getRawCode() {
        return bleLockServiceCodeRaw;
    }

    /**
     * The three known service-code types with wire codes 1, 2 and 3;
     * ApCmdEnumHelper.getValueByCode matches raw bytes against these codes.
     */
    public enum ServiceCodeType
            implements
                Presentable,
                ApCmdEnumHelper.BaseEnum,
                ApCmdDataType {

        ASSA_ABLOY(new ApCmdU8(1L), "extended-ble.lock.service-code.assaabloy"),
        HID(new ApCmdU8(2L), "extended-ble.lock.service-code.hid"),
        GALLAGHER(new ApCmdU8(3L), "extended-ble.lock.service-code.gallagher");

        private final ApCmdU8 code;
        private final String label;

        ServiceCodeType(ApCmdU8 code, String commKey) {
            this.code = code;
            // The label is translated once, when the enum is initialised.
            this.label = ResourceBundlePAP.TRANSLATOR.translate(commKey);
        }

        public boolean isGallagher() {
            return GALLAGHER == this;
        }

        public ApCmdU8 getU8Code() {
            return code;
        }

        @Override
        public ConvertToApCmd toApCmd() {
            // Encodes only the single code byte, unlike the three-byte form of the outer class.
            return ConvertToApCmd.create(code);
        }

        @Override
        public String getTitleTranslationKey() {
            return getServiceCodeKey();
        }

        @Override
        public List<ValuePair> getValuePairs() {
            // GALLAGHER presents no value pairs; the other types present one key and label pair.
            if (isGallagher()) {
                return Collections.emptyList();
            } else {
                return Arrays.asList(new ValuePair(getServiceCodeKey(), label));
            }
        }

        @Override
        public boolean isUnknown() {
            return false;
        }

        @Override
        public String toString() {
            return label;
        }

        @Override
        public ApCmdUBaseValue getCode() {
            return getU8Code();
        }

    }

}
