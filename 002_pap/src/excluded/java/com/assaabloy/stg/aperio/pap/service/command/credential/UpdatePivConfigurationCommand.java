/*
 * Applies a PIV credential configuration to a lock and prepares the secure-element firmware image
 * it needs. A run finds the SE processor type and rejects undefined or unsupported types. It then
 * loads the firmware resource that the PIV configuration names for that processor and checks the
 * image against three firmware rules. If all three pass, it writes the PIV RFID parameter and
 * stores a one-image upgrade plan, which source() returns from then on. Dependencies report either
 * the configuration's display name or the config's own description, depending on whether PIV is
 * active.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.exception.AppException;
import com.assaabloy.stg.aperio.pap.common.exception.CommandException;
import com.assaabloy.stg.aperio.pap.common.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareLoader;
import com.assaabloy.stg.aperio.pap.domain.firmware.ConfigurationRule;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareUpgradeRule;
import com.assaabloy.stg.aperio.pap.domain.firmware.FlashParamChecker;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.LockDevice;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.ResourceUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.SeProcessorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.piv.ApCmdPivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CommandSource;
import com.assaabloy.stg.aperio.pap.service.command.CommandType;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdatePivConfigurationCommand")
public class UpdatePivConfigurationCommand extends AbstractLockCommand implements CredentialAware, CommandSource {

    @XStreamAlias("pivConfiguration")
    private final PivConfiguration pivConfiguration;

    @XStreamAlias("ApCmdPivCfg")
    private final ApCmdPivCfg apCmdPivCfg;

    /**
     * Transient and null until a run completes, so source() returns null before a run and after
     * deserialization.
     */
    private transient FirmwareUpgradePlan firmwareUpgradeDataObject;

    public UpdatePivConfigurationCommand(PivConfigurationModel model) {
        this.pivConfiguration = model.getPivConfiguration();
        this.apCmdPivCfg = model.getApCmdPivCfg();
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        // The cast assumes the context's device is a LockDevice; any other device type fails here
        // with ClassCastException.
        LockDevice lock = (LockDevice) context.getDevice();

        // Detect CPU of the lock's SE if supported
        SeProcessorType seProcessor = detectSeProcessor(lock, context);

        // Validation has to come before buildConfig, because getSeFirmware maps every type other
        // than SLE88, including UNDEFINED, to the ST33J configuration.
        checkSeProcessor(lock, seProcessor);
        Logger.trace(() -> "Setting PIV: " + isPivEnabled());

        // Create the image with the selected Piv configuration
        FirmwareImage image = buildConfig(seProcessor, pivConfiguration);
        Logger.debug(() -> "executeLock - " + image);
        // The compatibility check throws before the parameter write, so an incompatible image
        // leaves the lock parameter unwritten and no plan stored.
        checkFirmwareCompatibility(context, image);
        context.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID, apCmdPivCfg);
        // Set only after the write succeeds, which ties a non-null source() to a completed run.
        this.firmwareUpgradeDataObject = new FirmwareUpgradePlan(Collections.singletonList(image));
    }

    private void checkSeProcessor(Device lock, SeProcessorType seProcessor) {
        // UNDEFINED comes from detectSeProcessor when the SE firmware version could not be read.
        if (seProcessor.isUndefined()) {
            throw new AppException("Unable to retrieve SE Processor CPU type for device: " + lock.getIdentifier()
                    + ", unable to load Piv Configuration ");
        } else if (seProcessor.isSupported() == false) {
            throw new AppException("SE Processor CPU type for device: " + lock.getIdentifier() +
                    ", is not supported");
        }
    }

    /**
     * Falls back to SLE88 when the lock's SE version does not support the ST33 feature. Otherwise
     * it asks the SE firmware version for its processor type. A FirmwareException is logged and
     * turned into UNDEFINED, which checkSeProcessor then rejects, instead of being thrown from
     * here.
     */
    private SeProcessorType detectSeProcessor(Device lock, CommandContext<?> context) {
        // Detect CPU of the lock's SE if supported
        SeProcessorType seProcessor = SeProcessorType.SLE88;
        if (FirmwareFeature.SE_PROCESSOR_ST33.isSupported(lock.getSeVersion())) {
            try {
                seProcessor = context.getFirmwareVersion(FirmwareType.SE_FIRMWARE).getProcessorType();
            } catch (FirmwareException e) {
                Logger.warn(e, "Unable to retrieve SE Processor CPU type for device: " + lock.getIdentifier()
                        + ", unable to load Piv Configuration ");
                seProcessor = SeProcessorType.UNDEFINED;
            }
        }
        // The lambda below needs an effectively final variable, and seProcessor is reassigned
        // above.
        final SeProcessorType finalProcessor = seProcessor;
        Logger.debug(() -> "SE-Processor in lock " + lock.getIdentifier() + " is " + finalProcessor);
        return seProcessor;
    }

    /**
     * Only SLE88 maps to SE_CONFIGURATION; every other value maps to SE_ST33J_CONFIGURATION.
     */
    public static FirmwareType getSeFirmware(SeProcessorType seProcessor) {
        if (seProcessor == SeProcessorType.SLE88) {
            return FirmwareType.SE_CONFIGURATION;
        }
        return FirmwareType.SE_ST33J_CONFIGURATION;
    }

    private FirmwareImage buildConfig(SeProcessorType seProcessor, PivConfiguration pivConfiguration) {
        // The processor-specific firmware name is used twice: as the image name and as the
        // resource path opened from the classpath. The firmware type set on the image follows
        // getSeFirmware.
        return new FirmwareLoader()
                .fromStream(pivConfiguration.getFirmwareName(seProcessor),
                        ResourceUtils.openResource(pivConfiguration.getFirmwareName(seProcessor)))
                .withFirmwareType(getSeFirmware(seProcessor));
    }


    private void checkFirmwareCompatibility(CommandContext<?> context, FirmwareImage image) {
        if (isIncompatible(context, image)) {
            throw new CommandException(
                    "Incompatible firmware", this, "command.piv.incompatible.firmware");
        }
    }

    private boolean isPivEnabled() {
        return apCmdPivCfg.getState().isActive();
    }

    private boolean isIncompatible(CommandContext<?> context, FirmwareImage image) {
        // The checks short-circuit: once the configuration rule fails, the load and
        // flash-parameter checks are skipped, and so on down the chain.
        return !ConfigurationRule.INSTANCE.check(context, image)
                || !FirmwareUpgradeRule.INSTANCE.checkLoadRules(context, image)
                || !FlashParamChecker.INSTANCE.checkFlashParam(context, image);
    }

    @Override
    public String getName() {
        return "rfid-configuration.piv.configuration";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(createConfigurationNode());
    }

    private CommandParameter createConfigurationNode() {
        // A new anonymous parameter is built on each call and reads apCmdPivCfg when asked, so its
        // messages follow the config's current state.
        return new CommandParameter() {
            @Override
            public boolean isReadOnly() {
                return false;
            }

            @Override
            public List<ConfigProperty> getStateMessages() {
                // When PIV is active, the only message is the configuration's display name; when
                // inactive, the config supplies its own description list.
                if (apCmdPivCfg.getState().isActive()) {
                    List<ConfigProperty> list = new ArrayList<>();
                    list.add(DisplayEntryFactory.create(pivConfiguration.getDisplayName()));
                    return list;
                }
                return apCmdPivCfg.getDescription();
            }
        };
    }

    @Override
    public boolean isExtended() {
        return false;
    }

    @Override
    public CredentialCommand getCredentialType() {
        return CredentialCommand.APCMD_PIV;
    }

    @Override
    public CommandType getCategory() {
        return CommandType.CHANNEL_MASK;
    }

    @Override
    public FirmwareUpgradePlan source() {
        return firmwareUpgradeDataObject;
    }
}
