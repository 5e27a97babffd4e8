/*
 * Lists the enabled and disabled choices shown in the only-own-audit-trails combo box. Each choice
 * is paired with the ApCmdBoolean flag it stands for and a label translated once when the enum is
 * initialised.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;

public enum OnlyOwnAuditTrailsSwitch {

    ENABLED(ApCmdBoolean.TRUE, "only-own-audit-trails-enabled"),
    DISABLED(ApCmdBoolean.FALSE, "only-own-audit-trails-disabled");

    private final ApCmdBoolean apCmdValue;
    private final String label;

    private OnlyOwnAuditTrailsSwitch(ApCmdBoolean value, String labelKey) {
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

    public static OnlyOwnAuditTrailsSwitch fromApCmd(ApCmdBoolean value) {
        OnlyOwnAuditTrailsSwitch result = null;
        // Scans every constant. When nothing matches, the result stays null, and the panel would
        // then select null.
        for (OnlyOwnAuditTrailsSwitch setting : OnlyOwnAuditTrailsSwitch.values()) {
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
