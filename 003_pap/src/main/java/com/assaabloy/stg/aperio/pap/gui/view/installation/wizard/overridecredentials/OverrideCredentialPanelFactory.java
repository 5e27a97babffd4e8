/*
 * Builds the override-credentials wizard page. It reads the online credential formatter from the
 * stored installation settings, creates one input panel per credential kind, sorts them, and
 * passes them to OverrideCredentialsPanel.createPanel together with a table model that uses the
 * same formatter. The constructor is private, so callers go through INSTANCE. Each call to
 * createPanel builds new input panels and a new model, so pages made by separate calls share no
 * state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.IClassCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.PinCodeCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireDataCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireUidAndDataCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicDataInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicUidInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.ISO14443BUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.ISO14443BUidValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.LowFrequencyCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareCardTypeSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSeCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSectorDataAndUidInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareSectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.seos.SeosCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.util.Arrays;

/**
 * Factory that creates the override credentials panel
 */
public class OverrideCredentialPanelFactory {
    /**
     * Sole instance; OverrideCredentialsWizardPanelDescriptor calls createPanel on it once per
     * descriptor.
     */
    public static final OverrideCredentialPanelFactory INSTANCE = new OverrideCredentialPanelFactory();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private OverrideCredentialPanelFactory() {

    }

    /**
     * Reads the formatter once and hands the same object to both consumers. The Mifare UID
     * validators and the table's credential column therefore follow the same formatting rules.
     */
    public OverrideCredentialsPanel createPanel() {
        CredentialFormatter credentialFormatter = StorageService.getInstance().getInstallationSettings().getOnlineCredentialFormatter();
        return OverrideCredentialsPanel.createPanel(
                createCredentialInputPanels(credentialFormatter),
                new OverrideCredentialsTableModel(credentialFormatter));
    }

    /**
     * Returns fourteen panels, one per entry in the literal below, sorted by their natural order.
     * The literal's order does not matter because the sort decides what the user sees.
     */
    private CredentialInputPanel<?>[] createCredentialInputPanels(CredentialFormatter credentialFormatter) {
        MifareCredentialFormatter mifareFormatter = credentialFormatter.getMifareFormatter();
        // The two Mifare panels that take a UID each get their own UidInputPanel from
        // createMifareUidInputPanel. A Swing component can sit in only one container at a time, so
        // they cannot share one instance.
        CredentialInputPanel<?>[] credentialInputPanels = {
                new MifareUidCredentialInputPanel(createMifareUidInputPanel(mifareFormatter), MifareCardTypeSelectionPanel.createPanelWithAllCardTypes()),
                new MifareSeCredentialInputPanel(),
                new MifareSectorDataInputPanel(MifareCardTypeSelectionPanel.createPanelWithAllCardTypesExceptUltralight()),
                new MifareSectorDataAndUidInputPanel(
                        createMifareUidInputPanel(mifareFormatter),
                        MifareCardTypeSelectionPanel.createPanelWithAllCardTypesExceptUltralight()),
                new ISO14443BUidCredentialInputPanel(new UidInputPanel(new ISO14443BUidValidator())),
                new DesfireUidCredentialInputPanel(),
                new DesfireDataCredentialInputPanel(),
                new DesfireUidAndDataCredentialInputPanel(),
                new IClassCredentialInputPanel(),
                new LowFrequencyCredentialInputPanel(),
                new PinCodeCredentialInputPanel(),
                new SeosCredentialInputPanel(),
                new LegicUidInputPanel(),
                new LegicDataInputPanel()
        };

        // Uses the natural ordering, so every element must be Comparable to the others or the sort
        // throws ClassCastException. The resulting order is the order of the card-type combo box.
        Arrays.sort(credentialInputPanels);
        return credentialInputPanels;
    }

    /**
     * The validator comes from the Mifare formatter, so typed UIDs are checked against that
     * formatter's rules.
     */
    private UidInputPanel createMifareUidInputPanel(MifareCredentialFormatter mifareFormatter) {
        return new UidInputPanel(mifareFormatter.createUidInputValidator());
    }
}
