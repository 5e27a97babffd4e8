/*
 * Holds the Legic reader configuration: common, search and data parameter objects plus one byte
 * that encodes a set of special search modes. toBytes writes the fixed reader type and then those
 * four parts in order. The special modes are combined into a code once, in the constructor, and
 * decoded again on each query, so the two flag getters always reflect that single byte. The
 * message lists for display start with the common parameters. The search and data entries are
 * added only when the common parameters' UID mode reports that it has search parameters. DEFAULT,
 * with no special modes, is the reference that isSatisfied compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageProvider;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdActiveConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdParamLegicCfg")
public class ApCmdParamLegicCfg extends ApCmdDatagram implements Labelled, MessageProvider, CredentialInfo
{
    private static final long serialVersionUID = 7387749622936338241L;
    /**
     * Fixed for every instance and written first by toBytes, ahead of the parameter objects.
     */
    private final CredentialConfig readerType = CredentialConfig.APCMD_LEGIC_CFG;

    private final ApCmdParamLegicCommon commonParam;
    private final ApCmdParamLegicSearch searchParam;
    private final ApCmdParamLegicData dataParam;
    private final ApCmdU8 specialModesCode; // encoded set of enabled special modes

    public ApCmdParamLegicCfg(
            ApCmdParamLegicCommon legicCommonParameters,
            ApCmdParamLegicSearch legicSearchParameters,
            ApCmdParamLegicData legicDataParameters,
            Iterable<LegicSearchOption> specialModes)
    {
        this.commonParam = legicCommonParameters;
        this.searchParam = legicSearchParameters;
        this.dataParam = legicDataParameters;

        // Any Iterable is reduced to a single value here, so a set that lists the same option
        // twice gives the same code as listing it once, provided combine works on set membership.
        this.specialModesCode = LegicSearchOption.combine(specialModes);
    }

    @Override
    public CredentialConfig getConfig()
    {
        return readerType;
    }

    public ApCmdParamLegicCommon getCommonParam()
    {
        return commonParam;
    }

    public ApCmdParamLegicSearch getSearchParam()
    {
        return searchParam;
    }

    public ApCmdParamLegicData getDataParam()
    {
        return dataParam;
    }

    @Override
    public ApCmdPayload toBytes()
    {
        // The byte order is reader type, common, search, data, then the special-mode code.
        return ApCmdPayload.fromValues(readerType, commonParam, searchParam, dataParam, specialModesCode);
    }

    @Override
    public boolean isSatisfied()
    {
        // Compares the whole configuration with DEFAULT through equals, so the result depends on
        // how equality is defined for this type and its parts.
        return DEFAULT.equals(this);
    }

    @Override
    public ApCmdActiveConfig getActiveConfig()
    {
        return null;
    }

    @Override
    public String getLabel()
    {
        return "legic-configuration.title";
    }

    public boolean isAdvantIncSearch()
    {
        return hasSpecialMode(LegicSearchOption.APCMD_LEGIC_ADVANT_INC_SEARCH_STR);
    }

    public boolean isPrimeLegacyUid()
    {
        return hasSpecialMode(LegicSearchOption.APCMD_LEGIC_PRIME_LEGACY_UID);
    }

    private boolean hasSpecialMode(LegicSearchOption configPar)
    {
        // Decodes the stored code on every call and does not cache it, because only the encoded
        // byte is kept as state.
        return LegicSearchOption.decode(specialModesCode).contains(configPar);
    }

    @Override
    public List<Message> getMessages()
    {
        // Starts with a copy of the common parameters' list, so adding the extra fields does not
        // change the list that commonParam returned.
        List<Message> msgs = new ArrayList<>(commonParam.getMessages());
        addFields(msgs);
        return msgs;
    }

    @Override
    public List<Message> getDetailMessages()
    {
        List<Message> msgs = new ArrayList<>(commonParam.getDetailMessages());
        addFields(msgs);
        return msgs;
    }

    private static String yesNoText(boolean value)
    {
        return value ? "text.yes" : "text.no";
    }

    /**
     * The prime-legacy-UID yes/no entry is always added. The search messages, the advant yes/no
     * entry and the data messages are added only when the UID mode has search parameters, and in
     * that order.
     */
    private void addFields(List<Message> msgs)
    {
        msgs.add(new Message(LegicSearchOption.APCMD_LEGIC_PRIME_LEGACY_UID.getMessageKey(), Messages.INSTANCE.getMessage(yesNoText(isPrimeLegacyUid()))));
        if (commonParam.getUidMode().hasSearchParameters())
        {
            msgs.addAll(searchParam.getMessages());
            msgs.add(new Message(LegicSearchOption.APCMD_LEGIC_ADVANT_INC_SEARCH_STR.getMessageKey(), Messages.INSTANCE.getMessage(yesNoText(isAdvantIncSearch()))));
            msgs.addAll(dataParam.getMessages());
        }
    }

    /**
     * Passing an empty set means combine receives no options, so neither flag getter reports a
     * special mode on this instance.
     */
    public static final ApCmdParamLegicCfg DEFAULT = new ApCmdParamLegicCfg(
            ApCmdParamLegicCommon.DEFAULT,
            ApCmdParamLegicSearch.DEFAULT,
            ApCmdParamLegicData.DEFAULT,
            Collections.emptySet());
}
