/*
 * Implements FactoryResetDialogFactory by building a new FactoryResetDialog for the given owner
 * window and device on every call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;

import java.awt.Window;

public class DefaultFactoryResetDialogFactory implements FactoryResetDialogFactory {

	@Override
	public FactoryResetDialog createDialog(Window owner, Device device) {
		return new FactoryResetDialog(owner, device);
	}
}
