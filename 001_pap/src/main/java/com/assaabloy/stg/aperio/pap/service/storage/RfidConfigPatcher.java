/*
 * Adds missing extended RFID configuration commands to a configuration document. The constructor
 * records which card-related commands are present. applyPatches then asks RfidConfigXmlWriter for
 * a top-level command when standalone key, standalone DESFire configuration or data-on-card
 * commands lack one, and for a nested command when offline commands lack one.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import org.w3c.dom.Document;

class RfidConfigPatcher{

    private final Document document;
    private final boolean hasExtendedRfidCommand;
    private final boolean hasStandAloneMifareKey;
    private final boolean hasStandAloneDesfireKey;
    private final boolean hasOfflineMifare;
    private final boolean hasOfflineDesfire;
    private final boolean hasStandAloneDesfireConfig;
    private final boolean hasNestedExtendedRfidCommand;
    private final boolean hasDataOnCardSector;


    /**
     * All flags are read here before any edit, so commands written by applyPatches never change a
     * later decision in the same run.
     */
    RfidConfigPatcher(Document document) throws StorageException {
        this.document = document;
        hasExtendedRfidCommand = RfidCommandDetector.hasExtendedRfidCommand(document);
        hasStandAloneMifareKey = RfidCommandDetector.hasStandAloneMifareKey(document);
        hasStandAloneDesfireKey = RfidCommandDetector.hasStandAloneDesfireKey(document);
        hasOfflineMifare = RfidCommandDetector.hasOfflineMifare(document);
        hasOfflineDesfire = RfidCommandDetector.hasOfflineDesfire(document);
        hasStandAloneDesfireConfig = RfidCommandDetector.hasStandAloneDesfireConfig(document);
        hasDataOnCardSector = RfidCommandDetector.hasDataOnCardSector(document);
        hasNestedExtendedRfidCommand = RfidCommandDetector.hasNestedExtendedRfidCommand(document);
    }


    /**
     * Example: a document with StandAloneMifareKeyConfiguration and StandAloneDesfireKey commands
     * but no extended command gets two inserts, and since each goes before the name element, the
     * classic command ends up ahead of the DESFire one.
     */
    void applyPatches(){
        if (needsStdClassicInsert()) {
            RfidConfigXmlWriter.insertStdClassicCommand(document);
        }
        if (needsStdDesfireInsert()) {
            RfidConfigXmlWriter.insertStdDesfireCommand(document);
        }
        if (needsStdClassicAppend()) {
            RfidConfigXmlWriter.appendStdClassicCommand(document);
        }
        if (needsStdDesfireAppend()) {
            RfidConfigXmlWriter.appendStdDesfireCommand(document);
        }
    }


    private boolean needsStdDesfireInsert() {
        return (hasStandAloneDesfireKey || hasStandAloneDesfireConfig) && !hasExtendedRfidCommand;
    }


    private boolean needsStdClassicInsert() {
        return (hasStandAloneMifareKey || hasDataOnCardSector) && !hasExtendedRfidCommand;
    }


    private boolean needsStdDesfireAppend() {
        return hasOfflineDesfire && !hasNestedExtendedRfidCommand;
    }


    private boolean needsStdClassicAppend() {
        return hasOfflineMifare && !hasNestedExtendedRfidCommand;
    }

}
