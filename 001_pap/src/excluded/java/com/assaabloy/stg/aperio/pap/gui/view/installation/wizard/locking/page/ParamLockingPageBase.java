/*
 * Builds the wizard page for the lock's timeouts, jammed retry and jammed indication mode, with
 * lazily created fields that subclasses extend through buildLayout and setupDefaults. buildPage
 * first calls setupDefaults, which fills the tooltip key map. The layout then uses that map for
 * every label, tooltip and the help popup. loadLocking copies a parameter set into the fields, and
 * buildLocking reads them back into a new parameter set. The retry checkbox and the number of
 * available indicators decide which controls are enabled or shown and what goes into the built
 * parameters.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.page;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.RangeField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model.LockingConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A class creating the base for configuring timeouts and jammed indication for the lock.
 *
 * @param <T>
 *          the locking configuration type, in essence determines the type of timeouts and
 *          parameters to support during configuration.
 */
public abstract class ParamLockingPageBase<T extends LockingConfiguration> extends AbstractPage<T> {

  /**
   * Each component is created on first use by its getter, so other code goes through the getters
   * rather than these fields.
   */
  private RangeField tryOpenTimeoutField;
  private RangeField lockOpenTimeField;

  private BoundedIntField lockJammedTimeoutField;
  private BoundedIntField lockJammedRetryPeriodField;
  private JCheckBox lockJammedRetryCheckBox;

  /**
   * Only one of these two is laid out, the label when exactly one indicator is available and the
   * combo otherwise.
   */
  private NonNullComboBox<ApCmdJammedInd> indicationModeCombo;
  private JLabel indicationModeLabel;

  /**
   * Passed, converted with toU8, as the third argument whenever the locking parameters are built.
   */
  private final ApCmdTimeWrapper unitFormat;

  /**
   * Its length decides whether a fixed label or a selectable combo is shown, and subclasses pass
   * it on when building their configuration.
   */
  final ApCmdJammedInd[] indicators;

  /**
   * Each key release in an edit field reports a change, so validity can be rechecked while the
   * user types.
   */
  private final KeyListener editKeyListener = new KeyAdapter() {
    @Override
    public void keyReleased(KeyEvent event) {
      notifyChanged();
    }
  };

  /**
   * Insertion order is kept, so help text entries follow the order in which the keys were
   * registered. The same keys also supply each field's label.
   */
  private final Map<JComponent, String> tooltipKeys = new LinkedHashMap<>();

  /**
   * Defines the page.
   *
   * @param helpTopic
   *          the help entry for the lock.
   * @param buzzers
   *          the available jammed indication modes.
   * @param unitFormat
   *          the unit format used when building the locking parameters.
   */
  ParamLockingPageBase(HelpIDKey helpTopic, ApCmdJammedInd[] buzzers, ApCmdTimeWrapper unitFormat) {
    super(helpTopic);
    // Cloned, so later changes to the caller's array do not alter the choices on this page.
    this.indicators = buzzers.clone();
    this.unitFormat = unitFormat;
  }

  @Override
  public void buildPage() {
    // Must come first, because the help text and every addComponent call below look up keys that
    // are registered here.
    setupDefaults();

    final FormBuilder builder = new FormBuilder(this);

    builder.addMargin();
    builder.addComponent(new DescriptionPopup(buildHelpText())).growboth();
    builder.newLine();

    addComponent(builder, getTryOpenTimeoutField());
    addComponent(builder, getLockOpenTimeField());
    addComponent(builder, getLockJammedTimeoutField());

    // Added without a separate label, since the checkbox carries its own text.
    builder.addComponent(getLockJammedRetryCheckBox());
    builder.newLine();

    addComponent(builder, getLockJammedRetryPeriodField());
    layoutIndicationMode(builder);

    // Subclass fields go after the standard ones and before the buttons.
    buildLayout(builder);

    builder.newLine();
    builder.addComponent(getButtons()).south().growx();
    builder.finish();
  }

