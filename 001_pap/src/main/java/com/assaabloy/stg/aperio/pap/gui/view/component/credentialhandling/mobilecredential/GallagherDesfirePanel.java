/*
 * Swing panel that edits a Gallagher DESFire mobile credential: an enable checkbox gates an inner
 * panel holding a two-factor checkbox, an AES-128 key text area, a four-byte site id field and a
 * one-byte lock service code field. Both checkbox actions and key releases in the key area go
 * through refresh, which enables or disables the inner controls and then validates, marks the
 * fields and toggles the OK button. Key releases in the site id and lock code fields revalidate
 * directly through updateEnabledState. applyConfiguration fills the widgets from a
 * GallagherMobileCredential, and getConfiguration builds one back from them. Widgets are created
 * lazily by their getters, so the first call to a getter also wires its listeners.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.AbstractDesfireConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class GallagherDesfirePanel extends CredentialConfigPanel<GallagherMobileCredential> {

    private JTextArea keyValueTextArea;
    private U8ArrayHexTextField siteIdTextField;
    private U8ArrayHexTextField lockServiceCodeTextField;
    private JCheckBox enableCheckBox;
    private JCheckBox twoFactorCheckBox;
    /**
     * Container for every control below the enable checkbox; refresh enables or disables it and
     * all of its children as one unit.
     */
    private JPanel innerPanel;

    /**
     * Visible size of the key text area; with line wrap on, longer key text flows onto further
     * rows instead of scrolling sideways.
     */
    private static final int KEY_TEXT_ROWS = 3;
    private static final int KEY_TEXT_COLUMNS = 16;

    /**
     * Exact byte counts the two hex fields demand; SITE_ID_LENGTH is also the width used when the
     * stored site id is turned back into bytes in applyConfiguration.
     */
    private static final int SITE_ID_LENGTH = 4;
    private static final int LOCK_SERVICE_CODE_LENGTH = 1;

    public GallagherDesfirePanel() {
        super(HelpIDKey.GALLAGHER_DESFIRE);

        // refresh must run after layout so the initial enabled state, field marks and OK button
        // match the enable checkbox, which starts selected.
        initLayout();
        refresh();
    }

    private void initLayout() {
        PapPanelBuilder fb = new PapPanelBuilder(this);

        fb.addMargin();
        fb.add(buildPanel());
        fb.finish();

    }

    /**
     * Swing does not pass setEnabled from a container to its children, so this walks the whole
     * component tree depth first and sets each node, nested panels included.
     */
    private static void setEnabledRecursively(final boolean enabled, final Component c) {
        c.setEnabled(enabled);

        if (c instanceof Container) {
            for (Component ci : ((Container) c).getComponents()) {
                setEnabledRecursively(enabled, ci);
            }
        }
    }

    /**
     * Built once and cached; the field labels are translation keys resolved by the builder, and
     * later calls return the same panel.
     */
    private JPanel getInnerPanel() {
        if (innerPanel == null) {
            innerPanel = new JPanel();
            innerPanel.setName("innerPanel");
            PapPanelBuilder fb = new PapPanelBuilder(innerPanel);
            fb.addField(getTwoFactorCheckBox());
            fb.addField("rfid-configuration.gallagher.key", getKeyValueTextArea());
            fb.addField("rfid-configuration.gallagher.site.id", getSiteIdTextField());
            fb.addField("rfid-configuration.gallagher.lock.service.code", getLockServiceCodeTextField());
            fb.finish();
        }
        return innerPanel;
    }

    /**
     * Starts selected, so a new panel opens with the controls enabled; each toggle calls refresh
     * to enable or disable the inner panel and revalidate.
     */
    public JCheckBox getEnableCheckBox() {
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.gallagher.use.mobile.credential",
                    ResourceBundlePAP.TRANSLATOR.translate("gallagher"),
                    ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
            enableCheckBox.setName("enableConfigurationCheckBox");
            enableCheckBox.setSelected(true);
            enableCheckBox.addActionListener(e -> refresh());
        }
        return enableCheckBox;
    }

    /**
     * Starts selected; like the enable checkbox, each toggle calls refresh, although
     * updateEnabledState does not read this checkbox.
     */
    public JCheckBox getTwoFactorCheckBox() {
        if (twoFactorCheckBox == null) {
            twoFactorCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.gallagher.use.two.factor.authentication",
                    ResourceBundlePAP.TRANSLATOR.translate("gallagher"),
                    ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
            twoFactorCheckBox.setName("twoFactorAuthenticationCheckBox");
            twoFactorCheckBox.setSelected(true);
            twoFactorCheckBox.addActionListener(e -> refresh());
        }
        return twoFactorCheckBox;
    }

    /**
     * Enter in the key area clicks the OK button through the PapTextArea hook. The document caps
     * input at twice the AES-128 key length, giving two hex characters per key byte. Each key
     * release triggers refresh through registerKeyListener.
     */
    final JTextArea getKeyValueTextArea() {
        if (keyValueTextArea == null) {
            keyValueTextArea = new PapTextArea() {

                public void keyEnterPressed() {
                    getOkButton().doClick();
                }
            };
            keyValueTextArea.setName("keyValueTextArea");
            keyValueTextArea.setDocument(new SpecificationDocument(
                    new SpecificationDocument.MaxNumberOfCharactersSpecification(2L * ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128))));
            keyValueTextArea.setRows(KEY_TEXT_ROWS);
            keyValueTextArea.setColumns(KEY_TEXT_COLUMNS);
            keyValueTextArea.setLineWrap(true);
            registerKeyListener(keyValueTextArea);
        }

        return keyValueTextArea;
    }

    /**
     * Every key release runs a full refresh, so the enabled state and validation marks follow each
     * keystroke.
     */
    protected final void registerKeyListener(final JTextComponent textField) {

        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent e) {
                refresh();
            }
        });
    }

    /**
     * When enabled, the key length is checked against AES-128 and the two hex fields against their
     * byte counts; each field is marked, and OK is enabled only if all three pass. For example, a
     * site id holding three bytes makes siteIdOk false and disables OK. When disabled, all fields
     * are marked valid and OK stays enabled, so a switched-off configuration can always be
     * confirmed.
     */
    protected void updateEnabledState(final boolean enabled) {

        // Starts true so the disabled branch leaves OK enabled without setting it again.
        boolean okEnabled = true;

        if (enabled) {
            final boolean keyOk = AbstractDesfireConfigurationModel.isValidKeyLength(getKeyValueTextArea().getText(), ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128);
            GUIPolicy.markField(getKeyValueTextArea(), keyOk);

            final boolean siteIdOk = getSiteIdTextField().hasValidValue();
            GUIPolicy.markField(getSiteIdTextField(), siteIdOk);

            final boolean lockServiceCodeOk = getLockServiceCodeTextField().hasValidValue();
            GUIPolicy.markField(getLockServiceCodeTextField(), lockServiceCodeOk);

            okEnabled = Check.allTrue(keyOk, siteIdOk, lockServiceCodeOk);

        } else {
            GUIPolicy.markField(getKeyValueTextArea(), true);
            GUIPolicy.markField(getSiteIdTextField(), true);
            GUIPolicy.markField(getLockServiceCodeTextField(), true);
        }
        getOkButton().setEnabled(okEnabled);
    }

    public U8ArrayHexTextField getSiteIdTextField() {
        if (siteIdTextField == null) {
            // Accepts exactly SITE_ID_LENGTH bytes; hasValidValue is false for any other count.
            siteIdTextField = U8ArrayHexTextField.newWithExactNumberOfBytes(SITE_ID_LENGTH);

            siteIdTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    // Revalidates only and skips the recursive enable step that refresh performs.
                    updateEnabledState(isGallagherEnabled());
                }
            });

            siteIdTextField.setName("mobileSiteIdTextField");
        }
        return siteIdTextField;
    }

    public U8ArrayHexTextField getLockServiceCodeTextField() {
        if (lockServiceCodeTextField == null) {
            // Accepts exactly one byte, which applyConfiguration takes from the raw service code.
            lockServiceCodeTextField = U8ArrayHexTextField.newWithExactNumberOfBytes(LOCK_SERVICE_CODE_LENGTH);

            lockServiceCodeTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    updateEnabledState(isGallagherEnabled());
                }
            });

            lockServiceCodeTextField.setName("lockServiceCodeTextField");
        }
        return lockServiceCodeTextField;
    }

    /**
     * Components are enabled first and validated second, so the marks and OK state reflect the new
     * enabled state.
     */
    private void setControlsEnabled(final boolean enabled) {
        setEnabledRecursively(enabled, getInnerPanel());
        updateEnabledState(enabled);
    }

    private void refresh() {
        setControlsEnabled(getEnableCheckBox().isSelected());
    }

    private void setPanelBorder(final JPanel panel) {
        // Gray line with inner padding of 10 pixels on top, left and bottom and 15 on the right.
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(10, 10, 10, 15)));
    }

    /**
     * Layout from top to bottom: margin, enable checkbox, inner panel, then the button panel
     * anchored south and stretched horizontally.
     */
    private JPanel buildPanel() {
        final JPanel panel = new JPanel();
        final PapPanelBuilder fb = new PapPanelBuilder(panel);

        fb.addMargin();
        fb.addField(getEnableCheckBox());
        fb.newLine();
        fb.add(getInnerPanel());
        fb.newLine();
        fb.add(getButtonPanel()).south().growx();
        fb.newLine();

        setPanelBorder(panel);
        fb.finish();
        return panel;
    }

    protected String getProviderLabel() {
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.gallagher-desfire");
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.gallagher.title";
    }

    /**
     * When disabled, the field contents are ignored and the default credential is returned;
     * otherwise the raw key text and the current hex field values go to the factory unchanged,
     * whether or not they passed validation.
     */
    public GallagherMobileCredential getConfiguration() {
        return isGallagherEnabled()
                ? GallagherMobileCredential.create(
                getTwoFactorCheckBox().isSelected(),
                getKeyValueTextArea().getText(),
                getSiteIdTextField().getValue(),
                getLockServiceCodeTextField().getValue())
                : GallagherMobileCredential.createDefault();
    }

    @Override
    public CredentialConfigPanel<GallagherMobileCredential> copy() {
        // The new panel's constructor already ran refresh; the state copied below needs another
        // refresh at the end.
        final GallagherDesfirePanel copy = new GallagherDesfirePanel();

        copy.getEnableCheckBox().setSelected(getEnableCheckBox().isSelected());
        copy.getTwoFactorCheckBox().setSelected(getTwoFactorCheckBox().isSelected());
        // Checkbox states and key text are copied as they are, even when invalid.
        copy.getKeyValueTextArea().setText(getKeyValueTextArea().getText());

        // The hex fields are copied only when valid, so invalid partial input leaves the copy's
        // field at its initial value.
        if (getSiteIdTextField().hasValidValue()) {
            copy.getSiteIdTextField().setValue(getSiteIdTextField().getValue());
        }

        if (getLockServiceCodeTextField().hasValidValue()) {
            copy.getLockServiceCodeTextField().setValue(getLockServiceCodeTextField().getValue());
        }

        // Re-syncs the copy's enabled controls, marks and OK button with the copied state.
        copy.refresh();
        return copy;
    }

    public void applyConfiguration(GallagherMobileCredential configuration) {

        GallagherDesfireConfiguration mobileCredential = configuration.getConfig();
        // The enable state comes from the BLE DESFire config's active flag; when it is false, the
        // other widgets keep whatever they already held.
        final boolean enabled = configuration.getConfig().getBleDesfireCfg().getActive().isEnabled();

        getEnableCheckBox().setSelected(enabled);

        if (enabled) {
            getTwoFactorCheckBox().setSelected(mobileCredential.getBleDesfireCfg().isTwoFactorAuthEnabled());
            // The key bytes are shown as hex text, which the key area's character limit and length
            // check then apply to.
            getKeyValueTextArea().setText(ApCmdHelper.toHex(mobileCredential.getBleDesfireCfg().getKeyU8()));
            getSiteIdTextField().setValue(ApCmdHelper.toU8Array(
                    mobileCredential.getMobileSiteId().getSiteId().getValue(), SITE_ID_LENGTH));
            // Only the byte at index 2 of the raw service code is shown and edited; the raw code
            // must have at least three elements, or this throws ArrayIndexOutOfBoundsException.
            getLockServiceCodeTextField().setValue(new ApCmdU8[]{ mobileCredential.getServiceCode().getRawCode()[2] });
        }
        // Runs whether or not the credential is enabled, so the controls' enabled state and marks
        // always match the applied value.
        refresh();
    }

    private boolean isGallagherEnabled() {
        return getEnableCheckBox().isSelected();
    }

    public CredentialType getType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.gallagher-desfire");
    }

    /**
     * Returns an independent copy, so a caller can change it without affecting this panel.
     */
    public CredentialConfigPanel<GallagherMobileCredential> getConfigSource() {
        return copy();
    }

    @Override
    public GallagherMobileCredential getResult() {
        return getConfiguration();
    }

    @Override
    public void setModel(final GallagherMobileCredential value) {
        applyConfiguration(value);
    }
}
