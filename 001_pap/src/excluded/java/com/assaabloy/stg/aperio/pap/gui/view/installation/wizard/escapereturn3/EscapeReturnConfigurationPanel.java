/*
 * Builds the online-lock wizard panel that groups the escape-and-return, privacy mode, indication,
 * ignore-REX and local-REX steps. PageType.fromDomain classifies a lock by its capabilities. The
 * constructor hands that type's title and description keys to CompositeWizardPanel, along with the
 * steps produced by createPages. createPages creates one EscapeReturnMediator for the panel. The
 * escape-return, ignore-REX and local-REX pages subscribe to the mediator's state for their
 * RexMode, and their steps are registered under that mode. Outside the NOT_AWARE branch,
 * initEscapeStates runs last and sets each mode's check state from the lock's stored
 * configuration.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnIngressOnlyPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnIngressPrivacyPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnOnlyPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnPrivacyPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.pages.PrivacyModePage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ignorerex.IgnoreRexConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ignorerex.IgnoreRexPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ignorerex.IgnoreRexWizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.localrex.LocalRexConfigModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.localrex.LocalRexPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.localrex.LocalRexUpdateStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.SensorFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.ArrayList;
import java.util.Collection;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator.RexMode;

/**
 * Wizard panel for the escape and return, privacy mode and REX settings of online locks.
 */
public class EscapeReturnConfigurationPanel extends CompositeWizardPanel {

    public static final String ESCAPE_RETURN_PANEL = "ESCAPE_RETURN_CONFIGURATION_PANEL";

    private static final String ESCAPE_RETURN_PAGE_KEY = "wizard.page.escape-return-configuration";
    private static final String ESCAPE_RETURN_AND_PRIVACY_PAGE_KEY = "wizard.page.escape-return-and-privacy-mode-configuration";
    private static final String PRIVACY_MODE_PAGE_KEY = "wizard.page.privacy-mode-configuration";
    private static final String ESCAPE_RETURN_DESCRIPTION_KEY = "wizard.page.escape-return-configuration.description";
    private static final String ESCAPE_RETURN_AND_PRIVACY_DESCRIPTION_KEY = "wizard.page.escape-return-and-privacy-mode-configuration.description";
    private static final String PRIVACY_MODE_DESCRIPTION_KEY = "wizard.page.privacy-mode-configuration.description";

    private static final String IGNORE_REX_INFO_KEY = "wizard.page.ignore-rex.information";
    private static final String IGNORE_REX_TITLE_KEY = "wizard.page.configure.ignore-rex.title";
    private static final String LOCAL_REX_INFO_KEY = "wizard.page.local-rex.information";
    private static final String LOCAL_REX_TITLE_KEY = "wizard.page.configure.local-rex.title";
    private static final String IGNORE_REX_AND_LOCAL_REX_INFO_KEY = "wizard.page.ignore-rex.and.local.rex.information";
    private static final String IGNORE_REX_AND_LOCAL_REX_TITLE_KEY = "wizard.page.ignore-rex.and.local.rex.title";


    /**
     * Pairs a title key with a description key for each kind of panel. NOT_AWARE and PRIVACY_MODE
     * share the privacy-mode pair, and each on-ingress variant reuses the keys of its counterpart
     * without ingress.
     */
    public enum PageType {
        NOT_AWARE(PRIVACY_MODE_PAGE_KEY, PRIVACY_MODE_DESCRIPTION_KEY),
        ESCAPE_RETURN(ESCAPE_RETURN_PAGE_KEY, ESCAPE_RETURN_DESCRIPTION_KEY),
        PRIVACY_MODE(PRIVACY_MODE_PAGE_KEY, PRIVACY_MODE_DESCRIPTION_KEY),
        ESCAPE_RETURN_AND_PRIVACY_MODE(ESCAPE_RETURN_AND_PRIVACY_PAGE_KEY, ESCAPE_RETURN_AND_PRIVACY_DESCRIPTION_KEY),
        ESCAPE_RETURN_AND_ON_INGRESS(ESCAPE_RETURN_PAGE_KEY, ESCAPE_RETURN_DESCRIPTION_KEY),
        ESCAPE_RETURN_AND_ON_INGRESS_AND_PRIVACY_MODE(ESCAPE_RETURN_AND_PRIVACY_PAGE_KEY, ESCAPE_RETURN_AND_PRIVACY_DESCRIPTION_KEY),
        LOCAL_REX(LOCAL_REX_TITLE_KEY, LOCAL_REX_INFO_KEY),
        IGNORE_REX(IGNORE_REX_TITLE_KEY, IGNORE_REX_INFO_KEY),

