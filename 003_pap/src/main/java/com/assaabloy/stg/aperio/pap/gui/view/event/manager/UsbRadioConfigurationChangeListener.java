package com.assaabloy.stg.aperio.pap.gui.view.event.manager;

@FunctionalInterface
public interface UsbRadioConfigurationChangeListener {
    void configurationChanged();
}
