/*
 * Immutable value object holding the phase-one credential cache settings: an enabled flag, the
 * cache command with element count and valid time, and the random UID check state. Factory methods
 * decide the enabled flag, with fromCache deriving it from whether the stored command has
 * credentials. getSettingRows turns the values into the rows shown in the wizard summary, and the
 * two random UID queries tell pages what to display and send.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.CredentialCacheSettingsBase;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("serial")
public final class CredentialCacheSettings extends CredentialCacheSettingsBase {

    private static final long serialVersionUID = 1L;

    /**
     * Holds a disabled cache with the default command and random UID check ENABLED; only the
     * random UID state is switched on.
     */
    public static final CredentialCacheSettings ENABLED_DEFAULT = ofState(ConfCredCacheRandomUidCheck.ENABLED);

    private final boolean cacheEnabled;
    private final ApCmdConfCredentialCache cache;
    private final ConfCredCacheRandomUidCheck state;

    private CredentialCacheSettings(final boolean cacheEnabled, final ApCmdConfCredentialCache cache, final ConfCredCacheRandomUidCheck state) {
        this.cacheEnabled = cacheEnabled;
        this.cache = cache;
        this.state = state;
    }

    /**
     * Always a disabled cache, so count and time come from DEFAULT_CACHE rather than user input.
     */
    public static CredentialCacheSettings ofState(final ConfCredCacheRandomUidCheck state) {
        return new CredentialCacheSettings(false, ApCmdConfCredentialCache.DEFAULT_CACHE, state);
    }

    /**
     * Always enabled, wrapping the two values in a new cache command.
     */
    public static CredentialCacheSettings ofDynamic(final ApCmdU32 numberOfElements, final ApCmdU32 validTime, final ConfCredCacheRandomUidCheck state) {
        return new CredentialCacheSettings(true, new ApCmdConfCredentialCache(numberOfElements, validTime), state);
    }

    /**
     * A stored command with credentials becomes enabled settings with its count and valid time.
     * One without credentials becomes disabled settings, and its own values are replaced by
     * DEFAULT_CACHE.
     */
    public static CredentialCacheSettings fromCache(final ApCmdConfCredentialCache cache, final ConfCredCacheRandomUidCheck state) {
        if (cache.hasCredentials()) {
            return ofDynamic(cache.getNumberOfCredentials(), cache.getValidTime(), state);
        }
        return ofState(state);
    }

    public ApCmdConfCredentialCache getCache() {
        return cache;
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    protected ApCmdU32 getNumberOfElements() {
        return cache.getNumberOfCredentials();
    }

    @Override
    protected ApCmdU32 getValidTime() {
        return cache.getValidTime();
    }

    @Override
    public List<ValuePair> getSettingRows() {
        if (isCacheEnabled()) {
            if (state.isSupported()) {
                return Arrays.asList(
                        new ValuePair("smart-credential-cache.number-of-elements", cache.getNumberOfCredentials()),
                        new ValuePair("smart-credential-cache.valid-time", TimeWrapper.fromSeconds((double) cache.getValidTime().getValue()).toDisplayString()),
                        state.getValuePairs().get(0));
            } else {
                return Arrays.asList(
                        new ValuePair("smart-credential-cache.number-of-elements", cache.getNumberOfCredentials()),
                        new ValuePair("smart-credential-cache.valid-time", TimeWrapper.fromSeconds((double) cache.getValidTime().getValue()).toDisplayString()));
            }
        }
        return Collections.singletonList(ValuePairFactory.fromFirst(ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled")));
    }

    @Override
    public boolean isRandomUidSelected() {
        return state.isEnabled();
    }

    @Override
    public boolean isRandomUidEnabled() {
        return state.isSupported();
    }

    public ConfCredCacheRandomUidCheck getState() {
        return state;
    }

}
