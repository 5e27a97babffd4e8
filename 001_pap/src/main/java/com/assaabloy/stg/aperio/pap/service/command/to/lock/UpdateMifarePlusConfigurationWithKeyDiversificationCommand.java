/*
 * Command that writes a key-diversification configuration for SL3 credentials to the lock, in one
 * or two messages depending on the diversification type. executeLock always sends the SL3
 * configuration under the legacy APCMD_PARAMID_CONF_RFID id. It adds the extended diversification
 * configuration only for type SIS, and both messages go through sendWithoutLogging.
 * getExtendedDescription branches on the same type to decide which objects describe the command.
 * getConfig exposes the reader type, and a mutable flag records whether secret information should
 * be hidden.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdExtendedParamMifarePlusDiversificationCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3CfgWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.KeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateMifarePlusConfigurationWithKeyDiversificationCommand")
public class UpdateMifarePlusConfigurationWithKeyDiversificationCommand extends AbstractLockCommand {

    @XStreamAlias("mifarePlusSL3CfgWithKeyDiversification")
    private final ApCmdParamMifarePlusSL3CfgWithKeyDiversification mifarePlusSL3CfgWithKeyDiversification;

    @XStreamAlias("mifarePlusDiversificationCfg")
    private final ApCmdExtendedParamMifarePlusDiversificationCfg mifarePlusDiversificationCfg;

    /**
     * The only mutable state of the command; it starts as false and changes only through
     * setShouldHideSecretInformation.
     */
    private boolean shouldHideSecretInformation;

    public UpdateMifarePlusConfigurationWithKeyDiversificationCommand(ApCmdParamMifarePlusSL3CfgWithKeyDiversification mifarePlusSL3CfgWithKeyDiversification, ApCmdExtendedParamMifarePlusDiversificationCfg mifarePlusDiversificationCfg) {

        this.mifarePlusSL3CfgWithKeyDiversification = mifarePlusSL3CfgWithKeyDiversification;
        this.mifarePlusDiversificationCfg = mifarePlusDiversificationCfg;
    }

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {

        // Uses the non-logging send path for both messages; the SL3 configuration goes first for
        // every diversification type.
        lockService.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, mifarePlusSL3CfgWithKeyDiversification);

        // Example: type SIS sends two messages, first the SL3 configuration and then the
        // diversification configuration; NONE, IOSMART and any other type send only the first.
        if (mifarePlusSL3CfgWithKeyDiversification.getDiversificationType() == KeyDiversificationType.SIS) {
            lockService.sendWithoutLogging(ExtendedParamId.EXTENDED_CONF_MIFARE_PLUS_DIVERSIFICATION, mifarePlusDiversificationCfg);
        }
    }

    @Override
    public String getTitleTranslationKey() {

        return mifarePlusSL3CfgWithKeyDiversification.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {

        // Example: IOSMART yields one translated single-value line and neither configuration
        // object; NONE yields only the SL3 configuration; every other type, SIS included, yields
        // both configurations in that order.
        if (mifarePlusSL3CfgWithKeyDiversification.getDiversificationType() == KeyDiversificationType.IOSMART) {
            // The translation key is resolved at call time through ResourceBundlePAP.TRANSLATOR
            // and wrapped by ValuePairProviderUtils, so the return type matches the other
            // branches.
            return ValuePairProviderUtils.createValuePairProviderList(Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("extended.rfid-configuration.mifare-plus.key.diversification-type.iosmart"))));
        } else if (mifarePlusSL3CfgWithKeyDiversification.getDiversificationType() == KeyDiversificationType.NONE) {
            return Collections.singletonList(mifarePlusSL3CfgWithKeyDiversification);
        } else {
            return Arrays.asList(mifarePlusSL3CfgWithKeyDiversification, mifarePlusDiversificationCfg);
        }
    }

    /**
     * Returns false unconditionally, whatever the configuration holds.
     */
    public boolean isDisplayed() {

        return false;
    }

    public void setShouldHideSecretInformation(boolean shouldHideSecretInformation) {

        this.shouldHideSecretInformation = shouldHideSecretInformation;
    }

    public boolean getShouldHideSecretInformation() {

        return shouldHideSecretInformation;
    }

    /**
     * Reads the reader type from the SL3 configuration only; the diversification configuration
     * plays no part.
     */
    public ApCmdReaderType getConfig() {

        return mifarePlusSL3CfgWithKeyDiversification.getMifareReaderType();
    }
}
