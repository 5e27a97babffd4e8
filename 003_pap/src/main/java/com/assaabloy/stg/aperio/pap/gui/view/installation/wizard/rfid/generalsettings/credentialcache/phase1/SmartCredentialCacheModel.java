/*
 * Immutable phase 1 credential cache setting that keeps an enabled flag next to the
 * ApCmdConfCredentialCache sent to the lock. The constructor is private, so instances come only
 * from the static factories: createModel converts a command read from a device, and
 * createEnabledModel and createDisabledModel build values from panel input. getValuePairs turns
 * the setting into the labelled rows shown in wizard summaries. The cache getters give the
 * abstract base the number of credentials and the valid time.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.AbstractSmartCredentialCacheModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * See {@link SmartCredentialCachePanel}.
 */
public final class SmartCredentialCacheModel extends AbstractSmartCredentialCacheModel {

    /**
     * Built once at class load by createDisabledModel; each later call to createDisabledModel
     * returns a new, separate instance.
     */
    public static final SmartCredentialCacheModel DEFAULT = createDisabledModel();

    public static SmartCredentialCacheModel createDisabledModel() {
        return new SmartCredentialCacheModel(false, ApCmdConfCredentialCache.DISABLED);
    }

    public static SmartCredentialCacheModel createEnabledModel(ApCmdU32 numberOfCredentials,
            ApCmdU32 validTime) {
        // Wraps both values in a new command; no range checks happen here.
        return new SmartCredentialCacheModel(true,
                new ApCmdConfCredentialCache(numberOfCredentials, validTime));
    }

    public static SmartCredentialCacheModel createModel(ApCmdConfCredentialCache apCmdConfCredentialCache) {
        // Follows the command's own isEnabled. For a disabled command its count and time are
        // dropped and the shared DISABLED command is used instead.
        if (apCmdConfCredentialCache.isEnabled()) {
            return createEnabledModel(apCmdConfCredentialCache.getNumberOfCredentials(),
                    apCmdConfCredentialCache.getValidTime());
        } else {
            return  createDisabledModel();
        }
    }

    /**
     * Stored apart from the command, so isEnabled does not read the command's state. The factories
     * keep the two consistent: true with a newly built command, false with DISABLED.
     */
    private final boolean enabled;
    private final ApCmdConfCredentialCache apCmdConfCredentialCache;

    private SmartCredentialCacheModel(boolean enabled, ApCmdConfCredentialCache apCmdConfCredentialCache) {
        this.enabled = enabled;
        this.apCmdConfCredentialCache = apCmdConfCredentialCache;
    }

    public ApCmdConfCredentialCache getApCmdConfCredentialCache() {
        return apCmdConfCredentialCache;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected ApCmdU32 getNumberOfCredentialsInCache() {
        return apCmdConfCredentialCache.getNumberOfCredentials();
    }

    @Override
    protected ApCmdU32 getValidTimeInCache() {
        return apCmdConfCredentialCache.getValidTime();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        if (isEnabled()) {
            // Enabled gives two rows: the count as it is, and the valid time formatted from
            // seconds. For example, a valid time of 3600 goes to
            // ApCmdTimeWrapper.setSeconds(3600).
            return Arrays.asList(
                    new ValuePair(
                            "smart-credential-cache.number-of-elements",
                            apCmdConfCredentialCache.getNumberOfCredentials()),
                    new ValuePair("smart-credential-cache.valid-time",
                            ApCmdTimeWrapper.setSeconds(apCmdConfCredentialCache.getValidTime().toLong())
                                    .getFormattedString())
            );
        } else {
            // Disabled gives a single row with the translated disabled text, so the row count
            // drops from two to one.
            return Collections
                    .singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled")));
        }
    }

}
