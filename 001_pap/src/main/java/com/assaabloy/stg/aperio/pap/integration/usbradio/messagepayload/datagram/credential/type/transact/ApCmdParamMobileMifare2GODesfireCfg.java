/*
 * MIFARE 2GO DESFire variant of the mobile-identification parameter. It adds an ISO application id
 * and its length to the base fields. toApCmd passes that length together with the reader type
 * APCMD_MOB_MF2GO_DESFIRE to ConvertToApCmd.create. It then appends the ISO id, the three-byte
 * application identifier, the store and data-window fields, the read-key info, the key filled out
 * to 24 entries, and the CMAC pad length. INSTANCE holds the default placeholder that isUnknown
 * compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Representation of a mobile MIFARE 2GO DESFire configuration parameter for an ApCmd datagram.
 *
 */
@XStreamAlias("ApCmdParamMobileMifare2GODesfireCfg")
public class ApCmdParamMobileMifare2GODesfireCfg extends AbstractApCmdParamMobileIdentification {

  /**
   * Reader type given to ConvertToApCmd.create together with isoApplicationIdLength.
   */
  private static final ApCmdReaderType READER_TYPE = ApCmdReaderType.APCMD_MOB_MF2GO_DESFIRE;

  public static final ApCmdParamMobileMifare2GODesfireCfg INSTANCE = new ApCmdParamMobileMifare2GODesfireCfg();

  /**
   * Supplied by the caller separately from isoApplicationId. It is neither derived from nor
   * checked against that array's size.
   */
  @XStreamAlias("isoApplicationIdLength")
  private final ApCmdU8 isoApplicationIdLength;

  /**
   * Stored exactly as passed: it is neither copied nor length-checked, unlike the base class's
   * three-byte identifier.
   */
  @XStreamAlias("isoApplicationId")
  @XStreamConverter(ApCmdU8ArrayConverter.class)
  private final ApCmdU8[] isoApplicationId;

  /**
   * Placeholder values: zero ISO id length and no ISO id array, with the same base defaults as the
   * Apple Wallet variant.
   */
  protected ApCmdParamMobileMifare2GODesfireCfg() {
    this(ApCmdU8.ZERO,
         null,
         "FFFFFF", DataStoreType.INVALID,
                                  ApCmdU8.ZERO, new ApCmdU16(0L), new ApCmdU16(0L), false,
                                  ApCmdDESFireReadKeyInfo.UNKNOWN, "",
                                  ApCmdU8.ZERO);

  }

  /**
   * The super call sets and checks the base fields first. The two ISO fields are assigned
   * afterwards.
   */
  public ApCmdParamMobileMifare2GODesfireCfg(final ApCmdU8 isoApplicationIdLength,
                                             final ApCmdU8[] isoApplicationId,
                                             final String applicationIdentificationHex,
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
    this.isoApplicationIdLength = isoApplicationIdLength;
    this.isoApplicationId = isoApplicationId;
  }

  public ApCmdU8[] getIsoApplicationId() {
    return isoApplicationId;
  }

  /**
   * The ISO id is written before the base identifier, and its length goes into the create call
   * rather than into an add call.
   */
  @Override
  public ConvertToApCmd toApCmd() {
    return ConvertToApCmd.create(READER_TYPE, isoApplicationIdLength)
                          .addArrays(isoApplicationId, applicationIdentification)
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
