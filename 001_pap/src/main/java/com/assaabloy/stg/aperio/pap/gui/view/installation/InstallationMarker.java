package com.assaabloy.stg.aperio.pap.gui.view.installation;

/**
 * Marker interface.
 */
public interface InstallationMarker {
}
