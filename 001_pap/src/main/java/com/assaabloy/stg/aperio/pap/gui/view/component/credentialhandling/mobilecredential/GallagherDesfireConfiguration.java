/*
 * Bundles the five datagram parameters of a Gallagher DESFire mobile-credential setup into one
 * CredentialOption that can also label itself for display. The values are set once in the
 * constructor and are only read back afterwards. They are read by plain getters, by
 * isTwoFactorAuthEnabled through the DESFire config, and by the reflective equals and hashCode,
 * which share the same field set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamBleDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.BleCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamMobileSiteId;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GallagherDesfireConfiguration extends CredentialOption implements ValuePairProvider {

    private final ApCmdParamBleDesfireCfg apCmdParamBleDesfireCfg;
    private final ApCmdDesfireKeyDiversification desfireKeyDiversification;

    private final BleCredentialType apCmdParamConfBleCredentialType;
    private final ApCmdParamMobileSiteId apCmdParamMobileSiteId;
    private final ApCmdExtendedBleLockServiceCode apCmdExtendedBleLockServiceCode;

    /**
     * Stores each argument as given with no null checks; equals, hashCode and toString cope with
     * null fields.
     */
    public GallagherDesfireConfiguration(final ApCmdParamBleDesfireCfg apCmdParamBleDesfireCfg,
                                         final ApCmdDesfireKeyDiversification desfireKeyDiversification,
                                         final BleCredentialType apCmdParamConfBleCredentialType,
                                         final ApCmdParamMobileSiteId apCmdParamMobileSiteId,
                                         final ApCmdExtendedBleLockServiceCode apCmdExtendedBleLockServiceCode) {
        this.apCmdParamBleDesfireCfg = apCmdParamBleDesfireCfg;
        this.desfireKeyDiversification = desfireKeyDiversification;
        this.apCmdParamConfBleCredentialType = apCmdParamConfBleCredentialType;
        this.apCmdParamMobileSiteId = apCmdParamMobileSiteId;
        this.apCmdExtendedBleLockServiceCode = apCmdExtendedBleLockServiceCode;
    }

    public ApCmdParamBleDesfireCfg getBleDesfireCfg() {
        return apCmdParamBleDesfireCfg;
    }

    public ApCmdDesfireKeyDiversification getKeyDiversification() {
        return desfireKeyDiversification;
    }

    public BleCredentialType getCredentialType() {
        return apCmdParamConfBleCredentialType;
    }

    public ApCmdParamMobileSiteId getMobileSiteId() {
        return apCmdParamMobileSiteId;
    }

    public ApCmdExtendedBleLockServiceCode getServiceCode() {
        return apCmdExtendedBleLockServiceCode;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The list always holds one translated provider label, the same whatever this option
        // contains, and Collections.singletonList makes it unmodifiable, so callers cannot add
        // details to it.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.gallagher-desfire")));
    }

    @Override
    public boolean isUnknown() {
        // A Gallagher option is never reported as unknown, even when some of its parts are null.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all five fields reflectively, so two options are equal only when each pair of
        // corresponding parameters is equal or both are null; hashCode reflects the same fields,
        // keeping the two consistent.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Reads through the DESFire config, so the config must be non-null here or this throws
     * NullPointerException.
     */
    public boolean isTwoFactorAuthEnabled() {
        return apCmdParamBleDesfireCfg.isTwoFactorAuthEnabled();
    }

    @Override
    public String toString() {

        // Each field is rendered by its own toString, and a null field appears as the text null.
        return "GallagherDesfireConfiguration{" +
                    "apCmdParamBleDesfireCfg=" + apCmdParamBleDesfireCfg +
                    ", desfireKeyDiversification=" + desfireKeyDiversification +
                    ", apCmdParamConfBleCredentialType=" + apCmdParamConfBleCredentialType +
                    ", apCmdParamMobileSiteId=" + apCmdParamMobileSiteId +
                    ", apCmdExtendedBleLockServiceCode=" + apCmdExtendedBleLockServiceCode +
                    '}';
    }
}
