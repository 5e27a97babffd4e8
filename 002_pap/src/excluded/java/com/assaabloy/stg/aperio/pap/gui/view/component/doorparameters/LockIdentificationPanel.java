/*
 * Lays out the configuration table, the door-group table and, for door data, an OSS info table,
 * with a status label on a new line below, and wires selection listeners between them. Each child
 * is created lazily by its getter and cached, so the listeners and the layout share the same
 * instances; wireListeners runs first inside buildLayout and creates the configuration and group
 * panels on the way. A selection change in the configuration table updates the group list, reaches
 * a ParameterSelectionListener tied to the OSS info panel when the model holds door data, and sets
 * the status label when showOssInfo is on. The public query methods delegate to the configuration
 * panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.ConfigurationTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.GroupTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.ProductDataTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

/**
 * LockIdentificationPanel shows identification info and table of available door parameters combinations.
 * Contains DoorConfigurationTablePanel and DoorGroupTablePanel with an info label below them.
 */

public class LockIdentificationPanel<T extends DoorConfiguration, E extends Enum<E> & ViewSupplier> extends JPanel {
  private static final Dimension PANEL_SIZE = new Dimension(640, 400);
  private static final Dimension LIST_SIZE = new Dimension(70, 400);
  private static final Dimension INFO_SIZE = new Dimension(250, 400);
  private final ConfigurationTableModel<T, E> model;

  private final boolean showOssInfo;
  private final String selectedMac;
  private final long maxAllowedGroupValue;
  private final int maxAllowedDoorGroups;

  private DoorConfigurationTablePanel<T, E> configurationPanel;
  private DoorGroupTablePanel doorGroupsPanel;
  private OssInfoPanel ossInfoPanel;

  private JLabel infoLabel;


  public LockIdentificationPanel(final ConfigurationTableModel<T, E> model) {
    // Defaults: no status messages, no current MAC, group value limit -1 and the largest int as
    // door-group limit, the same values the short DoorConfigurationTablePanel constructor uses.
    this(model, false, null, -1, Integer.MAX_VALUE);

  }

  public LockIdentificationPanel(final ConfigurationTableModel<T, E> model, boolean showOssInfo,
                                 final String selectedMac, final long maxAllowedGroupValue, final int maxAllowedDoorGroups) {
    this.model = model;
    this.showOssInfo = showOssInfo;
    this.selectedMac = selectedMac;
    this.maxAllowedGroupValue = maxAllowedGroupValue;
    this.maxAllowedDoorGroups = maxAllowedDoorGroups;
    // All fields must be set first, since buildLayout builds the child panels from them.
    buildLayout();
  }

  public boolean isConfigurationEmpty() {
    return getConfigurationPanel().isEmpty();
  }

  public void addSelectionListener(final ListSelectionListener listener) {
    getConfigurationPanel().addSelectionListener(listener);
  }

  /**
   * True only when a row is selected and it passes the group-limit check.
   */
  public boolean hasValidSelection() {
    return getConfigurationPanel().hasSelection();
  }

  public DoorConfiguration getSelectedConfiguration() {
    return getConfigurationPanel().getSelectedConfiguration();
  }


  private void buildLayout() {
    setName("LockIdentificationDataPanel");
    // Listeners are attached before the panels are added; this also creates the configuration and
    // group panels through their getters.
    wireListeners();

    final PanelBuilder panelBuilder = new PanelBuilder(this);

    panelBuilder.add(getConfigurationPanel()).growx();
    panelBuilder.add(getDoorGroupsPanel());
    addOssInfo(panelBuilder);
    panelBuilder.newLine();
    panelBuilder.add(getInfoLabel());

    panelBuilder.finish();
  }

  private void wireListeners() {
    getConfigurationPanel().addSelectionListener(
        new DoorGroupSelectionListener(getConfigurationPanel(), getDoorGroupsPanel()));
    // Adds the listener tied to the OSS info panel, only for door data.
    addGroupListener();
    if (showOssInfo) {
      // The status listener gets the same limits as the table, so its messages match the row
      // colours from DoorRowRenderer.
      getConfigurationPanel().addSelectionListener(
          new OfflineModelStatusListener(getConfigurationPanel(), getInfoLabel(), maxAllowedGroupValue, maxAllowedDoorGroups));
    }
  }

  private void addGroupListener() {
    // Same condition as addOssInfo, so the OSS panel is built only when it is also laid out.
    if (model.isDoorData()) {
      getConfigurationPanel().addSelectionListener(
          new ParameterSelectionListener(getConfigurationPanel(), getOssInfoPanel()));
    }
  }

  private DoorConfigurationTablePanel<T, E> getConfigurationPanel() {
    if (configurationPanel == null) {
      configurationPanel = new DoorConfigurationTablePanel<>(model, selectedMac, maxAllowedGroupValue, maxAllowedDoorGroups);
      configurationPanel.setPreferredSize(PANEL_SIZE);
      configurationPanel.setMinimumSize(PANEL_SIZE);
    }
    return configurationPanel;
  }

  private DoorGroupTablePanel getDoorGroupsPanel() {
    if (doorGroupsPanel == null) {
      // Starts with an empty group set that the group selection listener replaces.
      doorGroupsPanel = new DoorGroupTablePanel(new GroupTableModel(new HashSet<>()));
      doorGroupsPanel.setPreferredSize(LIST_SIZE);
      doorGroupsPanel.setMinimumSize(LIST_SIZE);
    }
    return doorGroupsPanel;
  }

  private OssInfoPanel getOssInfoPanel() {
    if (ossInfoPanel == null) {
      // Starts with an empty product list.
      ossInfoPanel = new OssInfoPanel(new ProductDataTableModel(new ArrayList<String>()));
      ossInfoPanel.setPreferredSize(INFO_SIZE);
      ossInfoPanel.setMinimumSize(INFO_SIZE);
    }
    return ossInfoPanel;
  }

  private JLabel getInfoLabel() {
    if (infoLabel == null) {
      // A single space rather than empty text gives the label one line's height before any message
      // is shown.
      infoLabel = new JLabel(" ");
      infoLabel.setName("infoLabel");
      infoLabel.setLabelFor(null);
    }
    return infoLabel;
  }

  private void addOssInfo(PanelBuilder panelBuilder) {
    if (model.isDoorData()) {
      panelBuilder.add(getOssInfoPanel());
    }
  }

  /**
   * Matches exactly the condition under which the OSS panel is added to the layout.
   */
  public boolean isOssSupported() {
    return model.isDoorData();
  }
}
