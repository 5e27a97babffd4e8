/*
 * A panel that can refresh itself and create its configuration panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

public interface UpdatePanel<T>{
    void updatePanel();
    T createConfigurationPanel();
}