        /**
         * Uses the combined keys; fromDomain picks it only when both REX features are enabled and
         * neither escape and return nor privacy mode applies.
         */
        LOCALE_REX_AND_IGNORE_REX(IGNORE_REX_AND_LOCAL_REX_TITLE_KEY, IGNORE_REX_AND_LOCAL_REX_INFO_KEY);

        private final String titleKey;
        private final String descriptionKey;

        PageType(String titleKey, String descriptionKey) {
            this.titleKey = titleKey;
            this.descriptionKey = descriptionKey;
        }

        /**
         * Returns the first match: escape and return beats privacy mode, and privacy mode beats
         * the REX features. Within escape and return, ingress and privacy mode choose among four
         * variants. Example: a lock with escape and return and ingress but no privacy mode gives
         * ESCAPE_RETURN_AND_ON_INGRESS, while a lock with only local REX and ignore REX gives
         * LOCALE_REX_AND_IGNORE_REX.
         */
        public static PageType fromDomain(OnlineLock d) {

            // When isEscapeReturnSupported() is false, d is never inspected and the result is
            // always NOT_AWARE.
            if (!isEscapeReturnSupported()) {
                return NOT_AWARE;
            }

            if (hasEscapeReturn(d) && hasPrivacyMode(d)) {
                if (hasEscapeReturnOnIngress(d)) {
                    return ESCAPE_RETURN_AND_ON_INGRESS_AND_PRIVACY_MODE;
                }
                return ESCAPE_RETURN_AND_PRIVACY_MODE;
            }
            if (hasEscapeReturn(d)) {
                if (hasEscapeReturnOnIngress(d)) {
                    return ESCAPE_RETURN_AND_ON_INGRESS;
                }
                return ESCAPE_RETURN;
            }

            if (hasPrivacyMode(d)) {
                return PRIVACY_MODE;
            }

            if (hasIgnoreRex(d) && hasLocalRex(d)) {
                return LOCALE_REX_AND_IGNORE_REX;
            }

            if (hasLocalRex(d)) {
                return LOCAL_REX;
            }
            if (hasIgnoreRex(d)) {
                return IGNORE_REX;
            }
            // Reached only when none of the four capabilities holds. These are the same four tests
            // isConfigurable ORs together, so a lock that isConfigurable accepts never gets here.
            throw new ServiceException("not supporting neither escape and return nor privacy mode");
        }

        public String getTitleKey() {
            return titleKey;
        }

        public String getDescriptionKey() {
            return descriptionKey;
        }

        public boolean isEscapeReturn() {
            // True only for the four escape-return variants; NOT_AWARE, PRIVACY_MODE and the
            // REX-only types give false.
            return this == ESCAPE_RETURN || this == ESCAPE_RETURN_AND_PRIVACY_MODE || this == ESCAPE_RETURN_AND_ON_INGRESS || this == ESCAPE_RETURN_AND_ON_INGRESS_AND_PRIVACY_MODE;
        }

        public boolean isPrivacyModeOnly() {
            return this == PRIVACY_MODE;
        }

        public boolean isNotAware() {
            return this == NOT_AWARE;
        }
    }

    public EscapeReturnConfigurationPanel(OnlineWizard wizard, PageType type) {
        // createPages runs before the super constructor, since arguments are evaluated first. The
        // steps therefore exist when CompositeWizardPanel receives them, already seeded from the
        // wizard's online lock.
        super(ESCAPE_RETURN_PANEL, createPages(wizard.getOnlineLock(), type), wizard, type.getTitleKey(), type.getDescriptionKey());
    }

