/*
 * Wizard page for an online device's channel mask; its required-settings condition lists the
 * ComHub, IP ComHub and online lock types.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;

class OnlineChannelMaskPanel extends CompositeWizardPanel {

	private static final String CHANNEL_MASK_PANEL = "ONLINE_CHANNEL_MASK_WIZARD_PANEL";

	OnlineChannelMaskPanel(OnlineWizard wizard) {
		super(CHANNEL_MASK_PANEL, createSettingsModel(wizard), wizard, "wizard.page.channel-mask.settings", "wizard.page.common-settings.description");
	}

	/**
	 * Static because it runs as a super() argument before the instance exists; it wraps the
	 * device's channel mask in the supported or legacy model according to isSupported().
	 */
	private static ConfigurationPageItem createSettingsModel(OnlineWizard wizard) {
		return isSupported() ? new SupportedChannelMaskModel(wizard.getDevice().getChannelMask()) : new LegacyChannelMaskModel(wizard.getDevice().getChannelMask());
	}

	@Override
	public ConditionBuilder getRequiredSettings() {
		return new ConditionBuilder().addLockTypeCondition(
				getConfiguration(), LockType.COMHUB, LockType.IP_COMHUB, LockType.ONLINE_LOCK);
	}

}
