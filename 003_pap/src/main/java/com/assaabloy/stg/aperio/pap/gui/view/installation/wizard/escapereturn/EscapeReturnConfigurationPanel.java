/*
 * Shows a Swing form for escape-and-return, with a privacy mode check box, an automatic relock
 * check box and an unlock time field, each present only if the device or its firmware supports it,
 * plus an on-ingress check box. Every widget is created lazily by its getter, so buildPanel,
 * updateFields and the listeners can touch them in any order. The listeners keep privacy mode and
 * escape-and-return mutually exclusive and enable or disable the dependent controls. updateFields
 * pushes a model into the widgets, and getResult reads them back into an EscapeReturnDataModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class EscapeReturnConfigurationPanel extends SetableConfigureButtonPanel<EscapeReturnDataModel> {

    private static final String ESCAPE_RETURN_TITLE = "wizard.page.escape-return-configuration.popup.description.title";
    private static final String ESCAPE_RETURN_DESCRIPTION = "wizard.page.escape-return-configuration.popup.description.content";
    private static final String ESCAPE_RETURN_AND_PRIVACY_MODE_TITLE = "wizard.page.escape-return-and-privacy-mode-configuration.popup.description.title";
    private static final String ESCAPE_RETURN_AND_PRIVACY_MODE_DESCRIPTION = "wizard.page.escape-return-and-privacy-mode-configuration.popup.description.content";

    private static final int UNLOCK_TIME_FIELD_COLUMNS = 5;

    /**
     * Decides only whether the automatic relock check box exists, through the compatibility check
     * in getAutomaticLockingCheckBox.
     */
    private final ApCmdRfIfcVersion deviceRfifVersion;

    // null until first requested; empty when the device firmware does not support automatic relock
    private transient Optional<JCheckBox> automaticLockingCheckBox;
    private JCheckBox escapeAndReturnModeCheckBox;
    private U8TextField unlockTimeField;
    private JLabel unlockTimeFieldLabel;
    private JCheckBox privacyModeCheckBox;
    private JCheckBox escapeReturnOnIngressCheckBox;

    /**
     * These two flags are fixed by the chosen factory method, and they decide which check boxes
     * exist, the title and banner text, and which model constructor getResult uses.
     */
    private final boolean privacyModeSupportedByDevice;
    private final boolean escapeReturnOnIngressSupportedByDevice;

    public static EscapeReturnConfigurationPanel createWithPrivacyMode(ApCmdRfIfcVersion deviceRfifVersion) {
        return new EscapeReturnConfigurationPanel(true, deviceRfifVersion);
    }

    public static EscapeReturnConfigurationPanel createWithoutPrivacyMode(ApCmdRfIfcVersion deviceRfifVersion) {
        return new EscapeReturnConfigurationPanel(false, deviceRfifVersion);
    }

    /**
     * Use this when the device supports privacy mode and escape-and-return on ingress.
     */
    public static EscapeReturnConfigurationPanel createWithPrivacyModeAndEscapeReturnOnIngress(ApCmdRfIfcVersion deviceRfifVersion) {
        return new EscapeReturnConfigurationPanel(true, true, deviceRfifVersion);
    }

    /**
     * Use this when the device supports escape-and-return on ingress but lacks privacy mode.
     */
    public static EscapeReturnConfigurationPanel createWithEscapeReturnOnIngress(ApCmdRfIfcVersion deviceRfifVersion) {
        return new EscapeReturnConfigurationPanel(false, true, deviceRfifVersion);
    }

    /**
     * Used by the two factories without on-ingress, so that check box is never created.
     */
    private EscapeReturnConfigurationPanel(boolean privacyModeSupportedByDevice, ApCmdRfIfcVersion rfIfcVersion) {
        this(privacyModeSupportedByDevice, false, rfIfcVersion);
    }

    private EscapeReturnConfigurationPanel(boolean privacyModeSupportedByDevice, boolean escapeReturnOnIngressSupportedByDevice,
            ApCmdRfIfcVersion rfIfcVersion) {
        super(HelpIDKey.ESCAPE_RETURN_AND_PRIVACY_MODE_CONF);
        this.deviceRfifVersion = rfIfcVersion;
        this.privacyModeSupportedByDevice = privacyModeSupportedByDevice;
        this.escapeReturnOnIngressSupportedByDevice = escapeReturnOnIngressSupportedByDevice;
    }

    @Override
    protected boolean isResultValid() {
        // Only the unlock time field can make the result invalid; the check boxes never do, and
        // the field is checked even while it is disabled.
        return getUnlockTimeField().hasValidValue();
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner()).growboth();
        builder.newLine();
        // The order of the builder calls sets the layout from top to bottom: banner, optional
        // privacy mode box, the escape-and-return group, optional on-ingress box, then the buttons
        // at the bottom.
        getPrivacyModeCheckBoxIfSupported().ifPresent(checkBox ->
                builder.addTitledBorderPanel("privacy.mode.label", checkBox));
        builder.addTitledBorderPanel("escape.return.mode.label", createEscapeReturnPanel());
        getEscapeReturnOnIngressCheckBoxIfSupported().ifPresent(checkBox ->
                builder.addTitledBorderPanel("enable.escape.return.on.ingress.label", checkBox));
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    public EscapeReturnDataModel getResult() {
        // Without on-ingress support the four-argument model constructor is used, leaving that
        // setting null in the model rather than false.
        if (escapeReturnOnIngressSupportedByDevice) {
            return new EscapeReturnDataModel(isEscapeReturnSelected(), isAutomaticLockingSelected(),
                    getUnlockTimeField().getValue(), getPrivacyMode(), isEscapeReturnOnIngressSelected());
        }
        // The unlock time field value is stored even when escape-and-return or relock is off; the
        // model ignores it when it builds the datagram.
        return new EscapeReturnDataModel(isEscapeReturnSelected(), isAutomaticLockingSelected(),
                getUnlockTimeField().getValue(), getPrivacyMode());
    }

    @Override
    public String getTitleTranslationKey() {
        if (privacyModeSupportedByDevice) {
            return "wizard.page.escape-return-and-privacy-mode-configuration";
        } else {
            return "wizard.page.escape-return-configuration";
        }
    }

    @Override
    public void updateFields(EscapeReturnDataModel escapeReturnDataModel) {
        getPrivacyModeCheckBoxIfSupported()
                .ifPresent(checkBox -> checkBox.setSelected(escapeReturnDataModel.isPrivacyModeEnabled()));
        getEscapeAndReturnCheckBox().setSelected(escapeReturnDataModel.isEscapeAndReturnEnabled());
        getAutomaticLockingCheckBox()
                .ifPresent(checkBox -> checkBox.setSelected(escapeReturnDataModel.isAutomaticLockingEnabled()));
        // An unknown unlock time leaves the field with whatever value it already holds.
        if (!escapeReturnDataModel.getDefaultUnlockTime().isUnknown()) {
            getUnlockTimeField().setValue(escapeReturnDataModel.getDefaultUnlockTime());
        }
        getEscapeReturnOnIngressCheckBoxIfSupported()
                .ifPresent(checkBox -> checkBox.setSelected(escapeReturnDataModel.isEscapeReturnOnIngressEnabled()));
        // Programmatic setSelected does not fire ActionListeners in Swing, so the enabled states
        // must be refreshed here explicitly.
        updatePanelOnAllSelections();
    }

    private ApCmdConfPrivacyMode getPrivacyMode() {
        if (privacyModeSupportedByDevice) {
            // A device without privacy mode reports NOT_SUPPORTED, never DISABLED, so the model
            // can tell the two apart.
            return isPrivacyModeSelected() ? ApCmdConfPrivacyMode.ENABLED : ApCmdConfPrivacyMode.DISABLED;
        } else {
            return ApCmdConfPrivacyMode.NOT_SUPPORTED;
        }
    }

    /**
     * Builds the check box once and wires its listener at the same time; afterwards each call
     * returns the same instance.
     */
    private Optional<JCheckBox> getPrivacyModeCheckBoxIfSupported() {
        if (privacyModeSupportedByDevice) {
            if (privacyModeCheckBox == null) {
                privacyModeCheckBox = new JCheckBox(TRANSLATOR.translate("enable.privacy.mode"));
                privacyModeCheckBox.setName("enablePrivacyModeCheckBox");
                privacyModeCheckBox.addActionListener(e -> updatePanelOnPrivacyModeSelection());
            }
            return Optional.of(privacyModeCheckBox);
        }
        return Optional.empty();
    }

    private Optional<JCheckBox> getEscapeReturnOnIngressCheckBoxIfSupported() {
        if (escapeReturnOnIngressSupportedByDevice) {
            if (escapeReturnOnIngressCheckBox == null) {
                escapeReturnOnIngressCheckBox = new JCheckBox(TRANSLATOR.translate("enable.escape.return.on.ingress"));
                escapeReturnOnIngressCheckBox.setName("enableEscapeReturnOnIngressCheckBox");
                escapeReturnOnIngressCheckBox.addActionListener(e -> updatePanelOnAllSelections());
            }
            return Optional.of(escapeReturnOnIngressCheckBox);
        }
        return Optional.empty();
    }

    private JCheckBox getEscapeAndReturnCheckBox() {
        if (escapeAndReturnModeCheckBox == null) {
            escapeAndReturnModeCheckBox = new JCheckBox(TRANSLATOR.translate("enable.escape.return"));
            escapeAndReturnModeCheckBox.setName("enableEscapeAndReturnCheckBox");
            escapeAndReturnModeCheckBox.addActionListener(e -> updatePanelOnEscapeAndReturnSelection());
        }
        return escapeAndReturnModeCheckBox;
    }

    private Optional<JCheckBox> getAutomaticLockingCheckBox() {
        if (automaticLockingCheckBox == null) {
            // The result is cached, even when it is empty, so the firmware version is checked only
            // on the first call.
            if (deviceRfifVersion.isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
                JCheckBox checkBox = new JCheckBox(TRANSLATOR.translate("enable.automatic.relock"));
                checkBox.setName("enableAutomaticLockingCheckBox");
                checkBox.addActionListener(e -> updatePanelOnAutomaticLockingSelection());
                automaticLockingCheckBox = Optional.of(checkBox);
            } else {
                automaticLockingCheckBox = Optional.empty();
            }
        }
        return automaticLockingCheckBox;
    }

    /**
     * Ties the unlock time field to the relock box alone; escape-and-return needs no check here
     * because the relock box is enabled only while escape-and-return is selected.
     */
    private void updatePanelOnAutomaticLockingSelection() {
        setUnlockTimeEnabled(isAutomaticLockingSelected());
        updateOkButton();
    }

    private void updatePanelOnEscapeAndReturnSelection() {
        // Selecting escape-and-return clears privacy mode; clearing it leaves privacy mode as it
        // is.
        if (isEscapeReturnSelected()) {
            getPrivacyModeCheckBoxIfSupported().ifPresent(checkBox -> checkBox.setSelected(false));
        }
        updatePanelOnAllSelections();
    }

    private void updatePanelOnPrivacyModeSelection() {
        if (isPrivacyModeSelected()) {
            // Selecting privacy mode clears escape-and-return and its on ingress setting, which is
            // the mirror of the rule above.
            getEscapeAndReturnCheckBox().setSelected(false);
            getEscapeReturnOnIngressCheckBoxIfSupported().ifPresent(checkBox -> checkBox.setSelected(false));
        }
        updatePanelOnAllSelections();
    }

    /**
     * Recomputes every enabled state from the current selections. For example, with
     * escape-and-return on and relock on, privacy mode is disabled while relock, unlock time and
     * on-ingress are enabled. With escape-and-return off, those three are disabled and privacy
     * mode is enabled.
     */
    private void updatePanelOnAllSelections() {
        boolean isEscapeReturnSelected = isEscapeReturnSelected();
        getPrivacyModeCheckBoxIfSupported().ifPresent(checkBox -> checkBox.setEnabled(!isEscapeReturnSelected));
        getEscapeAndReturnCheckBox().setEnabled(!isPrivacyModeSelected());
        getAutomaticLockingCheckBox().ifPresent(checkBox -> checkBox.setEnabled(isEscapeReturnSelected));
        // Unlock time needs both selections. Escape-and-return on but relock off keeps the field
        // and its label disabled.
        setUnlockTimeEnabled(isEscapeReturnSelected && isAutomaticLockingSelected());
        getEscapeReturnOnIngressCheckBoxIfSupported().ifPresent(checkBox -> checkBox.setEnabled(isEscapeReturnSelected));
        updateOkButton();
    }

    private U8TextField getUnlockTimeField() {
        if (unlockTimeField == null) {
            // The field accepts values from 0 to 240.
            unlockTimeField = new U8TextField(0L, 240L);
            unlockTimeField.setName("defaultUnlockTimeField");
            unlockTimeField.setColumns(UNLOCK_TIME_FIELD_COLUMNS);
            // Typing fires no action event, so each key release re-evaluates the OK button against
            // isResultValid.
            unlockTimeField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateOkButton();
                }
            });
        }
        return unlockTimeField;
    }

    private JLabel getUnlockTimeFieldLabel() {
        if (unlockTimeFieldLabel == null) {
            unlockTimeFieldLabel = new JLabel(TRANSLATOR.translate("default.unlock.time.field.label"));
            unlockTimeFieldLabel.setName("unlockTimeFieldLabel");
        }
        return unlockTimeFieldLabel;
    }

    private void setUnlockTimeEnabled(boolean enabled) {
        getUnlockTimeFieldLabel().setEnabled(enabled);
        getUnlockTimeField().setEnabled(enabled);
    }

    private boolean isEscapeReturnSelected() {
        return getEscapeAndReturnCheckBox().isSelected();
    }

    private boolean isAutomaticLockingSelected() {
        // With no relock check box, relock counts as selected. The unlock time field is then
        // enabled whenever escape-and-return is, and the model sends that time.
        return getAutomaticLockingCheckBox().map(AbstractButton::isSelected).orElse(Boolean.TRUE);
    }

    private boolean isEscapeReturnOnIngressSelected() {
        // Reports false when on-ingress is unsupported; getResult uses it only in the supported
        // branch anyway.
        return getEscapeReturnOnIngressCheckBoxIfSupported().map(AbstractButton::isSelected).orElse(Boolean.FALSE);
    }

    private boolean isPrivacyModeSelected() {
        Optional<JCheckBox> privacyMode = getPrivacyModeCheckBoxIfSupported();
        if (privacyMode.isPresent()) {
            return privacyMode.get().isSelected();
        }
        return false;
    }

    private InformationBanner createInformationBanner() {
        if (privacyModeSupportedByDevice) {
            return new InformationBanner(
                    TRANSLATOR.translate(ESCAPE_RETURN_AND_PRIVACY_MODE_TITLE),
                    TRANSLATOR.translate(ESCAPE_RETURN_AND_PRIVACY_MODE_DESCRIPTION));
        } else {
            return new InformationBanner(
                    TRANSLATOR.translate(ESCAPE_RETURN_TITLE),
                    TRANSLATOR.translate(ESCAPE_RETURN_DESCRIPTION));
        }
    }

    /**
     * Groups the escape-and-return box, the optional relock box, and the unlock time label and
     * field into one panel that buildPanel places under a titled border.
     */
    private JPanel createEscapeReturnPanel() {
        JPanel escapeReturnPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(escapeReturnPanel);
        builder.addField(getEscapeAndReturnCheckBox());
        getAutomaticLockingCheckBox().ifPresent(builder::addField);
        builder.add(getUnlockTimeFieldLabel());
        builder.addField(getUnlockTimeField());
        builder.finish();
        return escapeReturnPanel;
    }
}
