package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input panel for {@link Credential}s for a subclass of {@link ApCmdCredentialData}.
 * <p/>
 * Each implementation should hold the actual input fields and create the credential when ok button is pressed.
 * <p/>
 * @param <T> the associated enum key for the Credential
 */
public abstract class CredentialInputPanel<T extends ApCmdCredentialData> extends DialogPanel implements Comparable<CredentialInputPanel<?>> {
    private JButton okButton;
    private JButton cancelButton;

    private JTextField credentialDescriptionTextField;

    private final InformationBanner informationBanner;
    private final HelpIDKey helpIdKey;
    /**
     * Empty until OK creates a credential; cancel and clear reset it to empty.
     */
    private transient Optional<Credential<T>> credential = Optional.empty();

    /**
     * @param informationBannerText the text to be added to the {@link InformationBanner}.
     * @param helpIdKey the key of the help page to be used.
     */
    public CredentialInputPanel(String informationBannerText, HelpIDKey helpIdKey) {
        this.helpIdKey = helpIdKey;
        // Created here so that a lambda is already attached; it starts disabled until the input is
        // valid.
        getOkButton().setEnabled(false);

        informationBanner = new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate("new-override.title"),
                ResourceBundlePAP.TRANSLATOR.translate(informationBannerText));
        informationBanner.setName("PanelInformationBanner");
    }

    /**
     * Subclasses must call this after their own fields are ready, because it calls the abstract
     * getCredentialInputPanel.
     */
    protected final void init() {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        builder.add(informationBanner).growboth();
        builder.newLine();
        builder.addField(getCredentialInputPanel());     // Subclass adds the default panel
        builder.addField("description", getCredentialDescriptionTextField());
        builder.add(createButtonsPanel()).south().growx();

        builder.finish();
    }

    /**
     * Updates the field decoration based on the result of the {@link #isCredentialValid()}   method.
     */
    protected void updateFieldDecoration() {
        getOkButton().setEnabled(isCredentialValid());
    }

    public void clear() {
        credential = Optional.empty();
        getCredentialDescriptionTextField().setText("");
        getOkButton().setEnabled(false);
    }

    /**
     * @return the panel where the fields for obtaining the input from the user must have been added.
     */
    protected abstract JPanel getCredentialInputPanel();

    /**
     * Creates a new credential based on the data the user input, by default the credential description
     * (see {@link #getCredentialDescriptionTextField()}) is set, but it is the responsibility of the implementations, if
     * other properties of the credential should be set as well.
     *
     * @return the created credential.
     */
    protected abstract Credential<T> createCredential();

    /**
     * @return {@code true} if the data the user input in this panel yield a valid credential.
     */
    protected abstract boolean isCredentialValid();

    private JTextField getCredentialDescriptionTextField() {
        if (this.credentialDescriptionTextField == null) {
            this.credentialDescriptionTextField = new JTextField();
            this.credentialDescriptionTextField.setName("DescriptionField");
        }
        return credentialDescriptionTextField;
    }

    private JPanel createButtonsPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);

        builder.addVerticalSpacing();

        // The help button is left out when the key is unknown.
        if (!helpIdKey.isUnknown()) {
            builder.add(new HelpButton(this, helpIdKey));
            builder.fillX();
        }

        builder.add(getOkButton());
        builder.add(getCancelButton());

        builder.finish();
        return panel;
    }

    /**
     * Gets the button that creates a credential based on the input in the {@link #getCredentialInputPanel()}, when pressed.
     *
     * @return the ok button.
     */
    public final JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
            okButton.addActionListener(e -> {
                // createCredential runs only on OK; if it throws, the credential is not stored and
                // the window stays open.
                credential = Optional.of(createCredential());
                // The description is always set here, overriding any description given by
                // createCredential.
                credential.get().setDescription(getCredentialDescriptionTextField().getText());
                // Closes the dialog; callers then check isCredentialCreated before calling
                // getCredential.
                disposeWindowAncestor();
            });
        }
        return okButton;
    }

    /**
     * Get the cancel button.
     *
     * @return the cancel button.
     */
    public JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("ButtonCancel");
            cancelButton.addActionListener(e -> {
                credential = Optional.empty();
                disposeWindowAncestor();
            });
        }
        return cancelButton;
    }


    /**
     * @return {@code true} if a credential has been created by this panel.
     */
    public boolean isCredentialCreated() {
        return credential.isPresent();
    }

    /**
     * Gets the credencial which has been created.
     * <p/>
     * @return the credential created, never null.
     * <p/>
     * @throws IllegalStateException if no credential is created.
     */
    public Credential<T> getCredential() {
        return credential.orElseThrow(() -> new IllegalStateException("No credential created"));
    }

    @Override
    public JButton getDefaultButton() {
        return getOkButton();
    }

    @Override
    public String getTitleTranslationKey() {
        return "new-override.title";
    }

    @Override
    public int compareTo(CredentialInputPanel<?> credentialInputPanel) {
        // Panels are ordered by their translated display name, ignoring case.
        return this.toString().compareToIgnoreCase(credentialInputPanel.toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof CredentialInputPanel)) {
            return false;
        }

        // Equality uses only the display name, so two panels with the same translated name are
        // equal even if their classes differ; this is consistent with hashCode.
        return this.toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
}
