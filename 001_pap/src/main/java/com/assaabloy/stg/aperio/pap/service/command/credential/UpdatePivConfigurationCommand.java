/*
 * Sends a PIV credential configuration to a lock and builds the matching secure-element firmware
 * upgrade plan. executeLock works out the lock's SE processor type, rejects undefined or
 * unsupported types, loads the bundled PIV firmware image for that processor and CHUID format, and
 * checks it against three compatibility rules before anything is sent. The upgrade plan is set
 * only after the configuration send returns, so getTarget gives null until executeLock has
 * completed. The summary shows either the CHUID format description or the configuration's own
 * value pairs, depending on whether PIV is enabled.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.AllowedConfigurationsLoadRule;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.AllowedVersionsLoadRule;
import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.FirmwareFileParserFactory;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile.AfwFileParser;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FlashParamVersionChecker;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivChuidFormat;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.SeProcessorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.piv.ApCmdPivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.command.CommandTarget;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import org.tinylog.Logger;

/**
 * This command sets the PIV configuration and displays a summary
 */
@XStreamAlias("UpdatePivConfigurationCommand")
public class UpdatePivConfigurationCommand extends AbstractLockCommand implements Displayable, CommandTarget {
    /**
     * CHUID format taken from the configuration; it picks the firmware resource path and supplies
     * the summary text when PIV is enabled.
     */
    @XStreamAlias("pivConfiguration")
    private final PivChuidFormat pivConfiguration;

    /**
     * Payload sent as the RFID configuration parameter; its enabled state also decides which
     * summary the display shows.
     */
    @XStreamAlias("ApCmdPivCfg")
    private final ApCmdPivCfg apCmdPivCfg;

    /**
     * Null until executeLock succeeds; transient, so serialization does not keep it and a restored
     * command starts with no plan.
     */
    private transient FirmwareUpgradePlan firmwareUpgradePlan;

    /**
     * Both fields are read from the configuration once, here, and are never reassigned.
     */
    public UpdatePivConfigurationCommand(PivConfiguration configuration) {
        pivConfiguration = configuration.getChuidFormat();
        apCmdPivCfg = configuration.getApCmdConfig();
    }

