/*
 * Sorts incoming parameter data into three buckets by payload type: RFID card configurations
 * grouped by their reader configuration type, read-key configurations, and DESFire
 * key-diversification configurations. Callers feed items through addConfig and then call
 * buildConfigs with the reader firmware version and the enabled indexes. buildConfigs hands each
 * reader-type group, together with both shared key lists, to the factory registered for that type
 * and concatenates what the factories return. The buckets keep their contents across builds until
 * clear is called, so one instance holds one configuration pass at a time.
 */
package com.assaabloy.stg.aperio.pap.paramregistry;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ReaderConfigType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.RfidConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MultiRfidConfigManager {
    /**
     * RFID payloads keyed by their own config type; each list keeps the order in which addConfig
     * received them.
     */
    private final Map<ReaderConfigType, List<RfidConfig>> configsByReaderType =
        new HashMap<>();
    /**
     * These lists are shared by every reader type: buildConfigs passes them whole to each factory,
     * without filtering them by type.
     */
    private final List<ParameterData> readKeyConfigs = new LinkedList<>();
    private final List<ParameterData> keyDiversificationConfigs = new LinkedList<>();

    private final Map<ReaderConfigType, MultiRfidParamFactory> factoriesByReaderType = new HashMap<>();

    /**
     * Only these two reader types get a factory, so buildConfigs and collectForIndexes throw
     * ServiceException for any other type.
     */
    public MultiRfidConfigManager() {
        factoriesByReaderType.put(ReaderConfigType.APCMD_MIFARE_CLASSIC_CFG_SECTOR, new MifareClassicParamFactory());
        factoriesByReaderType.put(ReaderConfigType.APCMD_MIFARE_DESFIRE_CFG, new DesfireParamFactory());
    }

    /**
     * Precondition: the payload is an RfidConfig. addConfig checks this before calling, because
     * otherwise the cast would throw ClassCastException.
     */
    private void addCardConfig(ParameterData configParam) {
        RfidConfig cardCfg = (RfidConfig) configParam.getPayload();
        List<RfidConfig> readerCfgConfigs = configsByReaderType.get(cardCfg.getConfigType());
        if (readerCfgConfigs == null) {
            readerCfgConfigs = new LinkedList<>();
        }

        readerCfgConfigs.add(cardCfg);
        configsByReaderType.put(cardCfg.getConfigType(), readerCfgConfigs);
    }

    /**
     * The tests run in order, so a payload that passes more than one test goes only into the first
     * matching bucket; a payload that passes none is rejected with an exception rather than
     * ignored.
     */
    protected void addConfig(ParameterData configParam) {
        if (isRfidConfig(configParam)) {
            addCardConfig(configParam);
        } else if (isReadKeyConfig(configParam)) {
            readKeyConfigs.add(configParam);
        } else if (isDesfireKeyDiversification(configParam)) {
            keyDiversificationConfigs.add(configParam);
        } else {
            throw new ServiceException("WebServiceParameterData contains invalid data for MultipleRfid configuration "
                                           + configParam.getClass().getSimpleName());
        }
    }

    private MultiRfidParamFactory getFactory(ReaderConfigType readerType) {
        if (!factoriesByReaderType.containsKey(readerType)) {
            throw new ServiceException("There is no additional MultipleRfid parameter factory for reader type: "
                                           + readerType);
        }
        return factoriesByReaderType.get(readerType);
    }

    /**
     * The order of results across reader types follows HashMap iteration and is not fixed. If no
     * RFID configs were added the result is empty, even when key configs exist. One RFID config of
     * a type without a factory makes the whole call throw.
     */
    public Iterable<ParameterData> buildConfigs(ApCmdRfIfcVersion currentRfidVersion, List<Integer> enabledMultiRfidIndexes) {
        Collection<ParameterData> result = new ArrayList<>();

        for (Map.Entry<ReaderConfigType, List<RfidConfig>> entry : configsByReaderType.entrySet()) {
            ReaderConfigType readerType = entry.getKey();
            List<RfidConfig> rfidConfigs = entry.getValue();

            MultiRfidParamFactory factory = getFactory(readerType);
            List<ParameterData> additionalConfigs =
                factory.createParams(
                    currentRfidVersion, enabledMultiRfidIndexes, rfidConfigs, readKeyConfigs, keyDiversificationConfigs);
            result.addAll(additionalConfigs);
        }

        return result;
    }

    protected boolean isRfidConfig(ParameterData params) {
        return params.getPayload() instanceof RfidConfig;
    }

    protected boolean isReadKeyConfig(ParameterData params) {
        return params.getPayload() instanceof ApCmdReadKeyCfg;
    }

    protected boolean isDesfireKeyDiversification(ParameterData params) {
        return params.getPayload() instanceof ApCmdDesfireKeyDiversification;
    }

    public void clear() {
        configsByReaderType.clear();
        readKeyConfigs.clear();
        keyDiversificationConfigs.clear();
    }

    /**
     * Parameters without an RFID payload pass unchecked; an RFID payload without multi-RFID
     * support makes Validate.isTrue throw IllegalArgumentException.
     */
    public void checkMultiRfidSupport(ParameterData rfidParams) {
        if (isRfidConfig(rfidParams)) {
            Validate.isTrue(
                ((RfidConfig) rfidParams.getPayload()).supportsMultiRfid(),
                "Received Rfid configuration does not support MultipleRfid");
        }
    }

    /**
     * For each index the factory appends its parameters to the same list, so the result follows
     * the order of indexes; a repeated index calls the factory again.
     */
    protected List<ParameterData> collectForIndexes(String readerTypeName, List<Integer> indexes) {
        MultiRfidParamFactory factory = getFactory(ReaderConfigType.valueOf(readerTypeName));

        final List<ParameterData> fakeList = new ArrayList<>();
        for (Integer index: indexes) {
            factory.addParamsForIndex(fakeList, index.intValue());
        }

        return fakeList;
    }

    /**
     * Entries are trimmed before parsing, so "1, 2,3" gives [1, 2, 3]. Trailing commas are dropped
     * by split, so "1,2," gives [1, 2], but an empty string or "1,,2" makes parseInt throw
     * NumberFormatException.
     */
    protected List<Integer> parseIntList(String indexesString) {
        return Stream.of(indexesString.split(","))
            .map(String::trim)
            .map(Integer::parseInt)
            .collect(Collectors.toList());
    }
}
