/*
 * Base Swing dialog panel for entering one override credential: subclasses supply the content
 * panel, the validity check and the credential factory, and must call buildLayout from their own
 * constructor once their own fields are set. Input changes call updateOkEnabled, which enables OK
 * only while isInputValid holds. OK builds the credential through createCredential, stamps it with
 * the description text and closes the dialog, while Cancel clears the result and closes. Callers
 * then read the outcome through hasCredential and getCredential, and reset clears both the result
 * and the inputs so the panel can be reused. Panels compare, hash and test equal by their toString
 * text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.ContextButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractCredentialPanel<T extends ApCmdCredentialData>
        extends DialogPanel
        implements Comparable {

    private JButton okButton;
    private JButton cancelButton;
    private JTextField descriptionField;

    private final Banner infoBanner;
    private final AppContext settings;

    /**
     * Holds the result of the last OK press; it is empty until then and again after Cancel or
     * reset. It is transient, so it is skipped if the panel is serialized.
     */
    private transient Optional<TypedCredential<T>> createdCredential = Optional.empty();

    public AbstractCredentialPanel(
            final String infoKey,
            final AppContext setting) {
        settings = setting;
        // Creating the OK button here means its listener exists before any subclass builds its
        // layout, and the button starts disabled until the input is valid.
        getOkButton().setEnabled(false);

        infoBanner = new Banner(
                ResourceBundlePAP.TRANSLATOR.translate("new-override.title"),
                ResourceBundlePAP.TRANSLATOR.translate(infoKey));
        infoBanner.setName("PanelInformationBanner");
    }

    /**
     * Rows go in this order: banner, the subclass content, the shared description field, then the
     * buttons docked south. This calls createContentPanel, so any subclass state that method reads
     * must already be set.
     */
    protected final void buildLayout() {
        final FormBuilder builder = new FormBuilder(this);
        builder.addMargin();
        builder.add(infoBanner).growboth();
        builder.newLine();
        builder.addRow(createContentPanel());
        builder.addLabeledField("description", getDescriptionField());
        builder.add(createButtonPanel()).south().growx();
        builder.finish();
    }

    protected void updateOkEnabled() {
        final boolean enabled = isInputValid();
        getOkButton().setEnabled(enabled);
    }

    public void reset() {
        createdCredential = Optional.empty();
        getDescriptionField().setText("");
        getOkButton().setEnabled(false);
    }

    protected abstract JPanel createContentPanel();
    protected abstract TypedCredential<T> createCredential();
    protected abstract boolean isInputValid();

    private JTextField getDescriptionField() {
        if (descriptionField == null) {
            descriptionField = new JTextField();
            descriptionField.setName("DescriptionField");
        }

        return descriptionField;
    }

    private JPanel createButtonPanel() {
        final JPanel panel = new JPanel();
        final FormBuilder builder = new FormBuilder(panel);
        builder.addBlankLine();
        // The context button, and the filler that pushes OK and Cancel to the right, are added
        // only when the app context does not hide it.
        if (!settings.hidesContextButton()) {
            builder.add(new ContextButton(this, settings));
            builder.addFillX();
        }
        builder.add(getOkButton());
        builder.add(getCancelButton());
        builder.finish();

        return panel;
    }

    public final JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");

            // createCredential runs only on click, so it relies on the enabled state, which is set
            // from isInputValid.
            okButton.addActionListener(event -> {
                createdCredential = Optional.of(createCredential());
                createdCredential.get().setDescription(getDescriptionField().getText());
                close();
            });
        }

        return okButton;
    }

    public JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("ButtonCancel");

            cancelButton.addActionListener(event -> {
                createdCredential = Optional.empty();
                close();
            });
        }

        return cancelButton;
    }

    public boolean hasCredential() {
        return createdCredential.isPresent();
    }

    /**
     * Throws IllegalStateException if OK has not been pressed since the last reset or Cancel, so
     * check hasCredential first.
     */
    public TypedCredential<T> getCredential() {
        return createdCredential.orElseThrow(() -> new IllegalStateException("No credential created"));
    }

    @Override
    public JButton getDefaultButton() {
        return getOkButton();
    }

    @Override
    public String getTitle() {
        // Returns the resource key rather than translated text; the constructor translates the
        // same key for the banner.
        return "new-override.title";
    }

    /**
     * Ordering is case-insensitive by display text, e.g. a panel shown as "pin" sorts before one
     * shown as "UID".
     */
    public int compareByName(final AbstractCredentialPanel<?> panel) {
        return this.toString().compareToIgnoreCase(panel.toString());
    }

    // Panels are identified by their display name
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (other == null) {
            return false;
        } else if (getClass() != other.getClass()) {
            return false;
        } else {
            // Same class and same toString text count as equal, and hashCode below uses toString
            // too so the two stay consistent.
            return this.toString().equals(other.toString());
        }
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(final Object credentialPanel) {
        return this.compareByName((AbstractCredentialPanel<?>) credentialPanel);
    }
}
