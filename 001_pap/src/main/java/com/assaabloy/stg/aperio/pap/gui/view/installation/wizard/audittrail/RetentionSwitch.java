/*
 * Lists the enabled and disabled choices shown in the retention combo box. Each choice is paired
 * with the ApCmdBoolean flag it stands for and a label translated once when the enum is
 * initialised.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;

public enum RetentionSwitch {

    ENABLED(ApCmdBoolean.TRUE, "audit-trail-records-enable"),
    DISABLED(ApCmdBoolean.FALSE, "audit-trail-records-disable");

    private final ApCmdBoolean apCmdValue;
    private final String label;

    private RetentionSwitch(ApCmdBoolean value, String labelKey) {
        this.apCmdValue = value;
        // The field stores translated text rather than the key, so getTitleTranslationKey and
        // toString both return display text.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
    }

    public ApCmdBoolean getApCmdValue() {
        return apCmdValue;
    }

    public String getTitleTranslationKey() {
        return label;
    }

    public static RetentionSwitch fromApCmd(ApCmdBoolean value) {
        RetentionSwitch result = null;
        // Scans every constant. When nothing matches, the result stays null, and the panel would
        // then select null.
        for (RetentionSwitch setting : RetentionSwitch.values()) {
            if (setting.apCmdValue.equals(value)) {
                result = setting;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return label;
    }
}