    /**
     * When isEscapeReturnSupported() is false, every lock counts as configurable, which matches
     * fromDomain returning NOT_AWARE there instead of throwing.
     */
    public static boolean isConfigurable(OnlineLock d1) {
        if (isEscapeReturnSupported()) {
            return hasEscapeReturn(d1) || hasPrivacyMode(d1) || hasLocalRex(d1) || hasIgnoreRex(d1);
        }
        return true;
    }

    /**
     * Returns the steps in wizard order. NOT_AWARE always gives exactly three steps with fixed
     * defaults. Any other type gives up to five: the main page, then the activation and
     * cancellation edit pages, then ignore REX, then local REX. Example: an ESCAPE_RETURN lock
     * with the indication feature and only local REX enabled gets main page, activation,
     * cancellation and local REX.
     */
    private static Iterable<ConfigurationPageItem> createPages(OnlineLock d, PageType type) {

        // Every mediator-aware step built below receives this same instance and subscribes to its
        // per-mode states.
        EscapeReturnMediator mediator = new EscapeReturnMediator();

        Collection<ConfigurationPageItem> pages = new ArrayList<>();
        if (type.isNotAware()) {

            // Written fully qualified because this class shares the simple name; this is the inner
            // page from the escapereturn package.
            com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel escapeReturnPage = buildConfig(d, mediator);
            linkEscapeAndReturn(mediator, escapeReturnPage);
            // In this branch nothing is registered with the mediator and initEscapeStates is not
            // called.
            pages.add(new EscapeReturnAndPrivacyModePage(escapeReturnPage));
            pages.add(new EscapeAndReturnActivationIndicationPage());
            pages.add(new EscapeAndReturnCancellationIndicationPage());
        } else {
            // REX-only types get no main page, only the REX steps further down.
            if (type.isEscapeReturn() || type.isPrivacyModeOnly()) {
                pages.add(createPage(mediator, d, type));
            }

            // Both indication edit pages depend on the activation-indication feature alone, so
            // they are always added together or not at all.
            if (type.isEscapeReturn() && d.hasFeature(AperioFeature.ESCAPE_AND_RETURN_ACTIVATION_INDICATION)) {
                pages.add(new EscapeAndReturnActivationIndicationEditPage(d.getEscapeAndReturnActivationIndication()));
                pages.add(new EscapeAndReturnCancellationIndicationEditPage(d.getEscapeAndReturnCancellationIndication()));
            }

            // Same test as hasIgnoreRex, so a type that fromDomain chose for this lock as
            // IGNORE_REX or LOCALE_REX_AND_IGNORE_REX always gets this step.
            if (IgnoreRexWizardStep.isIgnoreRexSupported(d.getEnabledApplicationFeatures())) {

                IgnoreRexPage ignoreRexPage = new IgnoreRexPage(mediator);

                mediator.getState(RexMode.IGNORE_REX).addListener(ignoreRexPage);

                // The model falls back to ExtendedConfIgnoreRex.DISABLED when getReaderInfo() is
                // empty; initEscapeStates tests the same Optional for the IGNORE_REX check state.
                IgnoreRexWizardStep ignoreRexStep = new IgnoreRexWizardStep(
                    ignoreRexPage,
                    IgnoreRexConfigurationModel.fromState(d.getReaderInfo().orElse(ExtendedConfIgnoreRex.DISABLED)),
                    mediator
                );

                mediator.registerPage(RexMode.IGNORE_REX, ignoreRexStep);

                pages.add(ignoreRexStep);

            }

            // Same test as hasLocalRex; when both REX steps are added, local REX always follows
            // ignore REX.
            if (LocalRexUpdateStep.isFeatureEnabled(d.getEnabledApplicationFeatures())) {

                LocalRexPage localRexPage = new LocalRexPage(mediator);

                mediator.getState(RexMode.LOCAL_REX).addListener(localRexPage);

                // The model falls back to LocalRexConf.DISABLED when getSessionInfo() is empty;
                // initEscapeStates reads that same Optional for LOCAL_REX.
                LocalRexUpdateStep updateStep = new LocalRexUpdateStep(
                    localRexPage,
                    new LocalRexConfigModel(d.getSessionInfo().orElse(LocalRexConf.DISABLED)),
                    mediator
                );

                pages.add(updateStep);

                mediator.registerPage(RexMode.LOCAL_REX, updateStep);
            }

            // Initial check states are set after all pages are registered, so every listener
            // sees them.
            initEscapeStates(d, mediator);
        }
        return pages;
    }

