/*
 * Holds immutable phase-2 credential cache settings built from two datagrams: a dynamic part
 * carrying the enabled state and valid time, and a size part carrying the element count. It also
 * keeps a random-UID confirmation mode. The enabled state is derived from the dynamic datagram's
 * mode, not stored. The factories create either DISABLED/NOT_SET parts or both parts from a token
 * count and a valid time, and fromParts rebuilds a config from datagrams read back.
 * Package-private getters feed the phase-2 steps when they build commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase2;

import com.assaabloy.stg.aperio.pap.model.ConfigProperty;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credential.cache.CredentialCacheConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.CredentialCacheMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.CredentialCacheDynamicMode;

import java.util.ArrayList;
import java.util.List;

public final class CredentialCachePhase2Config extends CredentialCacheConfig {

    private static final long serialVersionUID = 1L;

    /**
     * Built by disabled(...), so dynamic is DISABLED, size is NOT_SET and isEnabled() is false;
     * only the mode is ENABLED.
     */
    public static final CredentialCachePhase2Config DEFAULT_ENABLED =
            CredentialCachePhase2Config.disabled(CredentialCacheMode.ENABLED);

    private final ApCmdConfCredentialCacheDynamic dynamic;
    private final ApCmdConfCredentialCacheSize size;
    private final CredentialCacheMode mode;

    private CredentialCachePhase2Config(ApCmdConfCredentialCacheDynamic dynamic, ApCmdConfCredentialCacheSize size,
            CredentialCacheMode mode) {
        this.dynamic = dynamic;
        this.size = size;
        this.mode = mode;
    }

    public static CredentialCachePhase2Config disabled(CredentialCacheMode mode) {
        return new CredentialCachePhase2Config(ApCmdConfCredentialCacheDynamic.DISABLED,
                ApCmdConfCredentialCacheSize.NOT_SET, mode);
    }

    public static CredentialCachePhase2Config enabled(ApCmdU32 numberOfTokens, ApCmdU32 validTime,
            CredentialCacheMode mode) {
        return new CredentialCachePhase2Config(ApCmdConfCredentialCacheDynamic.enabled(validTime),
                new ApCmdConfCredentialCacheSize(numberOfTokens), mode);
    }

    public static CredentialCachePhase2Config fromParts(final ApCmdConfCredentialCacheDynamic dynamic,
            final ApCmdConfCredentialCacheSize size, CredentialCacheMode credentialCacheMode) {

        // Only the dynamic part decides the result: if it is disabled, the given size is discarded
        // even when it holds a count.
        return dynamic.isEnabled()
                ? CredentialCachePhase2Config.enabled(size.getNumberOfElements(), dynamic.getValidTime(),
                        credentialCacheMode)
                : CredentialCachePhase2Config.disabled(credentialCacheMode);
    }

    ApCmdConfCredentialCacheDynamic getDynamic() {
        return dynamic;
    }

    ApCmdConfCredentialCacheSize getSize() {
        // Falls back to DEFAULT when no size was set, as for every config built by disabled.
        // getNumberOfElements reads through here too, so it sees DEFAULT's count in that case.
        return size.isNotSet()
                ? ApCmdConfCredentialCacheSize.DEFAULT
                : size;
    }

    public CredentialCacheMode getMode() {
        return mode;
    }

    @Override
    public List<ConfigProperty> getDisplayProperties() {
        // The dynamic entries come first, copied into a mutable list. For an enabled config, the
        // mode entries (only when supported) and then the size entries follow. Example: enabled
        // with an unsupported mode gives the dynamic entries followed by the size entries.
        List<ConfigProperty> list = new ArrayList<>(dynamic.getDisplayProperties());

        if (isEnabled()) {
            if (mode.isSupported()) {
                list.addAll(mode.getDisplayProperties());
            }
            list.addAll(size.getDisplayProperties());
        }

        return list;
    }

    @Override
    public boolean isEnabled() {
        // Compares against the dynamic mode, so a config from fromParts is enabled exactly when
        // its dynamic datagram was.
        return dynamic.getMode() == CredentialCacheDynamicMode.ENABLED;
    }

    @Override
    protected ApCmdU32 getNumberOfElements() {

        return getSize().getNumberOfElements();
    }

    @Override
    protected ApCmdU32 getValidTime() {
        return dynamic.getValidTime();
    }

    @Override
    public boolean isConfirmRandomUidEnabled() {
        return mode.isEnabled();
    }

    @Override
    public boolean isConfirmRandomUidSupported() {
        return mode.isSupported();
    }
}
