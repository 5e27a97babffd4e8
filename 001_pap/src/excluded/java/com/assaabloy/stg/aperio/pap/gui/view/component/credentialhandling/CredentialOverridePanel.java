/*
 * Base dialog panel for entering an override credential: a banner, an input panel supplied by a
 * subclass, a description field and Help/OK/Cancel buttons. Subclasses build their input panel and
 * call updateOkState whenever input changes, so OK follows isInputValid; they produce the
 * credential in createCredential. Pressing OK stores that credential with the typed description
 * and closes the dialog, while Cancel clears the stored result and closes. Callers then check
 * hasCredential before getCredential, and call reset before the panel is reused. Equality, hashing
 * and ordering all go by toString.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.PanelBase;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FunctionButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class CredentialOverridePanel<T extends ApCmdCredentialData> extends PanelBase implements Comparable {
    private JButton okButton;
    private JButton cancelButton;
    private JTextField descriptionField;
    private final DescriptionPopup credentialBanner;
    private final HelpIDKey helpTopic;

    /**
     * Empty until OK is pressed; Cancel and reset empty it again, so a reused panel does not hand
     * back a credential from an earlier session.
     */
    private transient Optional<DomainCredential<T>> credentialResult = Optional.empty();

    public CredentialOverridePanel(String titleKey, HelpIDKey helpTopic) {
        this.helpTopic = helpTopic;
        // Creates the OK button lazily and starts it disabled, so nothing can be submitted before
        // updateOkState finds valid input.
        getOkButton().setEnabled(false);
        credentialBanner = new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("new-override.title"),
                                                ResourceBundlePAP.TRANSLATOR.translate(titleKey));
        credentialBanner.setName("PanelInformationBanner");
    }

    /**
     * The constructor does not call this; a subclass calls it once its own state is ready, because
     * createInputPanel is invoked from here.
     */
    protected final void buildLayout() {
        FormBuilder formBuilder = new FormBuilder(this);
        formBuilder.addMargin();

        formBuilder.addComponent(credentialBanner).growboth();
        formBuilder.newLine();

        formBuilder.addField(createInputPanel());
        formBuilder.addLabelAndField("description", getDescriptionField());

        formBuilder.addComponent(createButtonPanel()).south().growx();
        formBuilder.finish();
    }

    protected abstract JPanel createInputPanel();

    protected void updateOkState() {
        getOkButton().setEnabled(isInputValid());
    }

    /**
     * Clears only the shared parts; subclasses that override it clear their own inputs after
     * calling this.
     */
    public void reset() {
        credentialResult = Optional.empty();
        getDescriptionField().setText("");
        getOkButton().setEnabled(false);
    }

    protected abstract DomainCredential<T> createCredential();

    protected abstract boolean isInputValid();

    private JTextField getDescriptionField() {
        if (descriptionField == null) {
            descriptionField = new JTextField();
            descriptionField.setName("DescriptionField");
        }
        return descriptionField;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        FormBuilder formBuilder = new FormBuilder(buttonPanel);

        formBuilder.addSpacer();
        if (!helpTopic.isUnknown()) {
            formBuilder.addComponent(new FunctionButton(this, helpTopic));
            formBuilder.addHorizontalSpacer();
        }

        formBuilder.addComponent(getOkButton());
        formBuilder.addComponent(getCancelButton());

        formBuilder.finish();

        return buttonPanel;
    }

    public final JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
            // The credential is created at click time, so createCredential sees the input as it is
            // then; the description is copied onto it before the dialog closes.
            okButton.addActionListener(l -> {
                credentialResult = Optional.of(createCredential());
                credentialResult.get().setDescription(getDescriptionField().getText());
                closeDialog();
            });
        }

        return okButton;
    }

    public JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("ButtonCancel");

            cancelButton.addActionListener(l -> {
                credentialResult = Optional.empty();
                closeDialog();
            });
        }

        return cancelButton;
    }

    public boolean hasCredential() {
        return credentialResult.isPresent();
    }

    /**
     * Throws IllegalStateException if OK has not been pressed since the last reset or cancel;
     * check hasCredential first.
     */
    public DomainCredential<T> getCredential() {
        return credentialResult.orElseThrow(() -> new IllegalStateException("No credential created"));
    }

    @Override
    public JButton getDefaultButton() {
        return getOkButton();
    }

    @Override
    public String getTitleKey() {
        return "new-override.title";
    }

    /**
     * Compares display names ignoring case, so two panels whose names differ only in case give 0
     * here, while the case-sensitive equals returns false for them.
     */
    public int compareByName(CredentialOverridePanel<?> other) {
        return toString().compareToIgnoreCase(other.toString());
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Requires the same runtime class, so instances of two different subclasses are never
        // equal, even when their names match.
        if (getClass() != other.getClass()) {
            return false;
        }

        return toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not a CredentialOverridePanel throws ClassCastException; null throws
        // NullPointerException inside compareByName.
        return compareByName((CredentialOverridePanel) other);
    }
}