    /**
     * Sets all three modes on every call, including modes for which no page was created. A mode is
     * CHECKED only if its stored configuration is present and enabled; otherwise it is UNCHECKED.
     * Example: no escape-return config, no reader info and an enabled session config give
     * unchecked, unchecked, checked.
     */
    private static void initEscapeStates(OnlineLock d, EscapeReturnMediator mediator) {
        // The value is cast to ApCmdConfEscapeReturn in order to call isEnabled; a present value
        // of any other type throws ClassCastException.
        if (d.getEscapeReturn().isPresent() &&((ApCmdConfEscapeReturn) d.getEscapeReturn().get()).isEnabled()) {
            mediator.setCheckState(RexMode.ESCAPE_AND_RETURN, CheckState.CHECKED);
        } else {
            mediator.setCheckState(RexMode.ESCAPE_AND_RETURN, CheckState.UNCHECKED);
        }

        if (d.getReaderInfo().isPresent() &&(d.getReaderInfo().get()).isEnabled()) {
            mediator.setCheckState(RexMode.IGNORE_REX, CheckState.CHECKED);
        } else {
            mediator.setCheckState(RexMode.IGNORE_REX, CheckState.UNCHECKED);
        }

        if (d.getSessionInfo().isPresent() &&(d.getSessionInfo().get()).isEnabled()) {
            mediator.setCheckState(RexMode.LOCAL_REX, CheckState.CHECKED);
        } else {
            mediator.setCheckState(RexMode.LOCAL_REX, CheckState.UNCHECKED);
        }

    }

    /**
     * Used only for NOT_AWARE. Builds the inner page for the lock's RF interface version, passing
     * whether privacy mode and on-ingress are available in that version.
     */
    private static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel buildConfig(OnlineLock o, EscapeReturnMediator mediator) {
        return EscapeReturnPageBuilder.of(mediator, o.getRfIfcVersion()).
            setPrivacyMode(AperioFeature.PRIVACY_MODE.isAvailableIn(o.getRfIfcVersion())).
            setIngress(AperioFeature.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS.isAvailableIn(o.getRfIfcVersion())).
            build();
    }

    /**
     * For demo versions the answer is simply whether an escape-return configuration is present.
     * Otherwise the enabled application features decide, and requirePresent is called on that
     * configuration before true is returned.
     */
    private static boolean hasEscapeReturn(OnlineLock d) {
        if(d.getRfIfcVersion().isDemoVersion()) {
            return d.getEscapeReturn().isPresent();
        }
        if(featureSupport(d.getEnabledApplicationFeatures()).supportsEscapeReturn()) {
            requirePresent(d.getEscapeReturn());
            return true;
        }
        return false;
    }

    /**
     * Delegates to the same check that guards the local-REX step in createPages, so classification
     * and page creation agree.
     */
    private static boolean hasLocalRex(OnlineLock d) {
        return LocalRexUpdateStep.isFeatureEnabled(d.getEnabledApplicationFeatures());
    }

    /**
     * Same check that guards the ignore-REX step in createPages.
     */
    private static boolean hasIgnoreRex(OnlineLock d) {
        return IgnoreRexWizardStep.isIgnoreRexSupported(d.getEnabledApplicationFeatures());
    }