  @Override
  public boolean isInputValid() {
    // The retry period only counts when retrying is on; with the box unchecked, the period field
    // may hold any value.
    boolean retryNeverExpire = true;
    if (getLockJammedRetryCheckBox().isSelected()) {
      retryNeverExpire = getLockJammedRetryPeriodField().hasValidValue();
    }

    // The page is valid only when the two time fields, the jammed timeout and the retry condition
    // all pass.
    return Booleans.all(getTryOpenTimeoutField().hasValidValue(),
        getLockOpenTimeField().hasValidValue(),
        getLockJammedTimeoutField().hasValidValue(), retryNeverExpire);
  }

  @Override
  public String getTitleKey() {
    return "wizard.page.param-locking.title";
  }

  /**
   * Sets up any specific fields wanted by the subclass.
   *
   * @param formBuilder
   *          the helper to insert more components to the view.
   */
  protected abstract void buildLayout(FormBuilder formBuilder);

  /**
   * Called before the page is built.
   */
  protected abstract void setupDefaults();

  /**
   * Loads the locking parameters into the fields.
   *
   * @param apCmdParamLocking
   *          the parameters for the lock.
   */
  final void loadLocking(ApCmdParamLocking apCmdParamLocking) {
    getTryOpenTimeoutField().setValue(apCmdParamLocking.getTryOpenTimeout());
    getLockOpenTimeField().setValue(apCmdParamLocking.getLockOpenTime());
    // The jammed timeout is shown as a rounded 16-bit whole number, matching the integer field's
    // bounds.
    getLockJammedTimeoutField().setValue(apCmdParamLocking.getLockJammedTimeout().toU16Rounded());

    // A zero retry period means retrying is off. In that case the field shows the default period,
    // disabled, so checking the box again starts from a value inside the field's range.
    boolean retryEnabled = isRetryEnabled(apCmdParamLocking);
    if (retryEnabled) {
      getLockJammedRetryPeriodField().setValue(
          apCmdParamLocking.getLockJammedRetryPeriod().toU16Rounded());
    } else {
      getLockJammedRetryPeriodField()
          .setValue(ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().toU16Rounded());
    }
    getLockJammedRetryPeriodField().setEnabled(retryEnabled);
    getLockJammedRetryCheckBox().setSelected(retryEnabled);
    // Called last so the indication mode comes from the same parameter set as the fields above.
    loadIndicationMode(apCmdParamLocking);
  }

  private void layoutIndicationMode(FormBuilder builder) {
    // With one indicator there is nothing to choose, so a plain label shows it.
    if (hasSingleIndicator()) {
      addComponent(builder, getIndicationModeLabel());
    } else {
      addComponent(builder, getIndicationModeCombo());
    }

  }

  private void loadIndicationMode(ApCmdParamLocking apCmdParamLocking) {
    // The label already shows the only indicator, so only the combo needs a selection.
    if (!hasSingleIndicator()) {
      getIndicationModeCombo().setSelected(apCmdParamLocking.getLockJammedIndicationMode());
    }
  }

  private static boolean isRetryEnabled(ApCmdParamLocking apCmdParamLocking) {
    // This is the same zero test that getRetryPeriod produces for an unchecked box, so the on/off
    // state survives a build and reload.
    return !apCmdParamLocking.getLockJammedRetryPeriod().isZero();
  }

  /**
   * For two keys A and B this gives <b>A</b><br>tipA<br><br><b>B</b><br>tipB, where the flag adds
   * the double break before every entry after the first.
   */
  private String buildHelpText() {
    boolean addDoubleBreak = false;
    StringBuilder builder = new StringBuilder();

    for (String key : tooltipKeys.values()) {
      if (addDoubleBreak) {
        builder.append("<br><br>");
      }

      builder.append("<b>").append(ResourceBundlePAP.TRANSLATOR.translate(key)).append("</b>");
      builder.append("<br>").append(translateTooltip(key));
      addDoubleBreak = true;
    }

    return builder.toString();
  }

