/*
 * Base wizard panel that edits the common lock locking parameters (try-open timeout, lock open
 * time, jammed timeout, jammed retry and jammed indication mode) and converts them to and from
 * ApCmdParamLocking. buildPanel first has the subclass fill componentMap, then builds an
 * information banner and labelled rows from that map's translation keys, so a component missing
 * from the map gets no label text. Each input is created lazily by its getter and wired to a
 * shared key listener that refreshes the OK button. A jammed retry period of zero means retry is
 * off: it clears the checkbox when loading, and is produced again when the checkbox is cleared.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.SecondsTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model.AbstractLockParamPanelDataModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Base panel class for wizards that have lock param locking panels.
 */
public abstract class LockParamLockingPanel<T extends AbstractLockParamPanelDataModel> extends SetableConfigureButtonPanel<T> {

    private SecondsTextField tryToOpenTimeoutTextField;
    private SecondsTextField lockOpenTimeTextField;
    private U16TextField lockJammedTimeoutTextField;
    private U16TextField lockJammedRetryPeriodTextField;
    private JCheckBox lockJammedRetryCheckBox;
    private ComboBoxWithDefaultItem<ApCmdJammedInd> lockJammedIndicationModeComboBox;
    private JLabel lockJammedIndicationModeLabel;

    /**
     * Not shown in any field; passed through unchanged into every ApCmdParamLocking that
     * getParamLockingResult builds.
     */
    private final ApCmdTimeWrapper closeAlarmTimeoutInDevice;

