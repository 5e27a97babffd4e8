/*
 * Holds a 32-bit mask of TLS cipher suites, read from a payload or passed in, and hands it to
 * ConvertToApCmd for sending. TlsCipherSuite.fromMask decodes the mask into suite constants.
 * getSuites sorts them by each suite's code, getLegacySuites keeps the ones not marked
 * RECOMMENDED, and getValuePairs gives each suite its own value pair. A null or zero mask yields
 * empty lists. getSuiteValues reports what BitMaskValidator.findUnsupportedBits finds for the mask
 * against every suite constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdTlsCipherList")
public class ApCmdTlsCipherList extends ApCmd
        implements Presentable, ApCmdDataType {

    /**
     * Zero mask; isUnknown compares against it with equals, so any instance holding a zero mask
     * counts as unknown.
     */
    public static final ApCmdTlsCipherList UNSET = new ApCmdTlsCipherList();
    private static final long serialVersionUID = -6984353207703992985L;

    @XStreamAlias("tlsCipherSuites")
    private final ApCmdU32 tlsCipherSuites;

    public ApCmdTlsCipherList(ReadAperioCommand responsePayloadReader) throws ServiceException{
        tlsCipherSuites = responsePayloadReader.readU32();
        // checkAllIsRead runs after the single U32, so the payload is expected to hold exactly
        // that value.
        responsePayloadReader.checkAllIsRead(getClass());
    }

    public ApCmdTlsCipherList(ApCmdU32 tlsCipherSuites) {
        this.tlsCipherSuites = tlsCipherSuites;
    }

    private ApCmdTlsCipherList() {
        tlsCipherSuites = ApCmdU32.ZERO;
    }

    @Override
    public String getTitleTranslationKey() {
        return getKey();
    }

    public static String getKey() {
        return "ip.hub.tls.cipher.suites";
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(tlsCipherSuites);
    }

    @Override
    public boolean isUnknown() {
        return UNSET.equals(this);
    }

    public List<TlsCipherSuite> getSuites() {
        // The null check covers an instance built through the public constructor with null; zero
        // short-circuits to an empty list without decoding.
        if ((null == tlsCipherSuites) || tlsCipherSuites.equals(ApCmdU32.ZERO)) {
            return Collections.emptyList();
        }
        // The matches are copied into a list so they can be sorted by code. A mask of 0x00000C00
        // matches 0x400 (code 1) and 0x800 (code 2), and the result lists the code 1 suite first.
        List<TlsCipherSuite> suites = new ArrayList<>(TlsCipherSuite.fromMask(tlsCipherSuites));
        suites.sort(Comparator.comparingInt(TlsCipherSuite::getCode));
        return Collections.unmodifiableList(suites);
    }

    public List<TlsCipherSuite> getLegacySuites() {
        // Filters the sorted list from getSuites. A mask of 0x401 yields one RECOMMENDED suite
        // (0x400) and one DEPRECATED suite (0x1), so only the 0x1 suite remains here.
        return Collections.unmodifiableList(getSuites().stream()
                .filter(v -> v.getStatus() != TlsCipherSuite.CipherStatus.RECOMMENDED)
                .collect(Collectors.toList()));
    }

    @Override
    public List<ValuePair> getValuePairs() {
        if ((null == tlsCipherSuites) || tlsCipherSuites.equals(ApCmdU32.ZERO)) {
            return Collections.emptyList();
        }

        List<ValuePair> messages = new ArrayList<>();
        // Unlike getSuites this is not sorted, so the pairs follow the iteration order of the set
        // from fromMask.
        Set<TlsCipherSuite> suites = TlsCipherSuite.fromMask(tlsCipherSuites);
        for (TlsCipherSuite suite : suites) {
            messages.add(ValuePairFactory.createSingleValuePair(suite.toString()));
        }
        return messages;
    }

    public ApCmdU32 getTlsCipherSuites() {
        return tlsCipherSuites;
    }

    public Set<Long> getSuiteValues() {
        BitMaskValidator<TlsCipherSuite> validator = new BitMaskValidator<>(TlsCipherSuite.values());
        // Builds a fresh validator over all TlsCipherSuite values on each call.
        return validator.findUnsupportedBits(tlsCipherSuites);
    }
}