    @Override
    public void executeLock(LockSession<?> service) throws ServiceException {
        Device<?> deviceInfo = service.getDevice();
        // The processor type must be resolved before validation, because a failed query comes back
        // as UNDEFINED rather than as an exception.
        SeProcessorType seProcessorType = resolveSeProcessor(deviceInfo, service);
        validateSeProcessor(deviceInfo, seProcessorType);
        Logger.trace(() -> "Setting PIV: " + isPivEnabled());
        // The image is built before the compatibility check because all three rules inspect it.
        FirmwareImage flashSe = createPivUpgrade(seProcessorType, pivConfiguration);
        Logger.debug(() -> "executeLock - " + flashSe);
        // Throws before the send, so a lock with incompatible firmware never receives the PIV
        // configuration.
        checkFirmwareCompatible(service, flashSe);
        service.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, apCmdPivCfg);
        // The plan holds exactly one image, the SE configuration image chosen for this processor.
        firmwareUpgradePlan = new FirmwareUpgradePlan(Collections.singletonList(flashSe));
    }

    /**
     * UNDEFINED is checked first, so a failed or missing query gets its own message rather than
     * the generic unsupported one.
     */
    private void validateSeProcessor(Device<?> deviceInfo, SeProcessorType seProcessorType) throws ServiceException {
        if(seProcessorType.isUndefined()){
            throw new ServiceException("Unable to retrieve SE Processor CPU type for device: "+
                    deviceInfo.getName() + ", unable to load Piv Configuration ");
        }
        if(!seProcessorType.isSupported()){
            throw new ServiceException("SE Processor CPU type for device: "+
                    deviceInfo.getName() + ", is not supported");
        }
    }

    /**
     * Only locks whose RFIF version supports the ST33 feature are queried; all others resolve to
     * SLE88 without any call to the lock.
     */
    private SeProcessorType resolveSeProcessor(Device<?> deviceInfo, LockSession<?> service) {
        // Locks without ST33 support are assumed to have an SLE88 processor
        SeProcessorType seProcessorType = SeProcessorType.SLE88;
        if(AperioFeature.SE_PROCESSOR_ST33.isSupportedBy(deviceInfo.getRfifVersion())){
            try{
                seProcessorType = ((ApCmdSioVersion) service.retrieveMcuVersion(
                        ApCmdFwMcuIdentifier.SE_FIRMWARE)).getSeProcessorType();
            } catch(ServiceException e){
                Logger.warn(e, "Unable to retrieve SE Processor CPU type for device: "+
                        deviceInfo.getName() + ", unable to load Piv Configuration ");
                // A failed query becomes UNDEFINED instead of propagating, and validateSeProcessor
                // then turns it into a ServiceException with the device name.
                seProcessorType = SeProcessorType.UNDEFINED;
            }
        }
        // A final copy is needed because the lambda below cannot capture the reassigned local.
        final SeProcessorType resolvedType = seProcessorType;
        Logger.debug(() -> "SE-Processor in lock " + deviceInfo.getName() + " is " + resolvedType);
        return seProcessorType;
    }

    /**
     * Only SLE88 maps to SE_CONFIGURATION; every other type, including UNDEFINED, maps to
     * SE_ST33J_CONFIGURATION.
     */
    public static ApCmdFwMcuIdentifier getSeFirmwareId(SeProcessorType seProcessorType){
        return seProcessorType == SeProcessorType.SLE88 ?
                ApCmdFwMcuIdentifier.SE_CONFIGURATION : ApCmdFwMcuIdentifier.SE_ST33J_CONFIGURATION;
    }

    /**
     * Opens the firmware document at the path given by the CHUID format for this processor, parses
     * it as an AFW file and returns the image whose identifier matches getSeFirmwareId.
     */
    private FirmwareImage createPivUpgrade(SeProcessorType seProcessorType, PivChuidFormat pivChuidFormat) throws ServiceException {
        return new AfwFileParser(new FirmwareFileParserFactory().openFirmwareDocument(
                IoUtils.resourceStream(pivChuidFormat.getFirmwarePath(seProcessorType)))).getImage(
                getSeFirmwareId(seProcessorType));
    }

    private void checkFirmwareCompatible(LockSession<?> service, FirmwareImage flashSe) throws ServiceException {
        if (isIncompatibleFirmware(service, flashSe)) {
            throw new IncompatibleCommandException("Incompatible firmware", this,
                    "command.piv.incompatible.firmware");
        }
    }

    private boolean isPivEnabled() {
        return apCmdPivCfg.getApCmdCfgState().isEnabled();
    }

    /**
     * The rules short-circuit: once one fails, the later rules are not evaluated.
     */
    private boolean isIncompatibleFirmware(LockSession<?> service, FirmwareImage flashSe) throws ServiceException {
        return !AllowedConfigurationsLoadRule.INSTANCE.isValid(service, flashSe) ||
                !AllowedVersionsLoadRule.INSTANCE.isValid(service, flashSe) ||
                !FlashParamVersionChecker.INSTANCE.isCompatible(service, flashSe);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.piv.configuration";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.singletonList(createLockDetails());
    }

    /**
     * The anonymous provider reads the fields each time getValuePairs is called instead of
     * building the list once.
     */
    private ValuePairProvider createLockDetails() {
        return new ValuePairProvider() {
            @Override
            public boolean isUnknown(){
                return false;
            }

            @Override
            public List<ValuePair> getValuePairs() {
                // Enabled gives a single pair with the CHUID format description; disabled falls
                // back to the value pairs of the configuration payload.
                if (apCmdPivCfg.getApCmdCfgState().isEnabled()) {
                    List<ValuePair> piv = new ArrayList<>();
                    piv.add(ValuePairFactory.createSingleValuePair(pivConfiguration.getDescription()));
                    return piv;
                }
                return apCmdPivCfg.getValuePairs();
            }
        };
    }

    @Override
    public boolean isDesfireConfig() {
        return false;
    }

    @Override
    public ApCmdReaderType getCredentialConfig() {
        return ApCmdReaderType.APCMD_PIV;
    }

    @Override
    public SendOrder getSendOrder() {
        return SendOrder.CHANNEL_MASK;
    }

    @Override
    public FirmwareUpgradePlan getTarget() {
        return firmwareUpgradePlan;
    }
}
