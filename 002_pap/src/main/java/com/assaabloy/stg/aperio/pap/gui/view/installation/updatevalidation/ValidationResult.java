/*
 * Outcomes of configuration validation, each paired with the resource bundle key of the wizard
 * message to show for it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

public enum ValidationResult {

    /**
     * VALID_CONFIGURATION is the only success value; ConfigurationValidator treats every other
     * constant as a failure and returns it at once.
     */
    VALID_CONFIGURATION(0, "wizard.page.device-update-confirmation.description"),
    INCOMPLETE_CONFIGURATION(1, "wizard.page.device-update-incomplete-error.description"),
    MULTIPLE_RFID_CONFIGURATION_NOT_SUPPORTED(2, "wizard.page.device-update-multiple-rfid-not-supported-error.description"),
    MULTIPLE_RFID_CONFIGURATION_TRIPLE_INDICES_NOT_SUPPORTED(3, "wizard.page.device-update-multiple-rfid-triple-indices-not-supported-error.description"),
    MULTIPLE_RFID_CONFIGURATION_CARD_TYPE_NOT_SUPPORTED(4, "wizard.page.device-update-multiple-rfid-card-type-not-supported-error.description");

    private final int code;
    private final String messageKey;

    ValidationResult(int code, String messageKey) {
        this.code = code;
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return messageKey;
    }
}
