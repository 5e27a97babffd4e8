/*
 * Configuration for the private Apple Wallet DESFire reader type. It carries only an application
 * identifier, an enabled state, read-key info and a key, without the store and data-window fields
 * of the other mobile variants. The constructor checks the key length against the key type only
 * when the entry is active, then parses the hex strings and checks the identifier length. toApCmd
 * tags the datagram with APCMD_MOB_WALLET_DESFIRE_PRIV and appends the identifier, state, key info
 * and the key filled out to 24 entries. toString renders these fields for display, with the key
 * shown as hex under a translated label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.CustomToStringStyle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Representation of a private Apple Wallet DESFire configuration parameter for an ApCmd datagram.
 *
 */
@XStreamAlias("ApCmdParamAppleWalletPrivCfg")
public class ApCmdParamAppleWalletPrivCfg extends ApCmd implements UnknownInterface, ApCmdDataType {

  /**
   * Reader type passed to ConvertToApCmd.create in toApCmd.
   */
  private static final ApCmdReaderType readerType = ApCmdReaderType.APCMD_MOB_WALLET_DESFIRE_PRIV;

  /**
   * Fixed key slot size in the datagram; toApCmd fills shorter keys out to this many entries.
   */
  private static final int MAX_KEY_LENGTH_BYTES = 24;
  /**
   * Identifier length enforced by Preconditions.requireArrayLength in the constructor.
   */
  private static final int MAX_APPLICATION_LENGTH = 3;

  /**
   * Default-constructed placeholder that isUnknown compares against.
   */
  public static final ApCmdParamAppleWalletPrivCfg INSTANCE = new ApCmdParamAppleWalletPrivCfg();

  @XStreamConverter(ApCmdU8ArrayConverter.class)
  @XStreamAlias("applicationIdentification")
  private final ApCmdU8[] applicationIdentification;

  @XStreamAlias("active")
  private final ApCmdCfgState active;

  @XStreamAlias("desFireReadKeyInfo")
  private final ApCmdDESFireReadKeyInfo desFireReadKeyInfo;

  @XStreamConverter(ApCmdU8ArrayConverter.class)
  @XStreamAlias("keyU8")
  private final ApCmdU8[] keyU8;

  public ApCmdParamAppleWalletPrivCfg(final String applicationIdentificationHex,
                                      final ApCmdDESFireReadKeyInfo desFireReadKeyInfo,
                                      final boolean active,
                                      final String tdesKeyHex) {
    // Inactive entries skip the key check. The default constructor passes false with an empty key
    // and UNKNOWN key info, so it never reaches validateKeyLength. desFireReadKeyInfo is
    // dereferenced here only when active is true.
    if (active) {
      // validate key
      ApCmdDESFireReadKeyCfg.validateKeyLength(tdesKeyHex, desFireReadKeyInfo.getKeyType());
    }
    this.active = ApCmdCfgState.setEnabled(active);
    this.applicationIdentification = ApCmdHelper.toU8Array(applicationIdentificationHex);
    // A wrong-length identifier stops construction here, after the enabled state has been set but
    // before the key info and key are stored.
    Preconditions.requireArrayLength(applicationIdentification, MAX_APPLICATION_LENGTH, "Application Identification");
    this.desFireReadKeyInfo = desFireReadKeyInfo;
    // The key is parsed after the identifier check, so an invalid identifier fails before the key
    // is converted.
    this.keyU8 = ApCmdHelper.toU8Array(tdesKeyHex);
  }

  /**
   * Placeholder values: identifier "FFFFFF", UNKNOWN key info, inactive, empty key.
   */
  protected ApCmdParamAppleWalletPrivCfg() {
    this("FFFFFF", ApCmdDESFireReadKeyInfo.UNKNOWN, false, "");
  }

  public ApCmdU8[] getApplicationIdentification() {
    return applicationIdentification;
  }

  public ApCmdCfgState getActive() {
    return active;
  }

  public ApCmdDESFireReadKeyInfo getDesFireReadKeyInfo() {
    return desFireReadKeyInfo;
  }

  public ApCmdU8[] getKeyU8() {
    return keyU8;
  }

  /**
   * This layout has no store type, file, data-window or CMAC fields. The identifier, state and key
   * info are followed directly by the key slot.
   */
  @Override
  public ConvertToApCmd toApCmd() {
    return ConvertToApCmd.create(readerType)
                       .addArrays(applicationIdentification)
                       .add(active, desFireReadKeyInfo)
                       .addArrayAndFillOutUndefined(keyU8, MAX_KEY_LENGTH_BYTES);
  }

  @Override
  public boolean isUnknown() {
    return INSTANCE.equals(this);
  }

  /**
   * Converts the stored key bytes back to hex text. toString uses it.
   */
  public String getKeyHexString() {
    return ApCmdHelper.toHex(keyU8);
  }

  /**
   * The first three fields are appended as bare values. Only the key gets a label, taken from the
   * resource bundle key rfid-configuration.desfire.key.value, so its text depends on the active
   * translation. The output includes the full key as hex.
   */
  @Override
  public String toString() {
    final ToStringBuilder builder = new ToStringBuilder(this, CustomToStringStyle.MULTILINE_NOID_STYLE)
                                                                                          .append(applicationIdentification)
                                                                                          .append(active)
                                                                                          .append(desFireReadKeyInfo)
                                                                                          .append(ResourceBundlePAP.TRANSLATOR.translate(
                                                                                              "rfid-configuration.desfire.key.value"),
                                                                                                  getKeyHexString());
    return builder.toString();
  }

}
