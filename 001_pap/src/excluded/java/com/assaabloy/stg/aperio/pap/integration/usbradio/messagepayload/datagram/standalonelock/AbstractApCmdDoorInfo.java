/*
 * Holds the door id shared by door-information records on cards, and turns a record into two
 * display messages: the door id, then a subclass-specific label and value. Subclasses supply the
 * group data, the label key, the value text and whether that value is undefined. A reading
 * subclass constructor calls loadDoorId at the point in its own read sequence where the id sits,
 * as ApCmdDoorInfo does after reading its group. A record counts as unknown only when both the
 * door id and the subclass value are undefined.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Base class for door information found on cards.
 */
public abstract class AbstractApCmdDoorInfo extends ApCmdDatagram implements Labelled, Encodable {

    private ApCmdU16 doorId;
    public static final long MIN_DOOR_ID = 1L;
    /**
     * The range 1 to 65535 fits an unsigned 16-bit id.
     */
    public static final long MAX_DOOR_ID = 65_535L;

    /**
     * Placeholder record whose door id stays ApCmdU16.UNKNOWN from the no-arg constructor and
     * whose isUndefined is true, so isUnknown returns true; toBytes throws, so it cannot be
     * encoded.
     */
    public static final AbstractApCmdDoorInfo UNKNOWN = new AbstractApCmdDoorInfo() {
        @Override
        public Set<ApCmdU16> getDoorGroups() {
            return Collections.emptySet();
        }

        @Override
        protected String getLabelKey() {
            return "";
        }

        @Override
        public String getValueText() {
            return "";
        }

        @Override
        public boolean isUndefined() {
            return true;
        }

        @Override
        public ApCmdPayload toBytes() {
            throw new IllegalStateException("toApCmd() was called on AbstractApCmdDoorInfo.UNKNOWN");
        }
    };

    /**
     * Leaves the id as the unknown marker until loadDoorId replaces it; used by UNKNOWN and by
     * reading subclasses.
     */
    AbstractApCmdDoorInfo() {
        this.doorId = ApCmdU16.UNKNOWN;
    }

    AbstractApCmdDoorInfo(ApCmdU16 doorId) {
        this.doorId = doorId;
    }

    /**
     * Takes whatever 16-bit value comes next in the reader, so the call must sit exactly where the
     * id lies in the byte stream; final so subclasses cannot change how the id is read.
     */
    final void loadDoorId(ReadAperioCommand reader) {
        this.doorId = reader.readU16();
    }

    public ApCmdU16 getDoorId() {
        return doorId;
    }

    public String getDoorIdText() {
        return isUndefinedDoorId()
                ? Messages.INSTANCE.getMessage("device.type.text.undefined")
                : doorId.toString();
    }

    private boolean isUndefinedDoorId() {
        // Both the unknown marker and the maximum value count as no door id, so either one shows
        // the translated undefined text.
        return doorId.isUnknown() || doorId.isMaxValue();
    }

    abstract public boolean isUndefined();

    abstract public Set<ApCmdU16> getDoorGroups();

    abstract String getLabelKey();

    abstract public String getValueText();

    @Override
    public String getLabel() {
        // Every subclass shares the same door-information title key as its label.
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "device-info.text.dataoncard.doorinformation";
    }

    @Override
    public List<Message> getMessages() {
        // Always two messages in fixed order: door id first, then the subclass pair.
        return Arrays.asList(
                new Message("device-info.text.dataoncard.doorid", getDoorIdText()),
                new Message(getLabelKey(), getValueText()));
    }

    @Override
    public boolean isUnknown() {
        // A record with either the id or the subclass value set is not unknown.
        return isUndefinedDoorId() && isUndefined();
    }
}