  /**
   * Registered in the same order as the layout, so the help popup lists entries top to bottom.
   */
  void registerTooltips() {
    tooltipKeys.put(getTryOpenTimeoutField(), "param-locking.try-open-timeout");
    tooltipKeys.put(getLockOpenTimeField(), "param-locking.lock-open-time");
    tooltipKeys.put(getLockJammedTimeoutField(), "param-locking.lock-jammed-timeout");
    tooltipKeys.put(getLockJammedRetryPeriodField(), "param-locking.lock-jammed-retry-period");

    // Picks the label or the combo to match whichever one layoutIndicationMode shows.
    registerIndicationTooltip();
  }

  private void registerIndicationTooltip() {
    if (hasSingleIndicator()) {
      tooltipKeys.put(getIndicationModeLabel(), "param-locking.lock-jammed-Indication-mode");
    } else {
      tooltipKeys.put(getIndicationModeCombo(), "param-locking.lock-jammed-Indication-mode");
    }
  }

  String getTooltipKey(JComponent component) {
    return tooltipKeys.get(component);
  }

  /**
   * Adds the field with its label and translated tooltip to the layout.
   *
   * @param builder
   *          the layout.
   * @param component
   *          the field to add with accompanying translation tools.
   */
  private void addComponent(FormBuilder builder, JComponent component) {
    // Returns null for a component never registered through registerTooltips or putTooltipKey.
    String key = getTooltipKey(component);
    String tooltip = translateTooltip(key);
    component.setToolTipText(tooltip);

    builder.addLabelWithTooltip(key, tooltip);
    builder.addComponent(component).growx();
    builder.newLine();
  }

  private static String translateTooltip(String key) {
    // Tooltip text is stored under the field key plus the suffix .tooltip, for example
    // param-locking.lock-open-time.tooltip.
    return ResourceBundlePAP.TRANSLATOR.translate(key + ".tooltip");
  }

  /**
   * Gets the ranged field for the duration of the lock open time.
   */
  private RangeField getLockOpenTimeField() {
    if (lockOpenTimeField == null) {
      lockOpenTimeField = new RangeField(ApCmdParamLocking.MIN_LOCK_OPEN_TIME,
          ApCmdParamLocking.MAX_LOCK_OPEN_TIME);
      lockOpenTimeField.setValue(ApCmdParamLocking.DEFAULT.getLockOpenTime());
      lockOpenTimeField.setName("lockOpenTimeTextField");
      lockOpenTimeField.addKeyListener(editKeyListener);
    }
    return lockOpenTimeField;
  }

  /**
   * Gets the ranged field for the duration of the try open timeout.
   */
  private RangeField getTryOpenTimeoutField() {
    if (tryOpenTimeoutField == null) {
      tryOpenTimeoutField = new RangeField(ApCmdParamLocking.MIN_TRY_OPEN_TIMEOUT,
          ApCmdParamLocking.MAX_TRY_OPEN_TIMEOUT);
      tryOpenTimeoutField.setValue(ApCmdParamLocking.DEFAULT.getTryOpenTimeout());
      tryOpenTimeoutField.setName("tryToOpenTimeoutTextField");
      tryOpenTimeoutField.addKeyListener(editKeyListener);
    }

    return tryOpenTimeoutField;
  }

  /**
   * Gets the ranged field for the duration of the lock jammed timeout.
   */
  private BoundedIntField getLockJammedTimeoutField() {
    if (lockJammedTimeoutField == null) {
      // Accepts whole numbers from 10 up to 0xFFFF (65535), the largest unsigned 16-bit value.
      lockJammedTimeoutField = new BoundedIntField("lockJammedTimeoutTextField", 10L,
          0xFFFFL);
      lockJammedTimeoutField.setValue(ApCmdParamLocking.DEFAULT.getLockJammedTimeout().toU16Rounded());
      lockJammedTimeoutField.addKeyListener(editKeyListener);
    }
    return lockJammedTimeoutField;
  }

  /**
   * Gets the ranged field for the duration of the lock jammed retry period.
   */
  private BoundedIntField getLockJammedRetryPeriodField() {
    if (lockJammedRetryPeriodField == null) {
      // The lower bound is 1 because a zero period is expressed by clearing the retry checkbox,
      // which getRetryPeriod turns into ApCmdU16.ZERO.
      lockJammedRetryPeriodField = new BoundedIntField("lockJammedRetryPeriodTextField", 1L,
          0xFFFFL);
      lockJammedRetryPeriodField
          .setValue(ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().toU16Rounded());
      lockJammedRetryPeriodField.addKeyListener(editKeyListener);
    }
    return lockJammedRetryPeriodField;
  }

