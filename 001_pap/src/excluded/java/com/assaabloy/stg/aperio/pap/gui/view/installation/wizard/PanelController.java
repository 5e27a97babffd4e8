/*
 * Drives one configuration panel for a wizard page. It keeps the device's stored configuration and
 * an optional user selection, and creates the panel lazily through createPanel. initialize wires
 * the change button to a ChangeAction and the remove button to resetSelection, so it must run
 * before the buttons act. ChangeAction loads a starting value into the editing component, shows it
 * as dialog content, and on apply selects the edited value if it differs from the stored one,
 * otherwise clearing the selection. Every selection change calls refresh.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Optional;

import javax.swing.JPanel;

/**
 * Wizard step that performs configuration action on a stored configuration,
 * using a panel as front end.
 */
public abstract class PanelController<P extends AbstractRemoveChangesWizardPanel, C extends ValuePairProvider>
  implements ConfigurationPageItem {

  /**
   * Configuration read from the device; absent means the device reported none.
   */
  protected final Optional<C> storedConfig;
  private final AbstractPage<C> component;
  private P panel;
  private UsefulWindowUtils layoutHelper;
  private ActionListener changeListener;
  private ActionListener refreshListener;
  /**
   * Pending user choice; empty means nothing is to be applied.
   */
  protected Optional<C> currentConfig = Optional.empty();

  protected PanelController(AbstractPage<C> component,
                            Optional<C> storedConfig) {
    this.storedConfig = storedConfig;
    this.component = component;
    // The editing component is built once here, before any dialog can show it.
    this.component.build();
  }

  protected void refresh() {
    ValuePairProvider config = resolveConfig();
    getPanel().showValue(config);
    // Remove is enabled only while a selection exists, so there is something to undo.
    getPanel().setRemoveEnabled(currentConfig.isPresent());
  }

  public P getPanel() {
    if (panel == null) {
      panel = createPanel();
    }
    return panel;
  }

  @Override
  public void initialize() {
    changeListener = createAction();
    refreshListener = e -> resetSelection();
    getPanel().addChangeListener(changeListener);
    getPanel().addRemoveListener(refreshListener);
    // After the listeners are attached, the reset shows the resolved value and disables remove.
    resetSelection();
  }

  private UsefulWindowUtils getLayoutHelper() {
    if (layoutHelper == null) {
      layoutHelper = new UsefulWindowUtils(getPanel());
    }
    return layoutHelper;
  }

  protected abstract P createPanel();

  /**
   * Retrieve the configuration from the device or the selected configuration if any
   */
  protected abstract ValuePairProvider resolveConfig();

  protected abstract void applyConfig(DeviceUpdate update, C config);

  protected abstract List<Class<? extends UpdateCommand>> getCommandTypes();

  protected abstract PanelController<P, C>.ChangeAction createAction();

  protected void resetSelection() {
    currentConfig = Optional.empty();
    refresh();
  }

  protected void select(C newConfig) {
    // ofNullable makes a null choice behave like resetSelection.
    currentConfig = Optional.ofNullable(newConfig);
    refresh();
  }

  @Override
  public JPanel getContentPanel() {
    return getPanel();
  }

  protected abstract class ChangeAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      component.setConfiguration(getNewConfig());
      component.updateView();
      // The editing component must also implement DialogContent, or this cast throws
      // ClassCastException.
      getLayoutHelper().showDialogContent((DialogContent) component);

      // If isApplied is false after the dialog, the selection is left as it was.
      if (component.isApplied()) {//Apply
        apply();
      }
    }

    protected abstract C getNewConfig();

    private void apply() {
      C config = component.getConfiguration();
      // Applying a value equal to the stored one clears the selection, leaving nothing to apply
      // and remove disabled.
      if (isChanged(config)) {
        PanelController.this.select(config);
      } else {
        resetSelection();
      }
    }

    private boolean isChanged(C newConfig) {
      // With no stored configuration, any applied value counts as a change.
      return !storedConfig.isPresent() || !newConfig.equals(storedConfig.get());
    }
  }
}