    /**
     * A private copy of the constructor array; a length of 1 switches the jammed indication input
     * from a combo box to a fixed label.
     */
    final ApCmdJammedInd[] supportedApCmdJammedInds;
    /**
     * Recomputes the OK button after each typed key, so validity follows the text as it is
     * entered. transient keeps it out of Swing serialization.
     */
    private final transient KeyListener updateOkButtonKeyListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            updateOkButton();
        }
    };

    /**
     * Maps each input to its translation key; LinkedHashMap keeps insertion order, which sets the
     * order of entries in the banner.
     */
    private final Map<JComponent, String> componentMap = new LinkedHashMap<>();


    LockParamLockingPanel(HelpIDKey helpIDKey, ApCmdJammedInd[] apCmdJammedInds, ApCmdTimeWrapper closeAlarmTimeoutInDevice) {
        super(helpIDKey);
        // Copying the array means later changes to the caller's array do not change the offered
        // modes.
        this.supportedApCmdJammedInds = apCmdJammedInds.clone();
        this.closeAlarmTimeoutInDevice = closeAlarmTimeoutInDevice;
    }

    protected abstract void addAdditionalComponents(PapPanelBuilder builder);

    protected abstract void loadComponentsMap();

    @Override
    public void buildPanel() {
        // Must run before anything else, because getBannerText and every labelled row read
        // componentMap.
        loadComponentsMap();
        final PapPanelBuilder builder = new PapPanelBuilder(this);
        // Add information banner where description for all fields are shown
        builder.addMargin();
        // The banner is built from the map at this point, so entries added later (for example by
        // addAdditionalComponents) are missing from it.
        builder.add(new InformationBanner(getBannerText())).growboth();

        builder.newLine();
        addLabelAndComponentToBuilderUpdateToolTip(builder, getTryToOpenTimeoutTextField());
        addLabelAndComponentToBuilderUpdateToolTip(builder, getLockOpenTimeTextField());
        addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedTimeoutTextField());
        // The checkbox has no map entry and gets its own row, between the jammed timeout and the
        // retry period it controls.
        builder.add(getLockJammedRetryCheckBox());
        builder.newLine();
        addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedRetryPeriodTextField());
        addJammedIndicationsComponent(builder);
        addAdditionalComponents(builder);
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    public boolean isResultValid() {
        boolean validLockJammedRetryPeriod = true;
        // A cleared checkbox makes the retry period count as valid whatever its text, because the
        // period is then sent as zero.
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

    final void setResultForApCmdParamLocking(ApCmdParamLocking apCmdParamLocking) {
        getTryToOpenTimeoutTextField().setValue(apCmdParamLocking.getTryOpenTimeout());
        getLockOpenTimeTextField().setValue(apCmdParamLocking.getLockOpenTime());
        // The jammed timeout is shown as a plain U16 number of seconds, not through a
        // SecondsTextField.
        getLockJammedTimeoutTextField().setValue(apCmdParamLocking.getLockJammedTimeout().getU16Seconds());
        final boolean isLockJammedRetryEnabled = isLockJammedRetryEnabled(apCmdParamLocking);
        // A zero period from the device means retry is off: the field then shows the default
        // period (disabled), so turning the checkbox on offers a usable value.
        if (isLockJammedRetryEnabled) {
            getLockJammedRetryPeriodTextField().setValue(apCmdParamLocking.getLockJammedRetryPeriod().getU16Seconds());
        } else {
            getLockJammedRetryPeriodTextField().setValue(
                    ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().getU16Seconds());
        }
        getLockJammedRetryPeriodTextField().setEnabled(isLockJammedRetryEnabled);
        getLockJammedRetryCheckBox().setSelected(isLockJammedRetryEnabled);
        // Only the combo box is updated; in the single-mode case the label always shows that one
        // mode.
        setResultForLockJammedIndicationModeInComboBox(apCmdParamLocking);
    }

    private void addJammedIndicationsComponent(PapPanelBuilder builder) {
        // Check if single value, add as label otherwise as combo box
        if (hasSupportedSingleValueJammedIndication()) {
            addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedIndicationModeLabel());
        } else {
            addLabelAndComponentToBuilderUpdateToolTip(builder, getLockJammedIndicationModeComboBox());
        }
    }

    private void setResultForLockJammedIndicationModeInComboBox(ApCmdParamLocking apCmdParamLocking) {
        if (!hasSupportedSingleValueJammedIndication()) {
            getLockJammedIndicationModeComboBox().setSelectedItem(apCmdParamLocking.getLockJammedIndicationMode());
        }
    }

    private static boolean isLockJammedRetryEnabled(ApCmdParamLocking apCmdParamLocking) {
        // For example, a retry period of 0 gives false, and any non-zero period gives true.
        return !apCmdParamLocking.getLockJammedRetryPeriod().isZero();
    }

    private String getBannerText() {
        boolean firstRowIsAdded = false;
        final StringBuilder stringBuilder = new StringBuilder();
        // Example: keys A and B give "<b>tA</b><br>tipA<br><br><b>tB</b><br>tipB", where t is the
        // translated title and tip is the translated ".tooltip" text.
        for (final String text : componentMap.values()) {
            if (firstRowIsAdded) {
                stringBuilder.append("<br><br>");
            }
            stringBuilder.append("<b>").append(ResourceBundlePAP.TRANSLATOR.translate(text)).append("</b>")
                    .append("<br>")
                    .append(convertToTooltip(text));
            firstRowIsAdded = true;
        }
        return stringBuilder.toString();
    }

    /**
     * Add locking parameter components to components map.
     */
    void loadCommonComponentsMap() {
        // The order of these puts sets the order of the banner entries.
        componentMap.put(getTryToOpenTimeoutTextField(), "param-locking.try-open-timeout");
        componentMap.put(getLockOpenTimeTextField(), "param-locking.lock-open-time");
        componentMap.put(getLockJammedTimeoutTextField(), "param-locking.lock-jammed-timeout");
        componentMap.put(getLockJammedRetryPeriodTextField(), "param-locking.lock-jammed-retry-period");
        putLockJammedIndicationModeComponent();
    }

    private void putLockJammedIndicationModeComponent() {
        // Check if single value, add as label otherwise as combo box
        if (hasSupportedSingleValueJammedIndication()) {
            // The same key is used for label or combo box, so the banner entry reads the same
            // either way.
            componentMap.put(getLockJammedIndicationModeLabel(), "param-locking.lock-jammed-Indication-mode");
        } else {
            componentMap.put(getLockJammedIndicationModeComboBox(), "param-locking.lock-jammed-Indication-mode");
        }
    }

    /**
     * Get translation key for input component.
     *
     * @param jComponent component to retrieve translation key for
     * @return translation key for given component
     */
    String getTextFromComponentMap(JComponent jComponent) {
        // Returns null for a component that was never added to the map.
        return componentMap.get(jComponent);
    }

    private void addLabelAndComponentToBuilderUpdateToolTip(PapPanelBuilder builder, JComponent jComponent) {
        final String text = getTextFromComponentMap(jComponent);
        final String toolTip = convertToTooltip(text);
        // The same tooltip text is set on the component and on its label.
        jComponent.setToolTipText(toolTip);
        builder.addLabel(text, toolTip);
        builder.add(jComponent).growx();
        builder.newLine();
    }

    private static String convertToTooltip(String translationKey) {
        // Appends ".tooltip" to the key, so "param-locking.lock-open-time" is translated as
        // "param-locking.lock-open-time.tooltip".
        return ResourceBundlePAP.TRANSLATOR.translate(translationKey + ".tooltip");
    }

    private SecondsTextField getLockOpenTimeTextField() {
        if (lockOpenTimeTextField == null) {
            // Limited to the MIN/MAX lock open time range and starts at the default until device
            // values are loaded.
            lockOpenTimeTextField = new SecondsTextField(
                    ApCmdParamLocking.MIN_LOCK_OPEN_TIME,
                    ApCmdParamLocking.MAX_LOCK_OPEN_TIME);
            lockOpenTimeTextField.setValue(ApCmdParamLocking.DEFAULT.getLockOpenTime());
            lockOpenTimeTextField.setName("lockOpenTimeTextField");
            lockOpenTimeTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return lockOpenTimeTextField;
    }

    private SecondsTextField getTryToOpenTimeoutTextField() {
        if (tryToOpenTimeoutTextField == null) {
            tryToOpenTimeoutTextField = new SecondsTextField(
                    ApCmdParamLocking.MIN_TRY_OPEN_TIMEOUT,
                    ApCmdParamLocking.MAX_TRY_OPEN_TIMEOUT);
            tryToOpenTimeoutTextField.setValue(ApCmdParamLocking.DEFAULT.getTryOpenTimeout());
            tryToOpenTimeoutTextField.setName("tryToOpenTimeoutTextField");
            tryToOpenTimeoutTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return tryToOpenTimeoutTextField;
    }

    private U16TextField getLockJammedTimeoutTextField() {
        if (lockJammedTimeoutTextField == null) {
            // Accepts 10 to 0xFFFF, the full unsigned 16-bit range above the minimum of 10.
            lockJammedTimeoutTextField = new U16TextField(10, 0xFFFF);
            lockJammedTimeoutTextField.setValue(ApCmdParamLocking.DEFAULT.getLockJammedTimeout().getU16Seconds());
            lockJammedTimeoutTextField.setName("lockJammedTimeoutTextField");
            lockJammedTimeoutTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return lockJammedTimeoutTextField;
    }

    private U16TextField getLockJammedRetryPeriodTextField() {
        if (lockJammedRetryPeriodTextField == null) {
            // The minimum is 1 because a zero period is expressed by clearing the checkbox
            // instead; see getU16LockJammedRetryPeriod.
            lockJammedRetryPeriodTextField = new U16TextField(1, 0xFFFF);
            lockJammedRetryPeriodTextField.setValue(
                    ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().getU16Seconds());
            lockJammedRetryPeriodTextField.setName("lockJammedRetryPeriodTextField");
            lockJammedRetryPeriodTextField.addKeyListener(updateOkButtonKeyListener);
        }
        return lockJammedRetryPeriodTextField;
    }

    private JCheckBox getLockJammedRetryCheckBox() {
        if (lockJammedRetryCheckBox == null) {
            // The checkbox starts selected exactly when the default retry period is non-zero.
            lockJammedRetryCheckBox = new JCheckBox(
                    ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-lock-jammed-retry"),
                    !ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().isZero());
            // Safe only because the field has just been assigned; the helper reads
            // lockJammedRetryCheckBox directly, not through the getter.
            enableFieldTimeU16LockJammedRetryPeriodIfCheckboxLockJammedRetryIsSelected();
            lockJammedRetryCheckBox.setName("lockJammedRetryCheckBox");
            lockJammedRetryCheckBox.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(
                    "param-locking.checkbox-lock-jammed-retry.tooltip"));
            // A toggle enables or disables the period field and then re-checks validity, because
            // isResultValid depends on the checkbox.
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

    private ApCmdU16 getU16LockJammedRetryPeriod() {
        // A cleared checkbox sends ApCmdU16.ZERO, which isLockJammedRetryEnabled reads back as
        // retry off on the next load.
        if (getLockJammedRetryCheckBox().isSelected()) {
            return getLockJammedRetryPeriodTextField().getValue();
        } else {
            return ApCmdU16.ZERO;
        }
    }

    private ComboBoxWithDefaultItem<ApCmdJammedInd> getLockJammedIndicationModeComboBox() {
        if (lockJammedIndicationModeComboBox == null) {
            // Built from the copied supported modes; only created when more than one mode is
            // supported.
            lockJammedIndicationModeComboBox = new ComboBoxWithDefaultItem<>(supportedApCmdJammedInds);
            lockJammedIndicationModeComboBox.setComboBoxName("lockJammedIndicationModeComboBox");
        }
        return lockJammedIndicationModeComboBox;
    }

    private JLabel getLockJammedIndicationModeLabel() {
        if (lockJammedIndicationModeLabel == null) {
            // Shows the first, and only, supported mode; created only in the single-mode case.
            lockJammedIndicationModeLabel = new JLabel(supportedApCmdJammedInds[0].toString());
            lockJammedIndicationModeLabel.setName("lockJammedIndicationModeLabel");
        }
        return lockJammedIndicationModeLabel;
    }

    KeyListener getUpdateOkButtonKeyListener() {
        return updateOkButtonKeyListener;
    }

    /**
     * Adds input component and associated translation key to panel component map.
     *
     * @param component   component to be associated with translation key
     * @param translationKey translation key for input component
     */
    void addToComponentMap(JComponent component, String translationKey) {
        componentMap.put(component, translationKey);
    }

    final ApCmdParamLocking getParamLockingResult() {
        // The two seconds fields are converted to U16 milliseconds, while the close alarm timeout
        // is sent as U8 seconds.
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
            // The single supported mode, NONE or LED
            return supportedApCmdJammedInds[0];
        } else {
            // The selected item of the combo box; with several supported modes this is the only
            // way a mode is chosen.
            return getLockJammedIndicationModeComboBox().getSelectedItem();
        }
    }

    private boolean hasSupportedSingleValueJammedIndication() {
        // Only an exact length of 1 selects the label path; any other length uses the combo box.
        return supportedApCmdJammedInds.length == 1;
    }
}
