/*
 * Shows a form for one mobile credential setting: an enable check box above a hex TCI field and
 * two enum combo boxes, with the inherited button panel at the bottom. The constructor builds the
 * layout and then calls refresh. refresh pushes the check box state into every component of the
 * inner panel and works out whether the OK button is enabled. Each widget is created lazily by its
 * getter and cached in a field, so every getter returns the same instance. applyConfiguration
 * loads a credential into the widgets, buildCredential reads them back, and copy rebuilds a new
 * panel with the same selections.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.applewallet.AppleWalletConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The CardProvider given to the constructor picks the help key and is passed into every credential
 * this panel builds.
 */
public class AppleWalletPanel extends CredentialConfigPanel<AppleWalletMobileCredential> {

    /**
     * Length handed to U8ArrayHexTextField.create for the TCI field.
     */
    private static final int TCI_LENGTH = 3;

    private U8ArrayHexTextField tciTextField;
    private ComboBoxWithDefaultItem<AppleTerminalSubtype> terminalSubtypeBox;
    private ComboBoxWithDefaultItem<AppleAuthMode> authenticationModeBox;
    private JCheckBox enabledCheckBox;
    private JPanel innerPanel;

    /**
     * Kept so copy can construct an equivalent panel and buildCredential can tag each credential
     * with the same provider.
     */
    private final CardProvider provider;

    AppleWalletPanel(final CardProvider provider) {
        // CBORD gets its own help key; every other provider uses the OTHER_SEOS key.
        super(CardProvider.CBORD == provider ? HelpIDKey.CBORD : HelpIDKey.OTHER_SEOS);
        this.provider = provider;
        // The layout must exist before refresh, because refresh walks the inner panel's children
        // and enables or disables the OK button.
        buildLayout();
        refresh();
    }

    private void buildLayout() {
        final PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.addMargin();
        formBuilder.add(createContentPanel());
        formBuilder.finish();
    }

    private JPanel createContentPanel() {
        final JPanel contentPanel = new JPanel();
        final PapPanelBuilder formBuilder = new PapPanelBuilder(contentPanel);
        formBuilder.addMargin();
        formBuilder.addField(getEnabledCheckBox());
        formBuilder.newLine();
        formBuilder.add(getInnerPanel());
        formBuilder.newLine();
        // The inherited button panel supplies the OK button that updateEnabledState toggles.
        formBuilder.add(getButtonPanel()).south().growx();
        formBuilder.newLine();
        applyBorder(contentPanel);
        formBuilder.finish();
        return contentPanel;
    }

