/*
 * Holds a door id that is read from or written to card data, and leaves the door groups to
 * subclasses, which decide how groups are stored, encoded and shown. A subclass's read constructor
 * reads its own fields and calls readDoorId at the point its byte layout puts the id. For display
 * it gives two rows: the door id row, and a group row whose label key and text come from the
 * subclass. The data counts as unknown only when both the id and the groups are undefined.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Door id and door group information stored on a card.
 */
public abstract class AbstractApCmdDoorInfo extends ApCmd implements ApCmdDataType, Presentable {

    public static final long LOCK_ID_AND_GROUP_MINIMUM_ALLOWED_VALUE = 1;
    public static final long LOCK_ID_AND_GROUP_MAXIMUM_ALLOWED_VALUE = 0xFFFF; 

    /**
     * Placeholder with an unknown door id and no groups, so isUnknown is true. It has no byte
     * form, so toApCmd throws IllegalStateException instead of encoding anything.
     */
    public static final AbstractApCmdDoorInfo UNKNOWN = new AbstractApCmdDoorInfo() {

        @Override
        public Set<ApCmdU16> getDoorGroups() {
            return Collections.emptySet();
        }

        @Override
        protected String getDoorGroupTranslationKey() {
            return "";
        }

        @Override
        public String getDoorGroupsAsString() {
            return "";
        }

        @Override
        public boolean areDoorGroupsUndefined() {
            return true;
        }

        @Override
        public ConvertToApCmd toApCmd() {
            throw new IllegalStateException("toApCmd() was called on AbstractApCmdDoorInfo.UNKNOWN");
        }
    };
    
    /**
     * Not final, because readDoorId assigns it after construction, from within a subclass's read
     * constructor.
     */
    private ApCmdU16 doorId;

    AbstractApCmdDoorInfo() {
        doorId = ApCmdU16.UNKNOWN;
    }
    
    AbstractApCmdDoorInfo(ApCmdU16 doorId) {
        this.doorId = doorId;
    }
    
    /**
     * Consumes the next 16-bit value from the reader, so callers must invoke it exactly where the
     * id sits in the byte layout.
     */
    final void readDoorId(ReadAperioCommand readAperioCommand) throws ServiceException {
        doorId = readAperioCommand.readU16();
    }
    
    public ApCmdU16 getDoorId() {
        return doorId;
    }
    
    public String getDoorIdAsString() {
        // An id of zero gives empty text, the same as an unknown id, so both show as a blank cell.
        return isDoorIdUndefined() ? "" : doorId.toString();
    }
    
    private boolean isDoorIdUndefined() {
        return doorId.isUnknown() || doorId.isZero();
    }
    
    public abstract boolean areDoorGroupsUndefined();
    
    public abstract Set<ApCmdU16> getDoorGroups();
    
    abstract String getDoorGroupTranslationKey();
    
    public abstract String getDoorGroupsAsString();

    @Override
    public String getTitleTranslationKey() {
        return "device-info.text.dataoncard.doorinformation";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Arrays.asList(new ValuePair("device-info.text.dataoncard.doorid", getDoorIdAsString()),
                new ValuePair(getDoorGroupTranslationKey(), getDoorGroupsAsString()));
    }
    
    @Override
    public boolean isUnknown() {
        // True only if both parts are undefined. For example, id 0 with group 5 is not unknown,
        // because the group is defined.
        return isDoorIdUndefined() && areDoorGroupsUndefined();
    }
}
