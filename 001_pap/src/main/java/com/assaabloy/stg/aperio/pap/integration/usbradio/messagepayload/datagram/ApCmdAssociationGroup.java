/*
 * Holds a 16-bit association group, built either from a non-null value or by reading two bytes
 * from a parser, and presents it as a single hex line. The static validateAssociationGroup checks
 * a requested group against the device type, independently of any instance. DEFAULT, which holds
 * zero, is the value isUnknown compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdAssociationGroup")
public class ApCmdAssociationGroup extends ApCmd implements Presentable, ApCmdDataType {

    public static final ApCmdAssociationGroup DEFAULT = new ApCmdAssociationGroup(ApCmdU16.ZERO);

    private static final long serialVersionUID = -2328780386532173227L;

    /**
     * This limit is the 16-bit maximum of 65535, the largest value that fits in the ApCmdU16 field.
     */
    private static final long MAX_ASSOCIATION_GROUP = 65535L;

    @XStreamAlias("associationGroup")
    private final ApCmdU16 associationGroup;

    public ApCmdAssociationGroup(ApCmdU16 associationGroup) {

        // Rejects null here, so every instance built this way has a value for toApCmd and toString
        // to use.
        Validate.notNull(associationGroup, "The associationGroup object may not be null.");

        this.associationGroup = associationGroup;
    }

    public ApCmdAssociationGroup(ReadAperioCommand parser) throws ServiceException{

        this.associationGroup = parser.readU16();
        // checkAllIsRead runs after the read, so bytes left beyond the two-byte group are checked
        // rather than silently ignored.
        parser.checkAllIsRead(this.getClass());
    }

    public static String typeName() {
        return "association-group";
    }

    public static void validateAssociationGroup(BleDeviceType bleDeviceTypeValue, long associationGroup) throws ServiceException {

        // Locks accept 0 to 65535 and every other device type accepts 1 to 65535. Group 0 passes
        // for a lock but throws ServiceException for a non-lock, and 70000 throws for both.
        if (bleDeviceTypeValue.isLock()) {
            if (associationGroup < 0 || associationGroup > MAX_ASSOCIATION_GROUP)
                throw new ServiceException("AssociationGroup for a lock is between 0 to " + MAX_ASSOCIATION_GROUP);
        } else {
            if (associationGroup < 1 || associationGroup > MAX_ASSOCIATION_GROUP)
                throw new ServiceException("AssociationGroup for a comHub is between 1 to " + MAX_ASSOCIATION_GROUP);
        }
    }


    public ApCmdU16 getAssociationGroup() {
        return associationGroup;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(associationGroup);
    }

    @Override
    public String toString() {
        // Formats the value with toHexExtended; getValuePairs reuses this string as its single
        // displayed value.
        return "Association-group: " + associationGroup.toHexExtended();
    }

    @Override
    public String getTitleTranslationKey() {
        return typeName();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public boolean isUnknown() {
        // Compares this instance against DEFAULT, whose group is zero.
        return DEFAULT.equals(this);
    }

}
