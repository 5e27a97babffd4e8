package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import javax.swing.JPanel;

/**
 * One optional setting in the upgrade config panel, stored in a ConfigMap under getKey.
 */
abstract class ConfigItem extends JPanel {
    abstract boolean isComplete();
    abstract String getValue();
    abstract void setListener(ConfigChangeListener listener);
    abstract ConfigKey getKey();
}
