/*
 * Decides which of four document upgrades a stored configuration still needs and runs them. The
 * constructor asks UpgradeDetector about the document once, before anything changes, and keeps the
 * answers. applyUpgrades therefore decides from the document as it was loaded, not as the earlier
 * steps leave it.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import org.w3c.dom.Document;

class UpgradeRunner {
    private final Document document;
    private final boolean hasUpgradedCredentials;
    private final boolean hasClassicCredentials;
    private final boolean hasClassicReadKeys;
    private final boolean hasDiversificationConfig;
    private final boolean hasReaderTypeConfig;
    private final boolean hasUpgradedReaderConfig;
    private final boolean hasOverrideReadKeys;
    private final boolean hasOverrideCredentials;

    UpgradeRunner(Document document) throws StorageException {
        this.document = document;
        this.hasUpgradedCredentials = UpgradeDetector.hasUpgradedCredentials(document);
        this.hasClassicCredentials = UpgradeDetector.hasClassicCredentials(document);
        this.hasClassicReadKeys = UpgradeDetector.hasClassicReadKeys(document);
        this.hasDiversificationConfig = UpgradeDetector.hasDiversificationConfig(document);
        this.hasReaderTypeConfig = UpgradeDetector.hasReaderTypeConfig(document);
        this.hasOverrideCredentials = UpgradeDetector.hasOverrideCredentials(document);
        this.hasOverrideReadKeys = UpgradeDetector.hasOverrideReadKeys(document);
        this.hasUpgradedReaderConfig = UpgradeDetector.hasUpgradedReaderConfig(document);
    }

    /**
     * The steps run in a fixed order: credential types, read-key renames, diversification, then
     * reader classes; each one is skipped when its condition is false.
     */
    void applyUpgrades() {
        if (isCredentialTypeNeeded()) {
            DocumentUpgrades.addCredentialTypes(document);
        }
        if (isKeyRenameNeeded()) {
            DocumentUpgrades.renameReadKeys(document);
        }
        if (isDiversificationNeeded()) {
            DocumentUpgrades.upgradeDiversification(document);
        }
        if (isReaderClassNeeded()) {
            DocumentUpgrades.addReaderClasses(document);
        }
    }

    private boolean isKeyRenameNeeded() {
        // hasUpgradedCredentials vetoes both credential-side steps. With classic read keys present
        // but credentials already upgraded, this is false and no rename runs.
        return (hasClassicReadKeys || hasOverrideReadKeys) && !hasUpgradedCredentials;
    }

    private boolean isCredentialTypeNeeded() {
        return (hasClassicCredentials || hasOverrideCredentials) && !hasUpgradedCredentials;
    }

    private boolean isReaderClassNeeded() {
        // hasUpgradedReaderConfig plays the same role for the reader-side steps, here and in
        // isDiversificationNeeded.
        return hasReaderTypeConfig && !hasUpgradedReaderConfig;
    }

    private boolean isDiversificationNeeded() {
        return hasDiversificationConfig && !hasUpgradedReaderConfig;
    }
}