  /**
   * Gets the checkbox to state whether retrying should be enabled.
   */
  private JCheckBox getLockJammedRetryCheckBox() {
    if (lockJammedRetryCheckBox == null) {
      // Starts checked exactly when the default retry period is non-zero, which matches what
      // loadLocking does for the default parameters.
      lockJammedRetryCheckBox = new JCheckBox(
          ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-lock-jammed-retry"),
          !ApCmdParamLocking.DEFAULT.getLockJammedRetryPeriod().isZero());
      // Reads the checkbox field directly, which works because it was assigned just above.
      updateRetryEnabled();
      lockJammedRetryCheckBox.setName("lockJammedRetryCheckBox");
      lockJammedRetryCheckBox
          .setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-lock-jammed-retry.tooltip"));
      // Each toggle enables or disables the period field and reports the change.
      lockJammedRetryCheckBox.addActionListener(event -> {
        updateRetryEnabled();
        notifyChanged();
      });
    }

    return lockJammedRetryCheckBox;
  }

  private void updateRetryEnabled() {
    boolean isEnabled = lockJammedRetryCheckBox.isSelected();
    getLockJammedRetryPeriodField().setEnabled(isEnabled);
  }

  private ApCmdU16 getRetryPeriod() {
    if (getLockJammedRetryCheckBox().isSelected()) {
      // The cast expects the integer field's value to be an ApCmdU16.
      return (ApCmdU16) getLockJammedRetryPeriodField().getValue();
    }

    return ApCmdU16.ZERO;
  }

  /**
   * Gets the field holding information about the indications this lock supports.
   */
  private NonNullComboBox<ApCmdJammedInd> getIndicationModeCombo() {
    if (indicationModeCombo == null) {
      indicationModeCombo = new NonNullComboBox<>(indicators);
      indicationModeCombo.setComboName("lockJammedIndicationModeComboBox");
    }
    return indicationModeCombo;
  }

  /**
   * Gets or creates the label shown when only one indication mode is available.
   */
  private JLabel getIndicationModeLabel() {
    if (indicationModeLabel == null) {
      // Reads element zero; this label is only laid out when exactly one indicator exists.
      indicationModeLabel = new JLabel(indicators[0].toString());
      indicationModeLabel.setName("lockJammedIndicationModeLabel");
      indicationModeLabel.setLabelFor(null);
    }
    return indicationModeLabel;
  }

  /**
   * Lets subclasses attach the same change notification to their own fields.
   */
  KeyListener getKeyListener() {
    return editKeyListener;
  }

  /**
   * Subclasses call this during setupDefaults so their extra fields get labels and help entries.
   */
  void putTooltipKey(JComponent field, String key) {
    tooltipKeys.put(field, key);
  }

  /**
   * Builds the locking parameters.
   */
  final ApCmdParamLocking buildLocking() {
    // Reads every field at the moment of the call. The arguments are the try open timeout, the
    // lock open time, the 8-bit unit format, the jammed timeout, the retry period (zero when
    // retrying is off) and the indication mode.
    return new ApCmdParamLocking(
        ((ApCmdTimeWrapper) (getTryOpenTimeoutField().getValue())).toU16(),
        ((ApCmdTimeWrapper) getLockOpenTimeField().getValue()).toU16(),
        unitFormat.toU8(),
        (ApCmdU16) getLockJammedTimeoutField().getValue(),
        getRetryPeriod(),
        getIndicationMode());
  }

  private ApCmdJammedInd getIndicationMode() {
    if (hasSingleIndicator()) {
      // With a single indicator, that indicator is always returned.
      return indicators[0];
    }
    // With several indicators, the mode is whatever the combo currently selects.
    return (ApCmdJammedInd) getIndicationModeCombo().getSelected();
  }

  private boolean hasSingleIndicator() {
    // Exactly one indicator; an empty array counts as several and uses the combo.
    return indicators.length == 1;
  }
}
