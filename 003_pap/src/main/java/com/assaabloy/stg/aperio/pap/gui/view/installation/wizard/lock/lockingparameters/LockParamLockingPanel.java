/*
 * Builds a wizard page for editing a lock's locking parameters, and converts between its fields
 * and an ApCmdParamLocking value. buildPanel first fills componentMap with each field's
 * translation key, then derives the information banner, every row label and every tooltip from
 * that map, so a field must be registered before its row is added. Subclasses add their own rows
 * through addAdditionalComponents and addToComponentMap. Each field is created lazily by its
 * getter, and key releases and checkbox clicks call updateOkButton, which is expected to consult
 * isResultValid. setResultForApCmdParamLocking writes a device value into the fields, and
 * getParamLockingResult reads them back into a new value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.SecondsTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Generic over the page's data model; subclasses build that model from getParamLockingResult and
 * fill the fields through setResultForApCmdParamLocking.
 */
abstract class LockParamLockingPanel<T extends LockParamPanelDataModel> extends SetableConfigureButtonPanel<T> {

    private SecondsTextField tryToOpenTimeoutTextField, lockOpenTimeTextField;
    private U16TextField lockJammedTimeoutTextField, lockJammedRetryPeriodTextField;
    private JCheckBox lockJammedRetryCheckBox;
    private ComboBoxWithDefaultItem<ApCmdJammedInd> lockJammedIndicationModeComboBox;
    private JLabel lockJammedIndicationModeLabel;
    /**
     * Copy of the constructor array; its length decides whether a fixed label (exactly one mode)
     * or a combo box (several modes) shows the jammed indication mode.
     */
    final ApCmdJammedInd[] supportedApCmdJammedInds;
    /**
     * Has no field on the page; it is passed unchanged into every result as U8 seconds.
     */
    private final ApCmdTimeWrapper closeAlarmTimeoutInDevice;
    /**
     * One listener shared by every text field, so each key release re-evaluates the OK button;
     * transient keeps it out of the Swing component's serialized state.
     */
    private final transient KeyListener updateOkButtonKeyListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            updateOkButton();
        }
    };
    /**
     * Component to its translation key.
     */
    private final Map<JComponent, String> componentMap = new LinkedHashMap<>();

    LockParamLockingPanel(final HelpIDKey helpIDKey, final ApCmdJammedInd[] apCmdJammedInds,
            final ApCmdTimeWrapper closeAlarmTimeoutInDevice) {
        super(helpIDKey);
        // Cloned so later changes to the caller's array cannot change which modes this page
        // offers.
        supportedApCmdJammedInds = apCmdJammedInds.clone();
        this.closeAlarmTimeoutInDevice = closeAlarmTimeoutInDevice;
    }

    @Override
    public void buildPanel() {
        // Must run before the banner and the rows are built, because both read componentMap; a
        // component missing from the map would be looked up with a null key.
        loadCommonComponentsMap();
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();

        // The banner holds one paragraph per mapped field: its translated name followed by its
        // tooltip text.
        builder.add(new InformationBanner(getBannerText())).growboth();
        builder.newLine();
        addLabelAndComponentToBuilderUpdateToolTip(builder, getTryToOpenTimeoutTextField());
        addLabelAndComponentToBuilderUpdateToolTip(builder, getLockOpenTimeTextField());
        addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedTimeoutTextField());
        builder.add(getLockJammedRetryCheckBox());
        builder.newLine();
        addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedRetryPeriodTextField());
        addJammedIndicationsComponent(builder);
        addAdditionalComponents(builder);
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    /**
     * Override in subclass to add additional component(s) to builder.
     * e.g. {@link #addToComponentMap(JComponent, String)}
     */
    protected void addAdditionalComponents(final PanelBuilder builder) {
    }

    /**
     * A zero retry period means retry is off. In that case the checkbox is cleared, the period
     * field is disabled and it shows the default period, so turning retry back on starts from a
     * usable value. For example, a period of 0 leaves the checkbox unselected and puts
     * ApCmdParamLocking.DEFAULT's period in the field.
     */
    final void setResultForApCmdParamLocking(final ApCmdParamLocking apCmdParamLocking) {
        getTryToOpenTimeoutTextField().setValue(apCmdParamLocking.getTryOpenTimeout());
        getLockOpenTimeTextField().setValue(apCmdParamLocking.getLockOpenTime());
        getLockJammedTimeoutTextField().setValue(apCmdParamLocking.getLockJammedTimeout().getU16Seconds());
        final boolean isLockJammedRetryEnabled = isLockJammedRetryEnabled(apCmdParamLocking);
        if (isLockJammedRetryEnabled) {
            getLockJammedRetryPeriodTextField().setValue(apCmdParamLocking.getLockJammedRetryPeriod().getU16Seconds());
        } else {
            getLockJammedRetryPeriodTextField().setValue(ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().getU16Seconds());
        }
        // Set directly because setSelected on a JCheckBox fires no ActionEvent, so the checkbox
        // listener that normally enables the field does not run here.
        getLockJammedRetryPeriodTextField().setEnabled(isLockJammedRetryEnabled);
        getLockJammedRetryCheckBox().setSelected(isLockJammedRetryEnabled);
        setResultForLockJammedIndicationModeInComboBox(apCmdParamLocking);
    }

    /**
     * Only one of the label and the combo box gets a row, matching the component that
     * putLockJammedIndicationModeComponent registered.
     */
    private void addJammedIndicationsComponent(final PanelBuilder builder) {
        if (hasSupportedSingleValueJammedIndication()) {
            addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedIndicationModeLabel());
        } else {
            addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedIndicationModeComboBox());
        }
    }

    /**
     * With a single mode the label is fixed, so there is nothing to select.
     */
    private void setResultForLockJammedIndicationModeInComboBox(final ApCmdParamLocking apCmdParamLocking) {
        if (!hasSupportedSingleValueJammedIndication()) {
            getLockJammedIndicationModeComboBox().setSelectedItem(apCmdParamLocking.getLockJammedIndicationMode());
        }
    }

    /**
     * Retry counts as enabled exactly when the period is non-zero.
     */
    private boolean isLockJammedRetryEnabled(final ApCmdParamLocking apCmdParamLocking) {
        return !apCmdParamLocking.getLockJammedRetryPeriod().isZero();
    }

    /**
     * Joins the entries as a bold translated name, a line break and the tooltip text, with a blank
     * line between entries. For two entries A and B this gives
     * "<b>A</b><br>tipA<br><br><b>B</b><br>tipB"; an empty map gives an empty string.
     */
    private String getBannerText() {
        boolean firstRowIsAdded = false;
        final StringBuilder stringBuilder = new StringBuilder();
        for (final String text : componentMap.values()) {
            if (firstRowIsAdded) {
                stringBuilder.append("<br><br>");
            }
            stringBuilder.append("<b>")
                    .append(ResourceBundlePAP.TRANSLATOR.translate(text))
                    .append("</b>")
                    .append("<br>")
                    .append(convertToTooltip(text));
            firstRowIsAdded = true;
        }
        return stringBuilder.toString();
    }

    private void loadCommonComponentsMap() {
        componentMap.put(getTryToOpenTimeoutTextField(), "param-locking.try-open-timeout");
        componentMap.put(getLockOpenTimeTextField(), "param-locking.lock-open-time");
        componentMap.put(getLockJammedTimeoutTextField(), "param-locking.lock-jammed-timeout");
        componentMap.put(getLockJammedRetryPeriodTextField(), "param-locking.lock-jammed-retry-period");
        putLockJammedIndicationModeComponent();
    }

    /**
     * The label and the combo box share one translation key; only the one that is shown is
     * registered.
     */
    private void putLockJammedIndicationModeComponent() {
        if (hasSupportedSingleValueJammedIndication()) {
            componentMap.put(getLockJammedIndicationModeLabel(), "param-locking.lock-jammed-Indication-mode");
        } else {
            componentMap.put(getLockJammedIndicationModeComboBox(), "param-locking.lock-jammed-Indication-mode");
        }
    }

    /**
     * The component's key provides the label text, and key plus ".tooltip" provides a tooltip that
     * is set on both the label and the component. Each call adds one full row and ends the line.
     * The component must already be in componentMap.
     */
    final void addLabelAndComponentToBuilderUpdateToolTip(final PanelBuilder builder, final JComponent jComponent) {
        final String text = componentMap.get(jComponent);
        final String toolTip = convertToTooltip(text);
        jComponent.setToolTipText(toolTip);
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate(text), toolTip);
        builder.add(jComponent).growx();
        builder.newLine();
    }

    /**
     * For example, "param-locking.lock-open-time" is translated as
     * "param-locking.lock-open-time.tooltip".
     */
    private String convertToTooltip(final String translationKey) {
        return ResourceBundlePAP.TRANSLATOR.translate(translationKey + ".tooltip");
    }

    private SecondsTextField getLockOpenTimeTextField() {
        if (lockOpenTimeTextField == null) {
            // The bounds come from ApCmdParamLocking, and the default value is set so an unfilled
            // page shows the device defaults.
            lockOpenTimeTextField = new SecondsTextField(ApCmdParamLocking.MIN_LOCK_OPEN_TIME, ApCmdParamLocking.MAX_LOCK_OPEN_TIME);
            lockOpenTimeTextField.setValue(ApCmdParamLocking.DEFAULT.getLockOpenTime());
            lockOpenTimeTextField.setName("lockOpenTimeTextField");
            lockOpenTimeTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return lockOpenTimeTextField;
    }

    private SecondsTextField getTryToOpenTimeoutTextField() {
        if (tryToOpenTimeoutTextField == null) {
            tryToOpenTimeoutTextField = new SecondsTextField(ApCmdParamLocking.MIN_TRY_OPEN_TIMEOUT, ApCmdParamLocking.MAX_TRY_OPEN_TIMEOUT);
            tryToOpenTimeoutTextField.setValue(ApCmdParamLocking.DEFAULT.getTryOpenTimeout());
            tryToOpenTimeoutTextField.setName("tryToOpenTimeoutTextField");
            tryToOpenTimeoutTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return tryToOpenTimeoutTextField;
    }

    private U16TextField getLockJammedTimeoutTextField() {
        if (lockJammedTimeoutTextField == null) {
            // Accepts 10 to 65535, the upper end being the largest unsigned 16-bit value.
            lockJammedTimeoutTextField = new U16TextField(10, 65535);
            lockJammedTimeoutTextField.setValue(ApCmdParamLocking.DEFAULT.getLockJammedTimeout().getU16Seconds());
            lockJammedTimeoutTextField.setName("lockJammedTimeoutTextField");
            lockJammedTimeoutTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return lockJammedTimeoutTextField;
    }

    private U16TextField getLockJammedRetryPeriodTextField() {
        if (lockJammedRetryPeriodTextField == null) {
            // The minimum is 1 because a zero period means retry is off, and that state is
            // expressed by the checkbox instead.
            lockJammedRetryPeriodTextField = new U16TextField(1, 65535);
            lockJammedRetryPeriodTextField.setValue(ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().getU16Seconds());
            lockJammedRetryPeriodTextField.setName("lockJammedRetryPeriodTextField");
            lockJammedRetryPeriodTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return lockJammedRetryPeriodTextField;
    }

    private JCheckBox getLockJammedRetryCheckBox() {
        if (lockJammedRetryCheckBox == null) {
            // Initially selected only when the default retry period is non-zero.
            lockJammedRetryCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-lock-jammed-retry"),
                    !ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().isZero());
            // The enable method reads the lockJammedRetryCheckBox field directly, so this call
            // must come after the assignment above; it may also create the period field.
            enableFieldTimeU16LockJammedRetryPeriodIfCheckboxLockJammedRetryIsSelected();
            lockJammedRetryCheckBox.setName("lockJammedRetryCheckBox");
            lockJammedRetryCheckBox.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-lock-jammed-retry.tooltip"));

            // A user click re-enables or disables the period field and then revalidates the page.
            lockJammedRetryCheckBox.addActionListener(e -> {
                enableFieldTimeU16LockJammedRetryPeriodIfCheckboxLockJammedRetryIsSelected();
                updateOkButton();
            });
        }
        return lockJammedRetryCheckBox;
    }

    private void enableFieldTimeU16LockJammedRetryPeriodIfCheckboxLockJammedRetryIsSelected() {
        getLockJammedRetryPeriodTextField().setEnabled(lockJammedRetryCheckBox.isSelected());
    }

    /**
     * When unchecked, ZERO is returned whatever the field holds, which encodes retry off.
     */
    private ApCmdU16 getU16LockJammedRetryPeriod() {
        if (getLockJammedRetryCheckBox().isSelected()) {
            return getLockJammedRetryPeriodTextField().getValue();
        }
        return ApCmdU16.ZERO;
    }

    private ComboBoxWithDefaultItem<ApCmdJammedInd> getLockJammedIndicationModeComboBox() {
        if (lockJammedIndicationModeComboBox == null) {
            lockJammedIndicationModeComboBox = new ComboBoxWithDefaultItem<>(supportedApCmdJammedInds);
            lockJammedIndicationModeComboBox.setComboBoxName("lockJammedIndicationModeComboBox");
        }
        return lockJammedIndicationModeComboBox;
    }

    private JLabel getLockJammedIndicationModeLabel() {
        if (lockJammedIndicationModeLabel == null) {
            // Used only when exactly one mode is supported, so index 0 is the only element.
            lockJammedIndicationModeLabel = new JLabel(supportedApCmdJammedInds[0].toString());
            lockJammedIndicationModeLabel.setName("lockJammedIndicationModeLabel");
        }
        return lockJammedIndicationModeLabel;
    }

    KeyListener getUpdateOkButtonKeyListener() {
        return updateOkButtonKeyListener;
    }

    /**
     * Subclasses must register a component here before passing it to
     * addLabelAndComponentToBuilderUpdateToolTip.
     */
    void addToComponentMap(final JComponent component, final String translationKey) {
        componentMap.put(component, translationKey);
    }

    @Override
    protected boolean isResultValid() {
        // The retry period is checked only while its checkbox is selected, so invalid text in the
        // disabled field does not block OK.
        boolean validLockJammedRetryPeriod = true;
        if (getLockJammedRetryCheckBox().isSelected()) {
            validLockJammedRetryPeriod = getLockJammedRetryPeriodTextField().hasValidValue();
        }
        return Check.allTrue(
                getTryToOpenTimeoutTextField().hasValidValue(),
                getLockOpenTimeTextField().hasValidValue(),
                getLockJammedTimeoutTextField().hasValidValue(),
                validLockJammedRetryPeriod);
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.param-locking.title";
    }

    /**
     * The two SecondsTextField values are passed as U16 milliseconds, the jammed timeout and the
     * retry period as the fields' U16 values, and the close alarm timeout as U8 seconds taken from
     * the constructor value.
     */
    final ApCmdParamLocking getParamLockingResult() {
        return new ApCmdParamLocking(
                getTryToOpenTimeoutTextField().getValue().getU16Milliseconds(),
                getLockOpenTimeTextField().getValue().getU16Milliseconds(),
                closeAlarmTimeoutInDevice.getU8Seconds(),
                getLockJammedTimeoutTextField().getValue(),
                getU16LockJammedRetryPeriod(),
                getJammedIndication());
    }

    private ApCmdJammedInd getJammedIndication() {
        if (hasSupportedSingleValueJammedIndication()) {
            // With a single supported mode, that mode is returned.
            return supportedApCmdJammedInds[0];
        }
        return getLockJammedIndicationModeComboBox().getSelectedItem();
    }

    private boolean hasSupportedSingleValueJammedIndication() {
        // A zero-length array also counts as several modes here, so the combo box is used for it.
        return supportedApCmdJammedInds.length == 1;
    }

}
