/*
 * Wizard page made of one or more configuration items stacked into a single StackedPanelPage. The
 * constructor collects each item's content panel before calling the parent constructor. init lets
 * each item initialize itself. aboutToHidePanel makes each item write its changes into the
 * navigator's shared DeviceUpdate, in iteration order. Static helpers let subclasses check whether
 * control is enabled and unwrap a configuration that must be present and known.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.StackedPanelPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import javax.swing.JPanel;

public abstract class CompositeWizardPanel extends CommonWizardPanelDescriptor<StackedPanelPage, ConfigurationWizardController<?>> {
  /**
   * Iterated at construction, in init and in aboutToHidePanel, so the Iterable must allow repeated
   * iteration.
   */
  private final Iterable<ConfigurationPageItem> subPanels;

  protected CompositeWizardPanel(String key,
                                 ConfigurationPageItem panel,
                                 ConfigurationWizardController<?> navigator,
                                 String titleKey,
                                 String descriptionKey,
                                 Object... descriptionData) {
    // A single item is wrapped in a one-element list and handled like the multi-item case.
    this(key, Collections.singletonList(panel), navigator, titleKey, descriptionKey, descriptionData);
  }

  protected CompositeWizardPanel(String key,
                                 Iterable<ConfigurationPageItem> subPanels,
                                 ConfigurationWizardController<?> navigator,
                                 String titleKey,
                                 String descriptionKey,
                                 Object... descriptionData) {
    // The page is built by a static helper because instance members cannot be used before the
    // parent constructor runs. The items are stored only afterwards.
    super(key, createDescriptor(subPanels, titleKey, descriptionKey, descriptionData), navigator);
    this.subPanels = subPanels;
  }

  protected static boolean isSupported() {
    return ControlState.isControlEnabled();
  }

  protected static <U extends UnknownInterface> U requireConfig(Optional<U> condition) {
    // Returns the value only when it is present and not unknown. An empty Optional or an unknown
    // value throws ApplicationException with a message and the retrieving-configuration-failed
    // key.
    if (condition.isPresent() && !condition.get().isUnknown()) {
      return condition.get();
    } else {
      throw new ApplicationException("no known configuration in device",
                                     "service-exception.retrieving-configuration-failed");
    }
  }

  public void init() {
    subPanels.forEach(ConfigurationPageItem::initialize);
  }

  public void aboutToHidePanel() {
    // The update is fetched once, so every item writes into the same DeviceUpdate object.
    DeviceUpdate update = getNavigator().getDeviceUpdate();

    subPanels.forEach(subPanel -> subPanel.applyChanges(update));
  }

  private static StackedPanelPage createDescriptor(Iterable<ConfigurationPageItem> subPanels,
                                           String titleKey,
                                           String descriptionKey,
                                           Object... descriptionData) {
    Iterable<JPanel> panels = collectPanels(subPanels);

    return StackedPanelPage.create(panels, titleKey, descriptionKey, descriptionData);
  }

  private static Iterable<JPanel> collectPanels(Iterable<ConfigurationPageItem> subPanels) {
    // An ArrayList keeps the items' order, which sets the stacking order of their panels.
    Collection<JPanel> panels = new ArrayList<>();
    for (ConfigurationPageItem panel : subPanels) {
      panels.add(panel.getContentPanel());
    }
    return panels;
  }
}
