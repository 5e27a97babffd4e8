/*
 * Base panel for one upgrade option: it reports whether it is complete, its value and key, and
 * sends change notices.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import javax.swing.JPanel;

public abstract class ConfigItem extends JPanel {
    public abstract boolean isComplete();
    public abstract String getValue();
    public abstract void setListener(ConfigChangeListener listener);
    public abstract ConfigKey getKey();
}