    private void applyBorder(final JPanel contentPanel) {
        // Draws a gray line outside, with 10 px of empty padding top and bottom and 28 px left and
        // right inside it.
        contentPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(10, 28, 10, 28)
        ));
    }

    private JPanel getInnerPanel() {
        // Built once and cached, because setEnabledRecursive must reach the same child components
        // that were laid out.
        if (innerPanel == null) {
            innerPanel = new JPanel();
            innerPanel.setName("innerPanel");
            final PapPanelBuilder formBuilder = new PapPanelBuilder(innerPanel);
            formBuilder.addMargin();
            formBuilder.addField("rfid-configuration.apple.wallet.tci.hex", getTciTextField());
            formBuilder.addField("rfid-configuration.apple.wallet.terminal.subtype", getTerminalSubtypeBox());
            formBuilder.addField("rfid-configuration.apple.wallet.authentication.mode", getAuthenticationModeBox());
            formBuilder.finish();
        }
        return innerPanel;
    }

    private U8ArrayHexTextField getTciTextField() {
        if (tciTextField == null) {
            // The field accepts exactly TCI_LENGTH (3) bytes; any other length is not a valid
            // value.
            tciTextField = U8ArrayHexTextField.newWithExactNumberOfBytes(TCI_LENGTH);
            // Each key release revalidates the field against the current check box state, so the
            // OK button follows the text as the user types.
            tciTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    updateEnabledState(isEnabledChecked());
                }
            });
            tciTextField.setName("tciTextField");
        }
        return tciTextField;
    }

    /**
     * Checks only that the hex text is a well-formed value; it does not run the hasEnoughSectors
     * check that updateEnabledState adds.
     */
    protected boolean isInputValid() {
        return getTciTextField().hasValidValue();
    }

    private ComboBoxWithDefaultItem<AppleAuthMode> getAuthenticationModeBox() {
        if (authenticationModeBox == null) {
            authenticationModeBox = new ComboBoxWithDefaultItem<>(AppleAuthMode.values());
            authenticationModeBox.setComboBoxName("authenticationModeComboBox");
        }
        return authenticationModeBox;
    }

    protected AppleAuthMode getAuthenticationMode() {
        return getAuthenticationModeBox().getSelectedItem();
    }

    private ComboBoxWithDefaultItem<AppleTerminalSubtype> getTerminalSubtypeBox() {
        if (terminalSubtypeBox == null) {
            terminalSubtypeBox = new ComboBoxWithDefaultItem<>(AppleTerminalSubtype.values());
            terminalSubtypeBox.setComboBoxName("terminalSubtypeComboBox");
        }
        return terminalSubtypeBox;
    }

    protected AppleTerminalSubtype getTerminalSubtype() {
        return getTerminalSubtypeBox().getSelectedItem();
    }

    /**
     * anyEntered starts as true, so a disabled form always leaves OK enabled. When the form is
     * enabled, OK needs both a valid hex value and AppleWalletConfig.hasEnoughSectors. The field
     * is marked with the same combined result, so the highlight and the button always agree.
     */
    private void updateEnabledState(final boolean enabled) {
        boolean anyEntered = true;

        if (enabled) {
            final boolean isTciValid = isTciValid();
            GUIPolicy.markField(getTciTextField(), getTciTextField().hasValidValue() && isTciValid);
            anyEntered = Check.allTrue(isTciValid, getTciTextField().hasValidValue());
        }

        getOkButton().setEnabled(anyEntered);
    }

    private boolean isTciValid() {
        // An invalid hex value is replaced by an empty ApCmdU8 array, so hasEnoughSectors judges
        // zero bytes rather than the partly typed text.
        return AppleWalletConfig.hasEnoughSectors(getTciTextField().hasValidValue() ? getTciTextField().getValue() : new ApCmdU8[]{});
    }

    @Override
    public CredentialConfigPanel<AppleWalletMobileCredential> copy() {
        // The new panel starts from its own defaults (check box selected, refresh already run).
        // The selections are copied over and refresh is called again so the copy's enabled state
        // matches the copied check box.
        final AppleWalletPanel copy = new AppleWalletPanel(provider);
        copy.getEnabledCheckBox().setSelected(getEnabledCheckBox().isSelected());

        // Skipped when the text is not a valid value, so the copy's TCI field stays as newly
        // created.
        if (getTciTextField().hasValidValue()) {
            copy.getTciTextField().setValue(getTciTextField().getValue());
        }
        copy.getTerminalSubtypeBox().setSelectedItem(getTerminalSubtypeBox().getSelectedItem());
        copy.getAuthenticationModeBox().setSelectedItem(getAuthenticationModeBox().getSelectedItem());
        copy.refresh();
        return copy;
    }

    /**
     * For a disabled credential only the check box is set: the other widgets keep what they held,
     * and refresh then greys them out.
     */
    public void applyConfiguration(final AppleWalletMobileCredential credential) {
        final AppleWalletConfiguration config = credential.getConfig();

        final boolean enabled = credential.isEnabled();
        getEnabledCheckBox().setSelected(enabled);
        if (enabled) {
            getAuthenticationModeBox().setSelectedItem(config.getAuthMode());
            getTerminalSubtypeBox().setSelectedItem(config.getTerminalSubtype());
            getTciTextField().setValue(config.getData());
        }

        refresh();
    }

    public CredentialType getCredentialType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    /**
     * When enabled, the credential carries the chosen auth mode, terminal subtype and TCI bytes.
     * When disabled, fromMode carries only the provider.
     */
    public AppleWalletMobileCredential buildCredential() {
        if (isEnabledChecked()) {
            return AppleWalletMobileCredential.fromConfig(getAuthenticationMode(),
                    getTerminalSubtype(),
                    getTciTextField().getValue(),
                    provider);
        }

        return AppleWalletMobileCredential.fromMode(provider);
    }

    private boolean isEnabledChecked() {
        return getEnabledCheckBox().isSelected();
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.apple.wallet.ecp.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("apple.wallet.id");
    }

    private JCheckBox getEnabledCheckBox() {
        if (enabledCheckBox == null) {
            // The label is one translated template, filled with the translated credential name and
            // reader name.
            enabledCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("command.rfid-configuration.enabled",
                    ResourceBundlePAP.TRANSLATOR.translate("appleWalletId"),
                    ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
            enabledCheckBox.setName("enabledCheckBox");
            // Selected by default, so a new panel starts with the form enabled and OK governed by
            // TCI validation.
            enabledCheckBox.setSelected(true);
            // Every toggle re-runs refresh, which re-enables the inner widgets and re-evaluates
            // OK.
            enabledCheckBox.addActionListener(event -> refresh());
        }
        return enabledCheckBox;
    }

    private void refresh() {
        setContentEnabled(getEnabledCheckBox().isSelected());
    }

    /**
     * Children are enabled or disabled first, then the OK state is recomputed for the same flag.
     */
    private void setContentEnabled(final boolean enabled) {
        setEnabledRecursive(enabled, getInnerPanel());
        updateEnabledState(enabled);
    }

    /**
     * Depth-first: the component itself, then every nested child, so labels and the combo boxes'
     * inner parts follow the flag too.
     */
    private static void setEnabledRecursive(final boolean enabled, final Component component) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledRecursive(enabled, child);
            }
        }
    }

    /**
     * Returns an independent copy rather than this panel, so edits to the source do not reach this
     * one.
     */
    public CredentialConfigPanel<AppleWalletMobileCredential> getConfigSource() {
        return copy();
    }

    public Object getCredentialValue() {
        return buildCredential();
    }

    /**
     * getResult and getCredentialValue both build a fresh credential from the widgets on each
     * call.
     */
    @Override
    public AppleWalletMobileCredential getResult() {
        return buildCredential();
    }

    @Override
    public void setModel(final AppleWalletMobileCredential value) {
        applyConfiguration(value);
    }
}
