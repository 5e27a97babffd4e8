/*
 * Collects the two optional page sections, privacy mode and ingress, plus the mediator and radio
 * interface version, and passes them to a new panel on each build call. Both flags start false.
 * withPrivacyMode and withIngress only set them to true, while the plain setters accept either
 * value and return the builder for chaining. Because build reads the fields at call time, changing
 * a flag after one build affects only later builds.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

/**
 * Fluent builder for EscapeReturnConfigurationPanel. Both optional sections default to off, and build() can be
 * called repeatedly to produce independent pages.
 */
public class EscapeReturnPageBuilder {

    private boolean privacyModeEnabled = false;
    private boolean ingressEnabled = false;
    private final ApCmdRfIfcVersion rfIfcVersion;
    private final EscapeReturnMediator mediator;

    /**
     * Instances come only from of(), which takes both collaborators up front.
     */
    private EscapeReturnPageBuilder(EscapeReturnMediator mediator, ApCmdRfIfcVersion rfIfcVersion) {
        this.mediator = mediator;
        this.rfIfcVersion = rfIfcVersion;
    }

    public static EscapeReturnPageBuilder of(EscapeReturnMediator mediator, ApCmdRfIfcVersion rfIfcVersion) {
        return new EscapeReturnPageBuilder(mediator, rfIfcVersion);
    }

    public EscapeReturnPageBuilder withPrivacyMode() {
        return setPrivacyMode(true);
    }

    public EscapeReturnPageBuilder withIngress() {
        return setIngress(true);
    }

    public boolean isPrivacyModeEnabled() {
        return privacyModeEnabled;
    }

    public EscapeReturnPageBuilder setPrivacyMode(boolean privacyMode) {
        this.privacyModeEnabled = privacyMode;

        return this;
    }

    public boolean isIngressEnabled() {
        return ingressEnabled;
    }

    public EscapeReturnPageBuilder setIngress(boolean ingress) {
        this.ingressEnabled = ingress;

        return this;
    }

    public ApCmdRfIfcVersion getRfIfcVersion() {
        return rfIfcVersion;
    }

    public EscapeReturnConfigurationPanel build() {
        return new EscapeReturnConfigurationPanel(mediator, privacyModeEnabled, ingressEnabled, rfIfcVersion);
    }

}
