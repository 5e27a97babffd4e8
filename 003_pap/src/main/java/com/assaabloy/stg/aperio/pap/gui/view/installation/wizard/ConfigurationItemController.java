/*
 * Contract for one wizard configuration item: its panel, its initialisation and its device update
 * commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;

import javax.swing.JPanel;

public interface ConfigurationItemController {

    JPanel getConfigurationItemPanel();

    void updateCommandList(DeviceUpdate deviceUpdate);

    void initPanel();

}
