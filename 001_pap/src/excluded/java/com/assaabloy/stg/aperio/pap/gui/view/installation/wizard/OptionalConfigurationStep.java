/*
 * Configuration step for a value the device may lack. It shows the current selection first, then
 * the stored configuration when present and non-empty. If neither exists it shows an empty group.
 * Editing starts from the same order but falls back to the preset, so the preset is only offered
 * inside the edit dialog and never shown directly. Applying either writes the selection or removes
 * this step's command types from the update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;

import java.util.Collections;
import java.util.Optional;

/**
 * Wizard step for a configuration that may be missing on the device.
 * <p>
 * When neither a selection nor a known stored configuration exists, the preset configuration
 * is offered for editing.
 */
public abstract class OptionalConfigurationStep<C extends ValuePairProvider>
  extends PanelController<KeyTitle, C> {

  /**
   * Starting value for editing, used only when there is no selection and the stored configuration
   * is absent or empty.
   */
  final Optional<C> presetConfig;

  protected OptionalConfigurationStep(AbstractPage<C> component,
                                      Optional<C> presetConfig,
                                      Optional<C> storedConfig) {
    super(component, storedConfig);
    // At least one of preset and stored must be present. Validate.isTrue throws
    // IllegalArgumentException otherwise.
    Validate.isTrue(presetConfig.isPresent() || storedConfig.isPresent(),
                                   "no configuration present");
    this.presetConfig = presetConfig;
  }

  @Override
  protected ValuePairProvider resolveConfig() {
    if (currentConfig.isPresent()) {
      return currentConfig.get();
    } else if (hasKnownStoredConfig()) {
      return storedConfig.get();
    } else {
      // With no selection and no known stored value, the panel displays an empty group rather than
      // the preset.
      return MessageStrings.group(Collections.emptyList());
    }
  }

  private boolean hasKnownStoredConfig() {
    return storedConfig.isPresent() && !storedConfig.get().isEmpty();
  }

  @Override
  public void applyChanges(DeviceUpdate update) {
    if (currentConfig.isPresent()) {
      applyConfig(update, currentConfig.get());
    } else {
      // Without a selection, any commands of this step's types are taken out of the update.
      // Removing changes in the panel therefore also undoes an earlier apply.
      getCommandTypes().forEach(update::removeCommand);
    }
  }

  @Override
  protected ChangeAction createAction() {
    return new ChangeAction() {
      @Override
      protected C getNewConfig() {
        if (currentConfig.isPresent()) {
          return currentConfig.get();
        } else if (hasKnownStoredConfig()) {
          return storedConfig.get();
        } else {
          // Reached only when the stored value is absent or empty. With preset P it returns P.
          // With no preset it returns the empty stored value, which the constructor guarantees is
          // present.
          return presetConfig.orElseGet(storedConfig::get);
        }
      }
    };
  }
}
