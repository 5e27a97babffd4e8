/*
 * Called by option items whenever their input changes, so validity is re-checked.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

@FunctionalInterface
public interface ConfigChangeListener {
    void onChange();
}
