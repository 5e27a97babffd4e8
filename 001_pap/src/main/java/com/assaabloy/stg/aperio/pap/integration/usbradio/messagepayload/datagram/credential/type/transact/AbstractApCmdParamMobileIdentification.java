/*
 * Holds the fields shared by the mobile-credential DESFire configuration datagrams: a three-byte
 * application identifier, data-store type, file id, data window (start and length), enabled state,
 * read-key info, a key and a CMAC pad length. The constructor turns the two hex strings into
 * ApCmdU8 arrays and turns the boolean into an ApCmdCfgState. Every instance field is final and
 * has a getter. Subclasses read the protected fields directly in their toApCmd implementations to
 * lay out the datagram, padding keyU8 up to MAX_KEY_LENGTH_BYTES.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Abstract representation of a mobile identification configuration parameter for an ApCmd datagram.
 *
 */
public abstract class AbstractApCmdParamMobileIdentification extends ApCmd implements UnknownInterface, ApCmdDataType {

  /**
   * Maximum key length in bytes.
   */
  protected static final int MAX_KEY_LENGTH_BYTES = 24;

  /**
   * Length that Preconditions.requireArrayLength checks the parsed identifier against in the
   * constructor; the default constructors in the subclasses pass "FFFFFF", which is three bytes
   * written as hex.
   */
  private static final int MAX_APPLICATION_IDENTIFICATION_LENGTH = 3;

  /**
   * The custom converter controls how XStream writes the array, and the alias fixes the stored
   * element name independently of the Java field name.
   */
  @XStreamConverter(ApCmdU8ArrayConverter.class)
  @XStreamAlias("applicationIdentification")
  protected final ApCmdU8[] applicationIdentification;

  @XStreamAlias("storeType")
  protected final DataStoreType storeType;

  @XStreamAlias("fileId")
  protected final ApCmdU8 fileId;

  @XStreamAlias("dataStart")
  protected final ApCmdU16 dataStart;

  @XStreamAlias("dataLength")
  protected final ApCmdU16 dataLength;

  @XStreamAlias("active")
  protected final ApCmdCfgState active;

  @XStreamAlias("desFireReadKeyInfo")
  protected final ApCmdDESFireReadKeyInfo desFireReadKeyInfo;

  /**
   * Key bytes parsed from keyHex with no length check in this class; subclasses pass the array to
   * addArrayAndFillOutUndefined with MAX_KEY_LENGTH_BYTES when building the datagram.
   */
  @XStreamConverter(ApCmdU8ArrayConverter.class)
  @XStreamAlias("keyU8")
  protected final ApCmdU8[] keyU8;

  /**
   * Stored as given and appended last by the subclasses' toApCmd.
   */
  @XStreamAlias("cmacPadLength")
  protected final ApCmdU8 cmacPadLength;

  /**
   * The identifier is parsed and its length checked before any other field is assigned, so a
   * wrong-length identifier stops construction at that point, before the key is parsed.
   */
  public AbstractApCmdParamMobileIdentification(final String applicationIdentificationHex,
                                                final DataStoreType storeType,
                                                final ApCmdU8 fileId,
                                                final ApCmdU16 dataStart,
                                                final ApCmdU16 dataLength,
                                                final boolean active,
                                                final ApCmdDESFireReadKeyInfo desFireReadKeyInfo,
                                                final String keyHex,
                                                final ApCmdU8 cmacPadLength) {
    this.applicationIdentification = ApCmdHelper.toU8Array(applicationIdentificationHex);
    Preconditions.requireArrayLength(applicationIdentification, MAX_APPLICATION_IDENTIFICATION_LENGTH,
                                     "application identification");
    this.storeType = storeType;
    this.fileId = fileId;
    this.dataStart = dataStart;
    this.dataLength = dataLength;
    // The boolean is stored as an ApCmdCfgState so it can be appended to the datagram along with
    // the other ApCmd values.
    this.active = ApCmdCfgState.setEnabled(active);
    this.desFireReadKeyInfo = desFireReadKeyInfo;

    // The key is parsed last and is not compared with the key type in desFireReadKeyInfo here.
    this.keyU8 = ApCmdHelper.toU8Array(keyHex);
    this.cmacPadLength = cmacPadLength;
  }

  public ApCmdU8[] getApplicationIdentification() {
    return applicationIdentification;
  }

  public DataStoreType getStoreType() {
    return storeType;
  }

  public ApCmdU8 getFileId() {
    return fileId;
  }

  public ApCmdU16 getDataStart() {
    return dataStart;
  }

  public ApCmdU16 getDataLength() {
    return dataLength;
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

  public ApCmdU8 getCmacPadLength() {
    return cmacPadLength;
  }

}
