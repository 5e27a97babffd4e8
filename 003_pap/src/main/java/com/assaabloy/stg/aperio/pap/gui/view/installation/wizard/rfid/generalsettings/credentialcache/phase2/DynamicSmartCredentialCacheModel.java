/*
 * Immutable phase 2 credential cache setting split across two lock commands:
 * ApCmdConfCredentialCacheDynamic holds the mode and valid time, and ApCmdConfCredentialCacheSize
 * holds the number of credentials. Unlike the phase 1 model there is no separate flag; isEnabled
 * reads the dynamic command's mode. The static factories are the only way to build it. The
 * package-private getters hand both commands to the controllers, which send the size only when
 * enabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.AbstractSmartCredentialCacheModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamicMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;

import java.util.ArrayList;
import java.util.List;

public final class DynamicSmartCredentialCacheModel extends AbstractSmartCredentialCacheModel {

    /**
     * A disabled instance created at class load, with an UNKNOWN size.
     */
    public static final DynamicSmartCredentialCacheModel DEFAULT = createDisabledModel();

    public static DynamicSmartCredentialCacheModel createDisabledModel() {
        // A disabled model has no meaningful size, so UNKNOWN is stored here and replaced on read
        // by getApCmdConfCredentialCacheSize.
        return new DynamicSmartCredentialCacheModel(
                ApCmdConfCredentialCacheDynamic.DISABLED,
                ApCmdConfCredentialCacheSize.UNKNOWN
        );
    }

    public static DynamicSmartCredentialCacheModel createEnabledModel(ApCmdU32 numberOfCredentials, ApCmdU32 validTimeInSeconds) {
        // The valid time goes into the dynamic command and the count into a new size command.
        return new DynamicSmartCredentialCacheModel(
                ApCmdConfCredentialCacheDynamic.createEnabled(validTimeInSeconds),
                new ApCmdConfCredentialCacheSize(numberOfCredentials)
        );
    }

    public static DynamicSmartCredentialCacheModel createModel(
            ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic,
            ApCmdConfCredentialCacheSize apCmdConfCredentialCacheSize
    ) {
        // The size argument is read only when the dynamic command is enabled. For a disabled one
        // it is ignored and a new disabled model with UNKNOWN size is returned.
        if (apCmdConfCredentialCacheDynamic.isEnabled()) {
            return createEnabledModel(apCmdConfCredentialCacheSize.getNumberOfCredentials(),
                    apCmdConfCredentialCacheDynamic.getValidTime());
        } else {
            return createDisabledModel();
        }
    }


    private final ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic;
    private final ApCmdConfCredentialCacheSize apCmdConfCredentialCacheSize;

    private DynamicSmartCredentialCacheModel(
            ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic,
            ApCmdConfCredentialCacheSize apCmdConfCredentialCacheSize) {
        this.apCmdConfCredentialCacheDynamic = apCmdConfCredentialCacheDynamic;
        this.apCmdConfCredentialCacheSize = apCmdConfCredentialCacheSize;
    }

    ApCmdConfCredentialCacheDynamic getApCmdConfCredentialCacheDynamic() {
        return apCmdConfCredentialCacheDynamic;
    }

    ApCmdConfCredentialCacheSize getApCmdConfCredentialCacheSize() {
        // Example: a disabled model stores UNKNOWN, so this returns
        // ApCmdConfCredentialCacheSize.DEFAULT; an enabled model returns its own size command.
        return apCmdConfCredentialCacheSize.isUnknown() ? ApCmdConfCredentialCacheSize.DEFAULT : apCmdConfCredentialCacheSize;
    }


    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        // Rows from the dynamic command always come first.
        valuePairs.addAll(apCmdConfCredentialCacheDynamic.getValuePairs());
        if (isEnabled()) {
            // Size rows are appended only when enabled, so a disabled model shows only the dynamic
            // command's rows.
            valuePairs.addAll(apCmdConfCredentialCacheSize.getValuePairs());
        }
        return valuePairs;
    }

    @Override
    public boolean isEnabled() {
        // Enabled only for mode ENABLED; any other mode counts as disabled.
        return apCmdConfCredentialCacheDynamic.getMode() == ApCmdConfCredentialCacheDynamicMode.ENABLED;
    }

    @Override
    protected ApCmdU32 getNumberOfCredentialsInCache() {
        // Goes through the getter rather than the field, so a disabled model reports the DEFAULT
        // size's count instead of UNKNOWN's.
        return getApCmdConfCredentialCacheSize().getNumberOfCredentials();
    }

    @Override
    protected ApCmdU32 getValidTimeInCache() {
        return apCmdConfCredentialCacheDynamic.getValidTime();
    }
}