    /**
     * An explicit exclusion of PRIVACY_MODE always gives false. Otherwise the features must
     * support privacy mode and one of three capabilities must be listed: SEC_AREA_PRIVACY_SWITCH
     * among the main features, or SF_MAIN_PRIVACY_BUTTON_LED or SF_SEC_AREA_PRIVACY_SWITCH among
     * the sensor features.
     */
    private static boolean hasPrivacyMode(OnlineLock d) {
        if (d.isExcluded(AperioFeature.PRIVACY_MODE)) {
            return false;
        }
        // check lock capabilities in main configuration information
        if(featureSupport(d.getEnabledApplicationFeatures()).supportsPrivacyMode()) {
            requirePresent(d.getMainConfigInfo());
            // An empty main configuration yields false through orElse; requirePresent on the
            // privacy mode is reached only after a capability has matched.
            return d.getMainConfigInfo().map(c -> {
                if(c.getMainFeatures().contains(ApCmdFeature.SEC_AREA_PRIVACY_SWITCH) || c.getSensorFeatures().contains(SensorFeature.SF_MAIN_PRIVACY_BUTTON_LED) || c.getSensorFeatures().contains(SensorFeature.SF_SEC_AREA_PRIVACY_SWITCH)) {
                    requirePresent(d.getPrivacyMode());
                    return true;
                }
                return false;
            }).orElse(false);
        }
        return false;
    }

    /**
     * Needs only DeviceInfo. The RF interface version must offer the on-ingress feature, and the
     * device must also report the EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS parameter.
     */
    private static boolean hasEscapeReturnOnIngress(DeviceInfo d) {
        if(AperioFeature.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS.isAvailableIn(d.getRfIfcVersion())) {
            return d.hasParam(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS);
        }
        return false;
    }

    /**
     * Each escape-return variant builds its inner page with the matching factory, subscribes it to
     * the ESCAPE_AND_RETURN state, wraps it, and registers the wrapper under that mode.
     * PRIVACY_MODE needs neither step, because its page takes only the lock's privacy mode.
     */
    private static ConfigurationPageItem createPage(EscapeReturnMediator mediator, OnlineLock d, PageType type) {
        switch (type) {
            case ESCAPE_RETURN: {
                EscapeReturnOnlyPage page = new EscapeReturnOnlyPage(linkEscapeAndReturn(mediator, com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel.create(mediator, d.getRfIfcVersion())), d, mediator);

                mediator.registerPage(RexMode.ESCAPE_AND_RETURN, page);
                return page;
            }
            case PRIVACY_MODE:
                return new PrivacyModePage(d.getPrivacyMode());
            case ESCAPE_RETURN_AND_PRIVACY_MODE: {
                EscapeReturnPrivacyPage page = new EscapeReturnPrivacyPage(linkEscapeAndReturn(mediator, com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel.createPrivacyMode(mediator, d.getRfIfcVersion())), d, mediator);
                mediator.registerPage(RexMode.ESCAPE_AND_RETURN, page);
                return page;
            }
            case ESCAPE_RETURN_AND_ON_INGRESS: {
                EscapeReturnIngressOnlyPage page = new EscapeReturnIngressOnlyPage(linkEscapeAndReturn(mediator, com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel.createIngress(mediator, d.getRfIfcVersion())), d, mediator);
                mediator.registerPage(RexMode.ESCAPE_AND_RETURN, page);
                return page;
            }
            case ESCAPE_RETURN_AND_ON_INGRESS_AND_PRIVACY_MODE: {
                EscapeReturnIngressPrivacyPage page = new EscapeReturnIngressPrivacyPage(linkEscapeAndReturn(mediator, com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel.createPrivacyModeAndIngress(mediator, d.getRfIfcVersion())), d, mediator);
                mediator.registerPage(RexMode.ESCAPE_AND_RETURN, page);
                return page;
            }
            default:
                // Reached for NOT_AWARE and the REX-only types; createPages guards its call with
                // isEscapeReturn or isPrivacyModeOnly, so those types never arrive here from it.
                throw ErrorFactory.create("No support for " + type);
        }
    }

    /**
     * Returns the same page it was given, so callers can subscribe and wrap it in one expression.
     */
    private static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel linkEscapeAndReturn(EscapeReturnMediator mediator, com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel page) {
        mediator.getState(RexMode.ESCAPE_AND_RETURN).addListener(page);

        return page;
    }


    @Override
    public ConditionBuilder getConditionBuilder() {
        // Adds an online-lock condition over the child panels returned by getPanels().
        return new ConditionBuilder().addLockTypeCondition(getPanels(), LockType.ONLINE_LOCK);
    }
}
