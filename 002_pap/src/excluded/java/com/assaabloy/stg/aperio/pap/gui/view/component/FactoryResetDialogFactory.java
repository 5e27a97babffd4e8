/*
 * Creates the factory reset confirmation dialog for a device, owned by the given window.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;

import java.awt.Window;

public interface FactoryResetDialogFactory {
	FactoryResetDialog createDialog(Window owner, Device device);
}
