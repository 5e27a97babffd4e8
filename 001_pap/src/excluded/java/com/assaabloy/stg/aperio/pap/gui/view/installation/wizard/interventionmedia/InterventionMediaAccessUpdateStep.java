package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedInterventionMediaAccessCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class InterventionMediaAccessUpdateStep extends DeviceConfigurationPanel {
    /**
     * Position passed to the include panel title for this option.
     */
    private static final int pageIndex = 1;

    public InterventionMediaAccessUpdateStep(InterventionMediaAccessSetting interventionMediaAccessSetting) {
        // The loaded setting is always passed as present, so the panel starts with a value rather
        // than empty.
        super(new InterventionMediaAccessPanel(), Optional.of(interventionMediaAccessSetting));
    }

    /**
     * All three must hold: control enabled, firmware supporting the feature, and an offline SOAA
     * lock. The settings page checks the same firmware and lock rules before adding this step.
     */
    protected static boolean isApplicable(OfflineLock lock) {
        return ControlState.isControlEnabled() && AperioFeature.INTERVENTION_MEDIA_ACCESS.isSupportedBy(lock.getFirmwareVersion()) && lock.isOfflineSoaa();
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.create("wizard.intervention-media-access.header", pageIndex);
    }

    protected void applyCommand(DeviceUpdate update, InterventionMediaAccessSetting interventionMediaAccessSetting) {
        update.addCommand(new UpdateExtendedInterventionMediaAccessCommand(interventionMediaAccessSetting.getCommand()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateExtendedInterventionMediaAccessCommand.class);
    }

    @Override
    protected void applyTo(DeviceUpdate update, ValuePairProvider value) {
        applyCommand(update, (InterventionMediaAccessSetting) value);
    }

    @Override
    protected OptionPanel getOptionPanel() {
        return getLayoutHelper();
    }
}
