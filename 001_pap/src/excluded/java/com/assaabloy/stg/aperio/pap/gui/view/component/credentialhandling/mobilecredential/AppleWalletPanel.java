package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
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
 * Configuration panel for one Apple Wallet card provider; the provider picks the help topic and is
 * passed into every credential this panel builds.
 */
public class AppleWalletPanel extends CredentialConfigPanel<AppleWalletMobileCredential> {

    /**
     * Length handed to HexTextField.create for the TCI field.
     */
    private static final int TCI_LENGTH = 3;

    private HexTextField tciTextField;
    private ComboBoxWithDefaultItem<AppleTerminalSubtype> terminalSubtypeBox;
    private ComboBoxWithDefaultItem<AppleAuthMode> authenticationModeBox;
    private JCheckBox enabledCheckBox;
    private JPanel innerPanel;

    private final CardProvider provider;

    AppleWalletPanel(final CardProvider provider) {
        super(CardProvider.CBORD == provider ? HelpIDKey.CBORD : HelpIDKey.OTHER_SEOS);
        this.provider = provider;
        // Layout must exist before refresh, because refresh reads the checkbox and inner panel it
        // creates.
        buildLayout();
        refresh();
    }

    private void buildLayout() {
        final PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.addMargin();
        formBuilder.addComponent(createContentPanel());
        formBuilder.finish();
    }

    private JPanel createContentPanel() {
        final JPanel contentPanel = new JPanel();
        final PapPanelBuilder formBuilder = new PapPanelBuilder(contentPanel);
        formBuilder.addMargin();
        formBuilder.addField(getEnabledCheckBox());
        formBuilder.newLine();
        formBuilder.addComponent(getInnerPanel());
        formBuilder.newLine();
        formBuilder.addComponent(getCredentialTypeCheck()).south().growx();
        formBuilder.newLine();
        applyBorder(contentPanel);
        formBuilder.finish();
        return contentPanel;
    }

