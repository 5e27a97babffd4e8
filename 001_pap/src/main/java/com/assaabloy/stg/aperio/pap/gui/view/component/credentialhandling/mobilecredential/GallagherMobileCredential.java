/*
 * Models the Gallagher mobile credential as one GallagherDesfireConfiguration. That configuration
 * is either a fixed default or built from an enabled flag, a master string, site code bytes and a
 * service code. buildConfig and buildDefaultConfig are public and static;
 * MobileCredentialSettings.createDefault uses the default builder. The update command wraps the
 * configuration, the details line is chosen from the configuration's active flag, and equals and
 * hashCode compare the configuration field by reflection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireIvType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamBleDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamMobileSiteId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.BleCredentialType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateGallagherConfigurationCommand;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Representation of a GallagherMobileCredential.
 *
 */
public final class GallagherMobileCredential extends MobileCredentialModel<GallagherDesfireConfiguration>
{
    /**
     * Translation keys for getDetails; which one is used depends on the configuration's active
     * flag.
     */
    private static final String ENABLE_KEY = "rfid-configuration.mob-cred.gallagher.enable";
    private static final String DISABLE_KEY = "rfid-configuration.mob-cred.gallagher.disable";

    /**
     * The only instance field, so the reflective equals and hashCode depend on it alone.
     */
    private final GallagherDesfireConfiguration desfireConfig;

    private GallagherMobileCredential(boolean enabled,
                                      String master,
                                      ApCmdU8[] siteCode,
                                      ApCmdU8[] serviceCode)
    {
        desfireConfig = buildConfig(enabled, master, siteCode, serviceCode);
    }

    /**
     * Backs createDefault; uses the same default configuration that MobileCredentialSettings uses.
     */
    private GallagherMobileCredential()
    {
        desfireConfig = buildDefaultConfig();
    }

    public static GallagherMobileCredential createDefault()
    {
        return new GallagherMobileCredential();
    }

    public static GallagherMobileCredential create(boolean enabled,
                                                   String master,
                                                   ApCmdU8[] siteCode,
                                                   ApCmdU8[] serviceCode)
    {
        return new GallagherMobileCredential(enabled, master, siteCode, serviceCode);
    }

    /**
     * Fixed parts: the second boolean is true, the read key is AES-128 in DESFIRE_PCD_0,
     * diversification is CMAC with NXP_UID_KEYNR_AID_IV, and the type is DESFIRE. The site code
     * bytes become one unsigned 32-bit value through byteArrayToLong, flagged TRUE. Only
     * serviceCode[0] is used: extra elements are ignored, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    static public GallagherDesfireConfiguration buildConfig(boolean enabled, String master,
                                                            ApCmdU8[] siteCode, ApCmdU8[] serviceCode)
    {
        return new GallagherDesfireConfiguration(
                new ApCmdParamBleDesfireCfg(
                        enabled,
                        true,
                        new ApCmdDESFireReadKeyInfo(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128, ApCmdDESFireReadKeyInfo.DESFIRE_PCD_KEY.DESFIRE_PCD_0),
                        master),
                new ApCmdDesfireKeyDiversification(
                        ApCmdDesfireKeyDiversificationType.CMAC,
                        ApCmdDesfireIvType.NXP_UID_KEYNR_AID_IV),
                BleCredentialType.DESFIRE,
                new ApCmdParamMobileSiteId(new ApCmdU32(ApCmdHelper.byteArrayToLong(siteCode)), ApCmdBoolean.TRUE),
                new ApCmdExtendedBleLockServiceCode(ApCmdExtendedBleLockServiceCode.ServiceCodeType.GALLAGHER, serviceCode[0]));
    }

    /**
     * Default shape: ApCmdParamBleDesfireCfg.DEFAULT with no key diversification (null), the SEOS
     * type, site id zero flagged FALSE, and an HID service code type with no explicit code.
     */
    static public GallagherDesfireConfiguration buildDefaultConfig()
    {


        return new GallagherDesfireConfiguration(
                ApCmdParamBleDesfireCfg.DEFAULT,
                null,
                BleCredentialType.SEOS,
                new ApCmdParamMobileSiteId(ApCmdU32.ZERO, ApCmdBoolean.FALSE),
                new ApCmdExtendedBleLockServiceCode(ApCmdExtendedBleLockServiceCode.ServiceCodeType.HID));
    }

    public CredentialType getType()
    {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    public String getDescription()
    {
        return CardProvider.GALLAGHER.toString();
    }

    public ApCmdReaderType getCommandType()
    {
        return ApCmdReaderType.APCMD_MOB_BLE_DESFIRE;
    }

    @Override public List<ValuePair> getValuePairs()
    {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(CardProvider.GALLAGHER.toString()));
    }

    public List<String> getDetails()
    {
        return Collections.singletonList(ResourceBundlePAP.TRANSLATOR.translate(getStatusKey()));
    }

    /**
     * Reads the active flag from the BLE DESFire part of the configuration rather than keeping a
     * separate enabled field.
     */
    private String getStatusKey()
    {
        if (desfireConfig.getBleDesfireCfg().getActive().isEnabled())
        {
            return ENABLE_KEY;
        }
        else
        {
            return DISABLE_KEY;
        }
    }

    @Override public GallagherDesfireConfiguration getConfiguration()
    {
        return getConfig();
    }

    /**
     * A new command on each call, wrapping the stored configuration instance.
     */
    public UpdateGallagherConfigurationCommand createUpdateCommand()
    {
        return new UpdateGallagherConfigurationCommand(getConfig());
    }

    public GallagherDesfireConfiguration getConfig()
    {
        return desfireConfig;
    }

    @Override
    public boolean equals(Object equals)
    {
        // Reflection compares every non-static, non-transient field, here only desfireConfig,
        // using that object's own equals; the parameter named equals is the other object.
        return EqualsBuilder.reflectionEquals(this, equals);
    }

    @Override
    public int hashCode()
    {
        // Reflection-based like equals, so equal instances give equal hash codes as long as the
        // configuration's hashCode agrees with its equals.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public UpdateCommand getUpdateCommand()
    {
        return createUpdateCommand();
    }
}
