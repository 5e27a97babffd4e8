/*
 * Apple Wallet DESFire variant of the mobile-identification parameter. It adds only a reader type
 * and a byte layout to the fields held by the abstract base. toApCmd starts a ConvertToApCmd
 * builder with APCMD_MOB_WALLET_DESFIRE and appends, in order, the application identifier, the
 * store and data-window fields, the enabled state, the read-key info, the key filled out to 24
 * entries, and the CMAC pad length. INSTANCE is built from placeholder defaults and is the value
 * isUnknown compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Representation of an Apple Wallet DESFire configuration parameter for an ApCmd datagram.
 *
 */
@XStreamAlias("ApCmdParamAppleWalletDesfireCfg")
public class ApCmdParamAppleWalletDesfireCfg extends AbstractApCmdParamMobileIdentification {

  /**
   * Reader type passed to ConvertToApCmd.create, which marks which credential configuration the
   * datagram carries.
   */
  private static final ApCmdReaderType READER_TYPE = ApCmdReaderType.APCMD_MOB_WALLET_DESFIRE;

  /**
   * Shared default-constructed placeholder; isUnknown reports true for any object equal to it.
   */
  public static final ApCmdParamAppleWalletDesfireCfg INSTANCE = new ApCmdParamAppleWalletDesfireCfg();

  public ApCmdParamAppleWalletDesfireCfg(final String applicationIdentificationHex,
                                         final DataStoreType storeType,
                                         final ApCmdU8 fileId,
                                         final ApCmdU16 dataStart,
                                         final ApCmdU16 dataLength,
                                         final boolean active,
                                         final ApCmdDESFireReadKeyInfo desFireReadKeyInfo,
                                         final String keyHex,
                                         final ApCmdU8 cmacPadLength) {
    super(applicationIdentificationHex, storeType, fileId, dataStart, dataLength, active, desFireReadKeyInfo, keyHex,
          cmacPadLength);
  }

  /**
   * Placeholder values: identifier "FFFFFF", INVALID store type, zero file id, offset and length,
   * inactive, UNKNOWN key info, an empty key and a zero pad length.
   */
  protected ApCmdParamAppleWalletDesfireCfg() {
    this("FFFFFF", DataStoreType.INVALID,
                                     ApCmdU8.ZERO, new ApCmdU16(0L), new ApCmdU16(0L), false,
                                     ApCmdDESFireReadKeyInfo.UNKNOWN, "",
                                     ApCmdU8.ZERO);

  }

  /**
   * The append order is the field order in the datagram, so reordering these calls changes the
   * bytes the reader receives.
   */
  @Override
  public ConvertToApCmd toApCmd() {
    return ConvertToApCmd.create(READER_TYPE)
                          .addArrays(applicationIdentification)
                          .add(storeType, fileId, dataStart, dataLength, active, desFireReadKeyInfo)
                          .addArrayAndFillOutUndefined(keyU8, MAX_KEY_LENGTH_BYTES)
                          .add(cmacPadLength);
  }

  /**
   * Equality with INSTANCE marks an entry that still carries the placeholder defaults.
   */
  @Override
  public boolean isUnknown() {
    return INSTANCE.equals(this);
  }

}
