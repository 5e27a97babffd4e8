package com.assaabloy.stg.aperio.pap.service.storage;

import org.w3c.dom.Document;

class SecurityModeUpgrader {
    private final Document document;

    private final boolean noSecurityFlag;
    private final boolean hasReadKeysFlag;
    private final boolean hasDiversifyFlag;
    private final boolean hasReaderTypeFlag;
    private final boolean hasDesfireFlag;
    private final boolean hasSecureFlag;
    private final boolean hasDiversifyCfg;
    private final boolean hasMifareFlag;


    /**
     * The detectors run on the document as it is when this object is built. Later edits within the
     * same upgrade do not change these decisions.
     */
    SecurityModeUpgrader(Document document) throws StorageException {
        this.document = document;
        noSecurityFlag = RfidCommandDetector.hasExtendedRfidCommand(document);
        hasReadKeysFlag = RfidCommandDetector.hasSoaaMifareClassicKey(document);
        hasDiversifyFlag = RfidCommandDetector.hasSoaaDesfireKey(document);
        hasReaderTypeFlag = RfidCommandDetector.hasSoaaMifareClassic(document);
        hasDesfireFlag = RfidCommandDetector.hasSoaaDesfire(document);
        hasMifareFlag = RfidCommandDetector.hasSoaaMifareClassicCardSetup(document);
        hasDiversifyCfg = RfidCommandDetector.hasSoaaDesfireCardSetup(document);
        hasSecureFlag = RfidCommandDetector.hasNestedExtendedRfidCommand(document);
    }


    void upgrade() {
        if (shouldUpgradeKeys()) {
            RfidConfigXmlWriter.insertMifareClassicCommand(document);
        }
        if (shouldUpgradeDiversification()) {
            RfidConfigXmlWriter.insertMifareDesfireCommand(document);
        }
        if (shouldUpgradeReaderType()) {
            RfidConfigXmlWriter.appendMifareClassicCommand(document);
        }
        if (shouldUpgradeDesfire()) {
            RfidConfigXmlWriter.appendMifareDesfireCommand(document);
        }
    }

    /**
     * Either the key detection or the card setup detection triggers this write, the same pattern
     * shouldUpgradeKeys uses.
     */
    private boolean shouldUpgradeDiversification() {
        return (hasDiversifyFlag || hasDiversifyCfg) && !noSecurityFlag;
    }

    private boolean shouldUpgradeKeys() {
        return (hasReadKeysFlag || hasMifareFlag) && !noSecurityFlag;
    }

    private boolean shouldUpgradeDesfire() {
        return hasDesfireFlag && !hasSecureFlag;
    }

    private boolean shouldUpgradeReaderType() {
        return hasReaderTypeFlag && !hasSecureFlag;
    }
}
