/*
 * Wizard page controller for a device setting that pairs a stored configuration with an optional
 * edited one, shown on an IncludeOptionPanel. Construction fails unless a known stored
 * configuration exists. After that, the include checkbox tracks whether the edit differs, and
 * applyTo either writes the chosen configuration into the DeviceUpdate or strips this page's
 * command types from it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;

import java.util.Optional;

public abstract class DeviceConfigurationPanel<P extends ValuePairProvider> extends PanelController<IncludeOptionPanel, P> {

	protected DeviceConfigurationPanel(AbstractPage<P> panel, Optional<P> configured) {
		super(panel, configured);
		// Checked right after super() so that the storedConfig::get fallbacks below have a value
		// to return.
		if (!hasKnownConfiguration()) {
			throw new ApplicationException("no known configuration in device", "service-exception.retrieving-configuration-failed");
		}
	}

	private boolean hasKnownConfiguration() {
		return storedConfig.isPresent() && !storedConfig.get().isUnknown();
	}

	@Override
	protected void refresh() {
		super.refresh();
		getPanel().setIncluded(hasChanges());
	}

	@Override
	protected ValuePairProvider resolveConfig() {
		return currentConfig.orElseGet(storedConfig::get);
	}

	@Override
	public void applyTo(DeviceUpdate deviceUpdate) {
		if (getPanel().isIncluded()) {
			applyConfig(deviceUpdate, currentConfig.orElseGet(storedConfig::get));
		} else {
			getCommandTypes().forEach(deviceUpdate::removeCommand);
		}
	}

	@Override
	protected ChangeAction createAction() {
		return new ChangeAction() {

			@Override
			protected P getNewConfig() {
				return currentConfig.orElseGet(storedConfig::get);
			}
		};
	}

	private boolean hasChanges() {
		// Compares the two Optionals, so a current Optional.of(a) against a stored Optional.of(a)
		// counts as unchanged, and an empty current is never a change.
		return currentConfig.isPresent() && !currentConfig.equals(storedConfig);
	}

}
