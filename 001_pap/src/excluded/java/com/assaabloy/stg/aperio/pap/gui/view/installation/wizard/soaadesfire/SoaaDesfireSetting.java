/*
 * Holds a DESFire configuration, built from an application ID, together with a key; the wizard
 * carries it from the editor panel to the step that builds commands. Every public constructor ends
 * in the private one, which wraps the application ID in a new ApCmdSoaaDESFireCfg. Constructors
 * that take no key use ApCmdSoaaDESFireKey.EMPTY and skippable false. getCommand returns the
 * configuration, getConfig returns the key, and the setting counts as unknown when it equals
 * DEFAULT.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaadesfire;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.BaseWizardStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Model object for a SOAA DESFire configuration.
 */
public class SoaaDesfireSetting extends BaseWizardStep {
    /**
     * Reference value for isUnknown: the application ID of ApCmdSoaaDESFireCfg.DEFAULT with the
     * empty key, and required set to false.
     */
    public static final SoaaDesfireSetting DEFAULT = new SoaaDesfireSetting(ApCmdSoaaDESFireCfg.DEFAULT, false);

    private static final long serialVersionUID = 1L;

    private final ApCmdSoaaDESFireCfg cfg;
    private final ApCmdSoaaDESFireKey key;

    /**
     * Keeps only the application ID from cfg; the private constructor then builds a new
     * configuration object from it.
     */
    public SoaaDesfireSetting(final ApCmdSoaaDESFireCfg cfg, final boolean required) {
        this(cfg.getApplicationId(), required);
    }

    public SoaaDesfireSetting(final ApCmdU32 applicationID, final boolean required) {
        this(applicationID, ApCmdSoaaDESFireKey.EMPTY, required, false);
    }

    /**
     * The varargs key values are wrapped in a new ApCmdSoaaDESFireKey.
     */
    public SoaaDesfireSetting(final ApCmdU32 applicationID, final boolean required, final boolean skippable,
                              final ApCmdU8... key) {
        this(applicationID, new ApCmdSoaaDESFireKey(key), required, skippable);
    }

    /**
     * Both references are final, so a setting keeps the same configuration and key objects for its
     * whole life.
     */
    private SoaaDesfireSetting(final ApCmdU32 applicationID, final ApCmdSoaaDESFireKey key, final boolean required,
                               final boolean skippable) {
        super(required, skippable);
        this.cfg = new ApCmdSoaaDESFireCfg(applicationID);
        this.key = key;
    }

    public ApCmdSoaaDESFireCfg getDesFireCfg() {
        return cfg;
    }

    public ApCmdSoaaDESFireKey getKey() {
        return key;
    }

    @Override
    public boolean isSupported(final ApCmdU16 productLine) {
        // Every value is supported
        return true;
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.OSS_MIFARE_DESFIRE;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Copies into a new list so that adding the key pairs leaves the list returned by cfg
        // unchanged; key pairs are added only while the key is not unknown.
        final List<ValuePair> result = new ArrayList<>(cfg.getValuePairs());

        if (!key.isUnknown()) {
            result.addAll(key.getValuePairs());
        }

        return result;
    }

    @Override
    public boolean isUnknown() {
        // Delegates to equals against DEFAULT, so the result depends on how settings are compared
        // by equals.
        return DEFAULT.equals(this);
    }

    @Override
    public UnknownInterface getConfig() {
        return getKey();
    }

    @Override
    public ApCmdDataType getCommand() {
        return getDesFireCfg();
    }
}
