/*
 * Holds immutable phase-1 credential cache settings: an enabled flag, a cache datagram holding
 * element count and valid time, and a random-UID confirmation mode. Instances come only from the
 * static factories. disabled pairs the DISABLED datagram with a mode, and enabled builds a new
 * datagram from a token count and a valid time. fromCache rebuilds a config from an existing
 * datagram by checking that datagram's own enabled state. The step classes read the datagram
 * through getCache to build commands, and getDisplayProperties renders the settings as summary
 * entries.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase1;

import com.assaabloy.stg.aperio.pap.model.ConfigProperty;
import com.assaabloy.stg.aperio.pap.model.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.model.TimeValue;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credential.cache.CredentialCacheConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.CredentialCacheMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CredentialCachePhase1Config extends CredentialCacheConfig {

    private static final long serialVersionUID = 1L;

    /**
     * Built through disabled(...), so isEnabled() returns false and getCache() returns the
     * DISABLED datagram; only the mode field is CredentialCacheMode.ENABLED.
     */
    public static final CredentialCachePhase1Config DEFAULT_ENABLED =
            CredentialCachePhase1Config.disabled(CredentialCacheMode.ENABLED);

    /**
     * Stored apart from the datagram: isEnabled reads this flag, set by the factory, and never
     * asks cache.isEnabled().
     */
    private final boolean enabled;
    private final ApCmdConfCredentialCache cache;
    private final CredentialCacheMode mode;

    private CredentialCachePhase1Config(boolean enabled, ApCmdConfCredentialCache cache, CredentialCacheMode mode) {
        this.enabled = enabled;
        this.cache = cache;
        this.mode = mode;
    }

    public static CredentialCachePhase1Config disabled(CredentialCacheMode mode) {
        return new CredentialCachePhase1Config(false, ApCmdConfCredentialCache.DISABLED, mode);
    }

    public static CredentialCachePhase1Config enabled(ApCmdU32 numberOfTokens, ApCmdU32 validTime,
            CredentialCacheMode mode) {
        return new CredentialCachePhase1Config(true, new ApCmdConfCredentialCache(numberOfTokens, validTime), mode);
    }

    /**
     * For an enabled datagram, its count and valid time are copied through enabled(...) into a new
     * datagram. Otherwise count and time are dropped and the DISABLED datagram is used. The given
     * mode is kept in both cases.
     */
    public static CredentialCachePhase1Config fromCache(final ApCmdConfCredentialCache cache,
            CredentialCacheMode credentialCacheMode) {
        return cache.isEnabled()
                ? CredentialCachePhase1Config.enabled(cache.getNumberOfElements(), cache.getValidTime(),
                        credentialCacheMode)
                : CredentialCachePhase1Config.disabled(credentialCacheMode);
    }

    public ApCmdConfCredentialCache getCache() {
        return cache;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads straight from the datagram, so for a disabled config this is whatever
     * ApCmdConfCredentialCache.DISABLED holds.
     */
    @Override
    protected ApCmdU32 getNumberOfElements() {
        return cache.getNumberOfElements();
    }

    @Override
    protected ApCmdU32 getValidTime() {
        return cache.getValidTime();
    }

    @Override
    public List<ConfigProperty> getDisplayProperties() {
        // Enabled with a supported mode gives three entries: the element count, the valid time
        // converted through TimeValue to display text, and the first of the mode's display
        // properties. Enabled with an unsupported mode gives only the first two. Disabled gives a
        // single translated "disabled" entry, with no count, time or mode.
        if (isEnabled()) {
            return mode.isSupported()
                    ? Arrays.asList(new ConfigProperty("smart-credential-cache.number-of-elements",
                            cache.getNumberOfElements()),
                            new ConfigProperty("smart-credential-cache.valid-time",
                                    TimeValue.of((double) cache.getValidTime().getValue())
                                    .toDisplayString()), mode.getDisplayProperties().get(0))
                    : Arrays.asList(new ConfigProperty("smart-credential-cache.number-of-elements",
                            cache.getNumberOfElements()),
                            new ConfigProperty("smart-credential-cache.valid-time",
                                    TimeValue.of((double) cache.getValidTime().getValue())
                                    .toDisplayString()));
        } else {
            return Collections.singletonList(DisplayEntryFactory
                    .fromText(ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled", new Object[0])));
        }
    }

    @Override
    public boolean isConfirmRandomUidEnabled() {
        return mode.isEnabled();
    }

    @Override
    public boolean isConfirmRandomUidSupported() {
        return mode.isSupported();
    }
    
    public CredentialCacheMode getMode() {
        return mode;
    }

}
