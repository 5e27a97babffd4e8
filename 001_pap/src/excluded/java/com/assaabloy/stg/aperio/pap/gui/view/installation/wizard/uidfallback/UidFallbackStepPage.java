package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedUidFallbackCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class UidFallbackStepPage extends DeviceConfigurationPanel {

    private static final int OPTION_TYPE = 1;

    public UidFallbackStepPage(final UidFallbackModel model) {
        super(new UidFallbackConfigPage(), Optional.of(model));
    }

    /**
     * Applies only when the device's RF interface version offers the UID fallback feature.
     */
    public static boolean isApplicable(final ExtendedDeviceInfo device) {
        return AperioFeature.UID_FALLBACK.isAvailableIn(device.getRfIfcVersion());
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.create("wizard.page.conf.uid.fallback.title", OPTION_TYPE);
    }

    protected void sendSearchOrder(DeviceUpdate deviceUpdate, final UidFallbackModel model) {
        deviceUpdate.addCommand(new UpdateExtendedUidFallbackCommand(model.getMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(UpdateExtendedUidFallbackCommand.class);
    }

    /**
     * Same cast rule as in UidFallbackPage: only UidFallbackModel is accepted.
     */
    @Override
    protected void sendSearchOrder(DeviceUpdate deviceUpdate, ValuePairProvider messageGroup) {
        sendSearchOrder(deviceUpdate, (UidFallbackModel) messageGroup);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
