/*
 * Wraps a single 16-bit door id read from or written to a card, and presents it as one translated
 * label/value pair. The id comes either from a caller, where null is rejected, or as the next U16
 * from a reader; toApCmd encodes just that value. The id counts as unknown when it is null, the
 * unknown marker, or equal to ApCmdU16.UNDEFINED, and then its text is the translated undefined
 * message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@XStreamAlias("ApCmdExtendedSoaaDoorId")
public class ApCmdExtendedSoaaDoorId extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * Placeholder built from the unknown marker, so isUnknown returns true for it.
     */
    public static final ApCmdExtendedSoaaDoorId UNKNOWN = new ApCmdExtendedSoaaDoorId(ApCmdU16.UNKNOWN);

    private static final long serialVersionUID = 7004883372757473996L;

    private final ApCmdU16 doorId;

    public ApCmdExtendedSoaaDoorId(ApCmdU16 doorId) {
        this.doorId = doorId;
        // Validate.notNull throws IllegalArgumentException for a null id.
        Validate.notNull(doorId, "Door id cannot be null");
    }

    public ApCmdExtendedSoaaDoorId(ReadAperioCommand reader) throws ServiceException{
        // Reads exactly one U16 from the reader.
        this.doorId = reader.readU16();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(getDoorId());
    }

    public ApCmdU16 getDoorId() {
        return doorId;
    }

    public String getDoorIdText() {
        return isUndefined()
                ? ResourceBundlePAP.TRANSLATOR.translate("device.type.text.undefined")
                : doorId.toString();
    }

    /**
     * Gives the same door-information title key as AbstractApCmdDoorInfo, while
     * getTitleTranslationKey returns the door id key instead.
     */
    public String getTitleKey() {
        return "device-info.text.dataoncard.doorinformation";
    }

    private boolean isUndefined() {
        // The null check runs first, so the other two checks never run on a null id.
        return Objects.isNull(doorId) || doorId.isUnknown() || ApCmdU16.UNDEFINED.equals(doorId);
    }

    @Override
    public String getTitleTranslationKey() {
        return getDoorIdKey();
    }

    public static String getDoorIdKey() {
        return "device-info.text.dataoncard.doorid";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Exactly one pair: the door id key with either the id text or the undefined text.
        return Collections.singletonList(
                new ValuePair(getDoorIdKey(), getDoorIdText()));
    }

    @Override
    public boolean isUnknown() {
        return isUndefined();
    }
}
