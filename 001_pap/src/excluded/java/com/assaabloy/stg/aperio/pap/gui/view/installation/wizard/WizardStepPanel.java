/*
 * Wizard page descriptor that wraps a BannerPanel and a navigator controller. The key becomes the
 * page identifier and the panel becomes the displayed component. Back and next ask the navigator
 * for the neighbouring page and return its identifier. They fall back to null when there is no
 * previous page and to FINISH when there is no next page. Applicability is judged from the
 * conditions returned by getRequiredSettings, which by default test the device's lock type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.Condition;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.gui.wizard.Wizard;
import com.gui.wizard.WizardPanelDescriptor;

public abstract class WizardStepPanel<T extends BannerPanel, U extends ConfigurationWizardController<?>>
  extends WizardPanelDescriptor<Wizard<?>>
  implements WizardPage {

  private final T panel;
  private final U navigator;
  private final UsefulWindowUtils helper;

  public WizardStepPanel(String key, T n, U navigator) {
    panel = n;
    this.navigator = navigator;
    setPanelDescriptorIdentifier(key);
    setPanelComponent(panel);
    // A single layout helper is built around the panel and reused by getLayoutHelper.
    helper = new UsefulWindowUtils(panel);
  }

  public U getNavigator() {
    return navigator;
  }

  public ConditionBuilder getRequiredSettings() {
    // Default requirements are one lock type condition over the navigator's device that lists four
    // lock types; subclasses may override this.
    return new ConditionBuilder()
      .addLockTypeCondition(getConfiguration(),
                            LockType.COMHUB,
                            LockType.IP_COMHUB,
                            LockType.OFFLINE_LOCK,
                            LockType.ONLINE_LOCK);
  }

  @Override
  public Object getIdentifier() {
    return getPanelDescriptorIdentifier();
  }

  /**
   * Confirms if the current state allows this page to be presented to the end user
   * @return true if all conditions are satisfied
   */
  @Override
  public boolean isApplicable() {
    // The page counts as applicable only if every condition reports unknown. The first condition
    // that is not unknown returns false, and an empty list returns true.
    for (Condition condition : getRequiredSettings().getConditions()) {
      if (!condition.isUnknown()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final Object getBackPanelDescriptor() {
    // Stays null when the navigator reports no previous page.
    Object backDescriptor = null;

    WizardPage page = navigator.previousPanel(this);
    if (page != null) {
      backDescriptor = page.getIdentifier();
    }

    return backDescriptor;
  }

  @Override
  public final Object getNextPanelDescriptor() {
    // Defaults to FINISH, so a page without a next page ends the wizard.
    Object nextDescriptor = WizardPanelDescriptor.FINISH;

    WizardPage page = navigator.nextPanel(this);
    if (page != null) {
      nextDescriptor = page.getIdentifier();
    }

    return nextDescriptor;
  }

  protected DeviceInfo getConfiguration() {
    return getNavigator().getDevice();
  }

  public T getPanel() {
    return panel;
  }

  public UsefulWindowUtils getLayoutHelper() {
    return helper;
  }
}
