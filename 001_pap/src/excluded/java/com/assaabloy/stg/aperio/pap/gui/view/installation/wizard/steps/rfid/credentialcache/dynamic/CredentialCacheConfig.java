/*
 * Holds, in final fields, the credential cache settings a wizard step edits: a dynamic-mode
 * command, a cache size command and a random UID check mode. Instances come only from the static
 * factories. These either keep the dynamic and size parts as given or swap in the disabled config
 * and zero size, and fromCommands picks between the two. The step classes read the parts back
 * through the package-private getters to build update commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.credentialcache.dynamic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamicMode;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.CredentialCacheSettingsBase;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import java.util.ArrayList;
import java.util.List;

public final class CredentialCacheConfig extends CredentialCacheSettingsBase {

    private static final long serialVersionUID = 1L;

    /**
     * Only the cache mode is ENABLED here, because withMode sets the dynamic part to
     * DISABLED_CONFIG and the size to ZERO_SIZE.
     */
    public static final CredentialCacheConfig DEFAULT_ENABLED = withMode(ConfCredCacheRandomUidCheck.ENABLED);

    private final ApCmdConfCredentialCacheDynamic dynamic;
    private final ApCmdConfCredentialCacheSize size;
    private final ConfCredCacheRandomUidCheck cacheMode;

    private CredentialCacheConfig(ApCmdConfCredentialCacheDynamic dynamic, ApCmdConfCredentialCacheSize size,
                                  ConfCredCacheRandomUidCheck cacheMode) {
        this.dynamic = dynamic;
        this.size = size;
        this.cacheMode = cacheMode;
    }

    /**
     * Any dynamic and size settings are dropped, so only the cache mode carries over.
     */
    public static CredentialCacheConfig withMode(ConfCredCacheRandomUidCheck cacheMode) {
        return new CredentialCacheConfig(ApCmdConfCredentialCacheDynamic.DISABLED_CONFIG, ApCmdConfCredentialCacheSize.ZERO_SIZE, cacheMode);
    }

    /**
     * The dynamic part is built with ofEnabled from the valid time, and the size is built from the
     * raw credential count.
     */
    public static CredentialCacheConfig create(ApCmdU32 sizeValue, ApCmdU32 dynamicValue,
                                                   ConfCredCacheRandomUidCheck cacheMode) {
        return new CredentialCacheConfig(ApCmdConfCredentialCacheDynamic.ofEnabled(dynamicValue),
                new ApCmdConfCredentialCacheSize(sizeValue), cacheMode);
    }

    /**
     * Example: a dynamic command whose isEnabled is false yields withMode(cacheMode), which
     * discards the given size. When isEnabled is true, its valid time and the size's credential
     * count are rebuilt through create.
     */
    public static CredentialCacheConfig fromCommands(ApCmdConfCredentialCacheDynamic dynamic,
                                                     ApCmdConfCredentialCacheSize size,
                                                     ConfCredCacheRandomUidCheck cacheMode) {
        return dynamic.isEnabled() ?
                create(size.getNumberOfCredentials(), dynamic.getValidTime(), cacheMode) :
                withMode(cacheMode);
    }

    ApCmdConfCredentialCacheDynamic getDynamic() {
        return dynamic;
    }

    // Falls back to the default size when the stored size reports isUnknown()
    ApCmdConfCredentialCacheSize getSize() {
        return size.isUnknown() ? ApCmdConfCredentialCacheSize.DEFAULT_SIZE : size;
    }

    public ConfCredCacheRandomUidCheck getCacheMode() {
        return cacheMode;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The dynamic pairs always come first. Size pairs follow only when dynamic mode is
        // ENABLED, and cache mode pairs follow only when it also reports isSupported. The stored
        // size is listed here, not the fallback from getSize.
        List<ValuePair> messages = new ArrayList<>(dynamic.getValuePairs());
        if (isDynamicEnabled()) {
            if (cacheMode.isSupported()) {
                messages.addAll(cacheMode.getValuePairs());
            }
            messages.addAll(size.getValuePairs());
        }

        return messages;
    }

    @Override
    public boolean isDynamicEnabled() {
        return dynamic.getDynamicMode() == ApCmdConfCredentialCacheDynamicMode.ENABLED;
    }

    @Override
    protected ApCmdU32 getSizeValue() {
        // Goes through getSize, so an unknown stored size reports the default size's credential
        // count.
        return getSize().getNumberOfCredentials();
    }

    @Override
    protected ApCmdU32 getDynamicValue() {
        return dynamic.getValidTime();
    }

    @Override
    public boolean isExtendedEnabled() {
        return cacheMode.isEnabled();
    }

    @Override
    public boolean isRandomUidConfirmed() {
        // Returns the cache mode's isSupported, the same test getValuePairs uses, and the steps
        // add the random UID command only when it is true.
        return cacheMode.isSupported();
    }
}
