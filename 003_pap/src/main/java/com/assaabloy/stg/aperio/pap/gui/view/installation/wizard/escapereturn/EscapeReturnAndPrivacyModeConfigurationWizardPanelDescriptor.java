/*
 * Builds the online-lock wizard page for escape and return, privacy mode and the two
 * escape-and-return indications. It chooses the page's item controllers and its title and
 * description keys from what the lock reports. When isDeviceAwareEnabled returns false, the page
 * always holds the three plain controllers and the combined keys. Otherwise two support checks,
 * one for escape and return and one for privacy mode, decide which include-button controllers are
 * added and which keys are used. Each helper re-runs those checks against controller.getLock(),
 * and the checks call validateParameterIsRetrieved on a lock value before reading it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware.EscapeReturnAndPrivacyModeIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware.EscapeReturnIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware.PrivacyModeIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EscapeReturnAndPrivacyModeConfigurationWizardPanelDescriptor
    extends ConfigurationItemControllerWizardPanelDescriptor
{
    public static final String IDENTIFIER = "ESCAPE_RETURN_CONFIGURATION_PANEL";
    private static final String ESCAPE_RETURN_TITLE_TRANSLATION_KEY = "wizard.page.escape-return-configuration";
    private static final String ESCAPE_RETURN_AND_PRIVACY_MODE_TITLE_TRANSLATION_KEY = "wizard.page.escape-return-and-privacy-mode-configuration";
    private static final String PRIVACY_MODE_TITLE_TRANSLATION_KEY = "wizard.page.privacy-mode-configuration";
    /**
     * Each description key is its title key plus the .description suffix, for example
     * wizard.page.privacy-mode-configuration.description.
     */
    private static final String ESCAPE_RETURN_DESCRIPTION_TRANSLATION_KEY = ESCAPE_RETURN_TITLE_TRANSLATION_KEY + ".description";
    private static final String ESCAPE_RETURN_AND_PRIVACY_MODE_DESCRIPTION_TRANSLATION_KEY = ESCAPE_RETURN_AND_PRIVACY_MODE_TITLE_TRANSLATION_KEY + ".description";
    private static final String PRIVACY_MODE_DESCRIPTION_TRANSLATION_KEY = PRIVACY_MODE_TITLE_TRANSLATION_KEY + ".description";


    /**
     * Returns true for every online lock when device-aware mode is off. When it is on, the lock
     * must support escape and return or privacy mode. A false result here is exactly the case in
     * which getTranslationKey throws.
     */
    public static boolean isApplicable(final OnlineLock lock) throws ServiceException
    {
        if (isDeviceAwareEnabled())
        {
            return isSupportingEscapeAndReturnForDeviceAware(lock) || isSupportingPrivacyModeForDeviceAware(lock);
        }
        return true;
    }

    /**
     * Controllers are appended in a fixed order: the escape-return/privacy-mode controller, then
     * the activation indication, then the cancellation indication. In device-aware mode any of
     * them may be left out, so the list can be empty.
     */
    private static List<ConfigurationItemController> createConfigurationItemControllers(
        final OnlineConfigurationWizardController controller) throws ServiceException
    {
        final List<ConfigurationItemController> configurationItemControllers = new ArrayList<>();
        addEscapeReturnAndPrivacyModeItemController(controller, configurationItemControllers);
        addEscapeReturnActivationIndicationItemController(configurationItemControllers,
            controller);
        addEscapeReturnCancellationIndicationItemController(configurationItemControllers,
            controller);
        return configurationItemControllers;
    }

    /**
     * Validates both lock values that isSupportingPrivacyModeForDeviceAware reads with get(),
     * before either of them is read.
     */
    private static void validateParametersNeededForPrivacyModeAreRetrievedFromDevice(final OnlineLock lock)
        throws ServiceException
    {
        validateParameterIsRetrieved(lock.getMainConfigInfo());
        validateParameterIsRetrieved(lock.getEnabledApplicationFeatures());
    }

    /**
     * For RF interface versions older than V3, support simply means the lock reported an
     * escape-and-return value. For newer versions the enabled-features value is validated and
     * read, and the escape-and-return value is validated only when the feature is enabled. For
     * example, a V3 lock with the feature disabled returns false without validating
     * getEscapeAndReturn.
     */
    private static boolean isSupportingEscapeAndReturnForDeviceAware(final OnlineLock lock)
        throws ServiceException
    {
        if (lock.getRfifVersion().isOlderThanV3())
        {
            return lock.getEscapeAndReturn().isPresent();
        }

        validateParameterIsRetrieved(lock.getEnabledApplicationFeatures());
        final boolean isEscapeAndReturnFeatureEnabled =
            lock.getEnabledApplicationFeatures()
                .get()
                .isEscapeAndReturnFeatureEnabled();
        if(isEscapeAndReturnFeatureEnabled)
        {
            validateParameterIsRetrieved(lock.getEscapeAndReturn());
        }
        return isEscapeAndReturnFeatureEnabled;
    }

    /**
     * Privacy mode counts as supported only when three things hold: the RF interface version
     * supports AperioFeature.PRIVACY_MODE, the main config info lists SEC_AREA_PRIVACY_SWITCH, and
     * the enabled application features have privacy mode on. A version without that support
     * returns false before any lock value is validated.
     */
    private static boolean isSupportingPrivacyModeForDeviceAware(final OnlineLock lock)
        throws ServiceException
    {
        if (AperioFeature.PRIVACY_MODE.isSupportedBy(lock.getRfifVersion()))
        {
            validateParametersNeededForPrivacyModeAreRetrievedFromDevice(lock);
            final boolean isSupportingPrivacyMode =
                lock.getMainConfigInfo()
                    .get()
                    .getSupportedFeatures()
                    .contains(ApCmdMainConfigInfo.Feature.SEC_AREA_PRIVACY_SWITCH) &&
                    lock.getEnabledApplicationFeatures()
                        .get()
                        .isPrivacyModeFeatureEnabled();

            // Only a lock that supports privacy mode must have its privacy-mode value retrieved.
            // For any other lock, a missing value does not cause an error.
            if (isSupportingPrivacyMode)
            {
                validateParameterIsRetrieved(lock.getPrivacyMode());
            }

            return isSupportingPrivacyMode;
        }

        return false;
    }

    /**
     * The title and description keys go through the same selection, so both always belong to the
     * same case.
     */
    private static String getTitleTranslationKey(final OnlineConfigurationWizardController controller)
        throws ServiceException
    {
        return getTranslationKey(controller,
            ESCAPE_RETURN_AND_PRIVACY_MODE_TITLE_TRANSLATION_KEY,
            ESCAPE_RETURN_TITLE_TRANSLATION_KEY,
            PRIVACY_MODE_TITLE_TRANSLATION_KEY);
    }

    private static String getDescriptionTranslationKey(final OnlineConfigurationWizardController controller)
        throws ServiceException
    {
        return getTranslationKey(controller,
            ESCAPE_RETURN_AND_PRIVACY_MODE_DESCRIPTION_TRANSLATION_KEY,
            ESCAPE_RETURN_DESCRIPTION_TRANSLATION_KEY,
            PRIVACY_MODE_DESCRIPTION_TRANSLATION_KEY);
    }

    /**
     * Both features supported gives the combined key, escape and return alone gives the
     * escape-return key, and privacy mode alone gives the privacy-mode key. With device-aware mode
     * off, the combined key is returned without consulting the lock.
     */
    private static String getTranslationKey(final OnlineConfigurationWizardController controller,
        final String escapeReturnAndPrivacyModeTranslationKey,
        final String escapeReturnTranslationKey, final String privacyModeTranslationKey)
        throws ServiceException
    {
        if(isDeviceAwareEnabled())
        {
            final OnlineLock lock = controller.getLock();
            final boolean isSupportingEscapeReturn = isSupportingEscapeAndReturnForDeviceAware(lock);
            final boolean isSupportingPrivacyMode = isSupportingPrivacyModeForDeviceAware(lock);

            if (isSupportingEscapeReturn && isSupportingPrivacyMode)
            {
                return escapeReturnAndPrivacyModeTranslationKey;
            }

            if (isSupportingEscapeReturn)
            {
                return escapeReturnTranslationKey;
            }

            if (isSupportingPrivacyMode)
            {
                return privacyModeTranslationKey;
            }

            // Reached only when neither feature is supported. This is the same case in which
            // isApplicable returns false and addEscapeReturnAndPrivacyModeItemController adds
            // nothing.
            throw new ServiceException("not supporting neither escape and return nor privacy mode");
        }
        return escapeReturnAndPrivacyModeTranslationKey;
    }

    /**
     * In device-aware mode the controller is added only when the lock supports escape and return
     * and its RF interface version supports the cancellation indication; otherwise nothing is
     * added. With device-aware mode off, the plain controller is always added.
     */
    private static void addEscapeReturnCancellationIndicationItemController(
        final Collection<ConfigurationItemController> configurationItemControllers,
        final OnlineConfigurationWizardController controller)
        throws ServiceException
    {
        if(isDeviceAwareEnabled())
        {
            final OnlineLock lock = controller.getLock();
            if(isSupportingEscapeAndReturnForDeviceAware(lock) &&
                AperioFeature.ESCAPE_AND_RETURN_CANCELLATION_INDICATION.isSupportedBy(
                    lock.getRfifVersion()))
            {
                configurationItemControllers.add(
                    new EscapeReturnCancellationIndicationIncludeButtonConfigurationItemController(
                        lock.getApCmdConfEscapeAndReturnCancellationIndication()));
            }
        }
        else
        {
            configurationItemControllers
                .add(new EscapeReturnCancellationIndicationConfigurationItemController());
        }
    }

    /**
     * Uses the same selection as the cancellation indication, keyed on
     * AperioFeature.ESCAPE_AND_RETURN_ACTIVATION_INDICATION.
     */
    private static void addEscapeReturnActivationIndicationItemController(
        final Collection<ConfigurationItemController> configurationItemControllers,
        final OnlineConfigurationWizardController controller)
        throws ServiceException
    {
        if(isDeviceAwareEnabled())
        {
            final OnlineLock lock = controller.getLock();
            if(isSupportingEscapeAndReturnForDeviceAware(lock) &&
                AperioFeature.ESCAPE_AND_RETURN_ACTIVATION_INDICATION.isSupportedBy(
                    lock.getRfifVersion()))
            {
                configurationItemControllers.add(
                    new EscapeReturnActivationIndicationIncludeButtonConfigurationItemController(
                        lock.getApCmdConfEscapeAndReturnActivationIndication()));
            }
        }
        else
        {
            configurationItemControllers
                .add(new EscapeReturnActivationIndicationConfigurationItemController());
        }
    }

    /**
     * The combined and the escape-return-only controllers are built from the whole lock, while the
     * privacy-mode-only controller receives only lock.getPrivacyMode(). With device-aware mode
     * off, the RF interface version comes from controller.getDevice() instead of getLock().
     */
    private static void addEscapeReturnAndPrivacyModeItemController(
        final OnlineConfigurationWizardController controller,
        final Collection<ConfigurationItemController> configurationItemControllers) throws ServiceException
    {
        if (isDeviceAwareEnabled())
        {
            final OnlineLock lock = controller.getLock();
            final boolean isSupportingEscapeReturn = isSupportingEscapeAndReturnForDeviceAware(lock);
            final boolean isSupportingPrivacyMode = isSupportingPrivacyModeForDeviceAware(lock);

            if (isSupportingEscapeReturn && isSupportingPrivacyMode)
            {
                configurationItemControllers
                    .add(new EscapeReturnAndPrivacyModeIncludeButtonConfigurationItemController(lock));
            }
            else if (isSupportingEscapeReturn)
            {
                configurationItemControllers
                    .add(new EscapeReturnIncludeButtonConfigurationItemController(lock));
            }
            else if (isSupportingPrivacyMode)
            {
                configurationItemControllers
                    .add(new PrivacyModeIncludeButtonConfigurationItemController(lock.getPrivacyMode()));
            }
        }
        else
        {
            configurationItemControllers
                .add(new EscapeReturnAndPrivacyModeConfigurationItemController(
                    controller.getDevice().getRfifVersion()));
        }
    }

    /**
     * Java evaluates arguments left to right, so the controller list is built before the title
     * key. For a device-aware lock that supports neither feature, the list is empty and the
     * constructor then fails with ServiceException from getTitleTranslationKey.
     */
    public EscapeReturnAndPrivacyModeConfigurationWizardPanelDescriptor(
        final OnlineConfigurationWizardController controller) throws ServiceException
    {
        super(IDENTIFIER, createConfigurationItemControllers(controller), controller,
            getTitleTranslationKey(controller), getDescriptionTranslationKey(controller));
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions()
    {
        // Unlike the encryption page, this page is limited to online locks.
        return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.ONLINE_LOCK);
    }
}
