/*
 * Holds an ISO14443B reader configuration: a reader type, an application identifier with a derived
 * length, a file identifier, an offset and a data length. The create factory picks the content by
 * reader type. The UID type carries an empty identifier and zero values, the data type carries the
 * given values, and any other type is rejected. toApCmd encodes the fields in a fixed order. The
 * display methods list the card type, and for the data type only, the file-access fields. Two
 * static checks test the short-file-id rules for offset and identifier before a configuration is
 * built.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdParamISO14443BCfg")
public class ApCmdParamISO14443BCfg extends ApCmd implements Presentable, ApCmdParamRfidCfg
{

    private static final long serialVersionUID = -8248110315764078640L;

    /**
     * Highest file id that counts as a short file id
     */
    private static final int SHORT_FILE_ID_LIMIT = 0x1E;

    /**
     * Highest offset allowed together with a short file id
     */
    private static final int SHORT_FILE_OFFSET_LIMIT = 0xFF;

    /**
     * Decides both what create stores and whether the display lists show the file-access fields.
     */
    private final ApCmdReaderType readerType;
    /**
     * Derived from the identifier array in the constructor, never passed in, so it always equals
     * that array's size.
     */
    private final ApCmdU8 applicationIdentifierLength;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] applicationIdentifier;

    private final ApCmdU16 fileIdentifier;
    private final ApCmdU16 offset;
    private final ApCmdU8 dataLength;

    /**
     * Only readerType is checked for null. A null applicationIdentifier fails at its .length
     * access. The other values are stored as given.
     */
    public ApCmdParamISO14443BCfg(
            ApCmdReaderType readerType,
            ApCmdU8[] applicationIdentifier,
            ApCmdU16 fileId,
            ApCmdU16 offset,
            ApCmdU8 dataLength)
    {
        Validate.notNull(readerType);
        this.readerType = readerType;
        this.applicationIdentifierLength = new ApCmdU8(applicationIdentifier.length);
        this.applicationIdentifier = applicationIdentifier.clone();
        this.fileIdentifier = fileId;
        this.offset = offset;
        this.dataLength = dataLength;
    }

    /**
     * For the UID type every data argument is ignored, and an empty identifier with ZERO file id,
     * offset and length is stored. For the data type the arguments are kept as given. Any other
     * type, including null, reaches the exception built from illegalReaderTypeMessage.
     */
    public static ApCmdParamISO14443BCfg create(ApCmdReaderType readerType,
                                                ApCmdU8[] applicationIdentifier,
                                                ApCmdU16 fileId,
                                                ApCmdU16 offset,
                                                ApCmdU8 dataLength)
    {
        if (isUidReaderType(readerType))
        {
            return new ApCmdParamISO14443BCfg(readerType, new ApCmdU8[0], ApCmdU16.ZERO, ApCmdU16.ZERO, ApCmdU8.ZERO);
        }
        else if (readerType == ApCmdReaderType.APCMD_ISO14443B_CFG_DATA)
        {
            return new ApCmdParamISO14443BCfg(readerType, applicationIdentifier, fileId, offset, dataLength);
        }
        throw ErrorFactory.createException(illegalReaderTypeMessage("ISO14443B", readerType));
    }

    private static boolean isUidReaderType(ApCmdReaderType readerType)
    {
        return readerType == ApCmdReaderType.APCMD_ISO14443B_CFG_UID;
    }

    public ApCmdReaderType getUidReaderType()
    {
        return ApCmdReaderType.APCMD_ISO14443B_CFG_UID;
    }

    public ApCmdReaderType getDataReaderType()
    {
        return ApCmdReaderType.APCMD_ISO14443B_CFG_DATA;
    }

    /**
     * Package-private message builder. For example, ("ISO14443B", X) gives "ISO14443B reader type
     * X is illegal", with X rendered by its toString.
     */
    static String illegalReaderTypeMessage(String readerName, ApCmdReaderType readerType)
    {
        return readerName + " reader type " + readerType + " is illegal";
    }

    /**
     * An offset above 0xFF is allowed only with a file id above 0x1E. For example, file id 0x1E
     * with offset 0x100 gives false, while file id 0x1F with the same offset gives true.
     */
    public static boolean isShortFileOffsetValid(ApCmdU16 fileId, ApCmdU16 offset)
    {
        return offset.getValue() <= SHORT_FILE_OFFSET_LIMIT || fileId.getValue() > SHORT_FILE_ID_LIMIT;
    }

    /**
     * A file id of 0x1E or below requires a non-empty identifier. For example, file id 0x05 with
     * an empty array gives false, while file id 0x20 with an empty array gives true.
     */
    public static boolean isShortFileAidValid(ApCmdU16 fileId, ApCmdU8[] aid)
    {
        return aid.length != 0 || fileId.getValue() > SHORT_FILE_ID_LIMIT;
    }

    public ApCmdReaderType getReaderType()
    {
        return readerType;
    }

    public ApCmdU16 getFileIdentifier()
    {
        return fileIdentifier;
    }

    public ApCmdU16 getOffset()
    {
        return offset;
    }

    public ApCmdU8 getDataLength()
    {
        return dataLength;
    }

    public ApCmdU8[] getApplicationIdentifier()
    {
        return applicationIdentifier;
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "rfid-configuration.iso14443b.title";
    }

    @Override
    public String toString()
    {
        return "ISO14443B configuration";
    }

    @Override
    public boolean isUnknown()
    {
        return false;
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // Encodes in the order reader type, identifier length, identifier bytes, file id, offset,
        // data length. The length comes before the array so that the identifier's size is known
        // before its bytes.
        return ConvertToApCmd
                .create(readerType)
                .add(applicationIdentifierLength)
                .addArrays(new ApCmdDataType[][] { applicationIdentifier })
                .add(fileIdentifier, offset, dataLength);
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // The card-type entry is added on both branches. The file-access fields follow only for
        // the data reader type.
        List<ValuePair> msgs = new ArrayList<ValuePair>();
        if (getReaderType() == getDataReaderType())
        {
            msgs.add(new ValuePair("rfid-configuration.cardtype", getReaderType()));
            addFields(msgs);
        }
        else
        {
            msgs.add(new ValuePair("rfid-configuration.cardtype", getReaderType()));
        }

        return msgs;
    }

    /**
     * Holds only the file-access fields, without the card type, and returns an empty list for the
     * UID reader type.
     */
    public List<ValuePair> getDetailMessages()
    {
        if (getReaderType() == getDataReaderType())
        {
            List<ValuePair> msgs = new ArrayList<ValuePair>();
            addFields(msgs);
            return msgs;
        }
        return Collections.emptyList();
    }

    @Override
    public ApCmdCfgState getApCmdCfgState()
    {
        return ApCmdCfgState.APCMD_CFG_ACTIVE;
    }

    private void addFields(List<ValuePair> msgs)
    {
        // The identifier is shown as hex through ApCmdHelper.toHex. The other three values are
        // passed to ValuePair as they are.
        msgs.add(new ValuePair("rfid-configuration.iso14443b.aid", ApCmdHelper.toHex(getApplicationIdentifier())));
        msgs.add(new ValuePair("rfid-configuration.iso14443b.file-id", getFileIdentifier()));
        msgs.add(new ValuePair("rfid-configuration.iso14443b.offset", getOffset()));
        msgs.add(new ValuePair("rfid-configuration.iso14443b.length", getDataLength()));
    }

    /**
     * Returns the same field as getReaderType.
     */
    public ApCmdReaderType getConfig()
    {
        return readerType;
    }
}