    private void applyBorder(final JPanel contentPanel) {
        contentPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(10, 28, 10, 28)
        ));
    }

    /**
     * Built lazily and only once; the checkbox listener toggles every component inside it, so only
     * the TCI, subtype and mode rows follow the enabled checkbox.
     */
    private JPanel getInnerPanel() {
        if (innerPanel == null) {
            innerPanel = new JPanel();
            innerPanel.setName("innerPanel");
            final PapPanelBuilder formBuilder = new PapPanelBuilder(innerPanel);
            formBuilder.addMargin();
            formBuilder.addLabelAndField("rfid-configuration.apple.wallet.tci.hex", getTciTextField());
            formBuilder.addLabelAndField("rfid-configuration.apple.wallet.terminal.subtype", getTerminalSubtypeBox());
            formBuilder.addLabelAndField("rfid-configuration.apple.wallet.authentication.mode", getAuthenticationModeBox());
            formBuilder.finish();
        }
        return innerPanel;
    }

    private HexTextField getTciTextField() {
        if (tciTextField == null) {
            tciTextField = HexTextField.create(TCI_LENGTH);
            // Validity is rechecked on every key release, so the field's enabled state tracks the
            // TCI while the user types.
            tciTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    // Passes the checkbox state rather than true, so nothing is re-evaluated while
                    // the panel is disabled.
                    updateEnabledState(isEnabledChecked());
                }
            });
            tciTextField.setName("tciTextField");
        }
        return tciTextField;
    }

    /**
     * Only checks that a TCI was entered; the sector check in isTciValid is not part of this.
     */
    protected boolean isInputValid() {
        return getTciTextField().hasValue();
    }

    private ComboBoxWithDefaultItem<AppleAuthMode> getAuthenticationModeBox() {
        if (authenticationModeBox == null) {
            authenticationModeBox = new ComboBoxWithDefaultItem<>(AppleAuthMode.values());
            authenticationModeBox.setComboName("authenticationModeComboBox");
        }
        return authenticationModeBox;
    }

    protected AppleAuthMode getAuthenticationMode() {
        return getAuthenticationModeBox().getSelected();
    }

    private ComboBoxWithDefaultItem<AppleTerminalSubtype> getTerminalSubtypeBox() {
        if (terminalSubtypeBox == null) {
            terminalSubtypeBox = new ComboBoxWithDefaultItem<>(AppleTerminalSubtype.values());
            terminalSubtypeBox.setComboName("terminalSubtypeComboBox");
        }
        return terminalSubtypeBox;
    }

    protected AppleTerminalSubtype getTerminalSubtype() {
        return getTerminalSubtypeBox().getSelected();
    }

    /**
     * When disabled, anyEntered stays true and the content panel stays enabled so the checkbox can
     * still be used to turn the panel back on.
     */
    private void updateEnabledState(final boolean enabled) {
        boolean anyEntered = true;

        if (enabled) {
            final boolean isTciValid = isTciValid();
            // The TCI field is enabled only while it holds a value that passes the sector check,
            // so an empty field ends up disabled here.
            ComponentEnabler.setEnabledState(getTciTextField(), getTciTextField().hasValue() && isTciValid);
            anyEntered = Booleans.combine(isTciValid, getTciTextField().hasValue());
        }

        getContentPanel().setEnabled(anyEntered);
    }

    /**
     * With no TCI entered an empty array is checked instead of calling getData on an empty field.
     */
    private boolean isTciValid() {
        return AppleWalletConfig.hasEnoughSectors(getTciTextField().hasValue() ? getTciTextField().getData() : new ApCmdU8[]{});
    }

    @Override
    public CredentialConfigPanel<AppleWalletMobileCredential> copy() {
        // The copy is a fresh panel for the same provider, so its help topic matches this one.
        final AppleWalletPanel copy = new AppleWalletPanel(provider);
        copy.getEnabledCheckBox().setSelected(getEnabledCheckBox().isSelected());

        // TCI data is copied only when present; otherwise the copy keeps the field's initial
        // content.
        if (getTciTextField().hasValue()) {
            copy.getTciTextField().setData(getTciTextField().getData());
        }
        copy.getTerminalSubtypeBox().setSelected(getTerminalSubtypeBox().getSelected());
        copy.getAuthenticationModeBox().setSelected(getAuthenticationModeBox().getSelected());
        // Needed because setSelected on a checkbox does not fire its action listener, so the
        // copy's enabled state would not follow the copied checkbox.
        copy.refresh();
        return copy;
    }

    public void applyConfiguration(final AppleWalletMobileCredential credential) {
        final AppleWalletConfiguration config = credential.getConfig();

        // When the credential is disabled the TCI, subtype and mode fields keep their current
        // values and are only greyed out by refresh.
        final boolean enabled = credential.isEnabled();
        getEnabledCheckBox().setSelected(enabled);
        if (enabled) {
            getAuthenticationModeBox().setSelected(config.getAuthenticationMode());
            getTerminalSubtypeBox().setSelected(config.getTerminalSubtype());
            getTciTextField().setData(config.getTciData());
        }

        // Called explicitly for the same reason as in copy: setting the checkbox programmatically
        // does not run its listener.
        refresh();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    public AppleWalletMobileCredential buildCredential() {
        // When enabled, the TCI data is read without a hasValue check, so callers should check
        // isInputValid first.
        if (isEnabledChecked()) {
            return AppleWalletMobileCredential.fromConfig(getAuthenticationMode(),
                    getTerminalSubtype(),
                    getTciTextField().getData(),
                    provider);
        }

        // A disabled panel yields a credential built from the provider alone, with no TCI, subtype
        // or mode.
        return AppleWalletMobileCredential.fromMode(provider);
    }

    private boolean isEnabledChecked() {
        return getEnabledCheckBox().isSelected();
    }

    @Override
    public String getTitleKey() {
        return "rfid-configuration.apple.wallet.ecp.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("apple.wallet.id");
    }

    private JCheckBox getEnabledCheckBox() {
        if (enabledCheckBox == null) {
            enabledCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("command.rfid-configuration.enabled",
                    ResourceBundlePAP.TRANSLATOR.translate("appleWalletId"),
                    ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
            enabledCheckBox.setName("enabledCheckBox");
            // Starts selected, so a new panel shows its fields enabled until a configuration says
            // otherwise.
            enabledCheckBox.setSelected(true);
            enabledCheckBox.addActionListener(event -> refresh());
        }
        return enabledCheckBox;
    }

    private void refresh() {
        setContentEnabled(getEnabledCheckBox().isSelected());
    }

    private void setContentEnabled(final boolean enabled) {
        setEnabledRecursive(enabled, getInnerPanel());
        updateEnabledState(enabled);
    }

    /**
     * Disabling a container alone does not disable its children in Swing, so the walk reaches
     * every nested component.
     */
    private static void setEnabledRecursive(final boolean enabled, final Component component) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledRecursive(enabled, child);
            }
        }
    }

    @Override
    public ConfigSource<AppleWalletMobileCredential> getConfigSource() {
        // Returns a detached copy, so later edits in this panel do not change the returned source.
        return copy();
    }

    @Override
    public Object getCredentialValue() {
        return buildCredential();
    }

    @Override
    public void setValue(final Object value) {
        applyConfiguration((AppleWalletMobileCredential) value);
    }
}
