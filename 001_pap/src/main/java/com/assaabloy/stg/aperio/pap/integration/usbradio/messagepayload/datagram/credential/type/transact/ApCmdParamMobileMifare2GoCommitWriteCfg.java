/*
 * Parameter block for a MIFARE 2GO commit-write: a transmit flag, file id, start offset, data
 * length and up to 64 data entries. It can be built from values, in which case the data array is
 * copied and its size checked. It can also be read back from a ReadAperioCommand, which consumes
 * the fields in the order toApCmd writes them and then checks that the command is fully read.
 * toApCmd writes the four scalar fields and then the data, filled out with zeros to 64 entries.
 * Unlike the credential variants, the builder is created without a reader type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
@XStreamAlias("ApCmdParamMobileMifare2GoCommitWriteCfg")
public class ApCmdParamMobileMifare2GoCommitWriteCfg extends ApCmd implements UnknownInterface, ApCmdDataType {

  public static final ApCmdParamMobileMifare2GoCommitWriteCfg INSTANCE = new ApCmdParamMobileMifare2GoCommitWriteCfg();

  /**
   * Built from the same all-zero values and empty data as INSTANCE, but as a separate object.
   */
  public static final ApCmdParamMobileMifare2GoCommitWriteCfg ALTERNATE =
      new ApCmdParamMobileMifare2GoCommitWriteCfg(
          ApCmdU8.ZERO,
          ApCmdU8.ZERO,
          ApCmdU16.ZERO,
          ApCmdU16.ZERO,
          new ApCmdU8[]{});

  /**
   * Upper bound on data entries. The value constructor enforces it, and toApCmd uses it as the
   * filled-out size; for example, 10 data entries are followed by 54 zero entries.
   */
  private static final int MAX_DATA_LENGTH = 64;

  /**
   * Fixed so that Java serialization of instances keeps the same version identifier when the class
   * changes.
   */
  private static final long serialVersionUID = -594945537275163566L;

  @XStreamAlias("transmitEnabled")
  private final ApCmdU8 transmitEnabled;

  @XStreamAlias("fileId")
  private final ApCmdU8 fileId;

  @XStreamAlias("dataStart")
  private final ApCmdU16 dataStart;

  @XStreamAlias("dataLength")
  private final ApCmdU16 dataLength;

  @XStreamAlias("data")
  @XStreamConverter(ApCmdU8ArrayConverter.class)
  private final ApCmdU8[] data;

  protected ApCmdParamMobileMifare2GoCommitWriteCfg() {
    this(ApCmdU8.ZERO, ApCmdU8.ZERO, ApCmdU16.ZERO, ApCmdU16.ZERO,
         new ApCmdU8[]{});
  }

  public ApCmdParamMobileMifare2GoCommitWriteCfg(
      final ApCmdU8 transmitEnabled,
      final ApCmdU8 fileId,
      final ApCmdU16 dataStart,
      final ApCmdU16 dataLength,
      final ApCmdU8[] data) {
    this.transmitEnabled = transmitEnabled;
    this.fileId = fileId;
    this.dataStart = dataStart;
    this.dataLength = dataLength;
    // Copies the array, so later changes to the caller's array do not alter this object.
    this.data = data.clone();

    // The size check runs after the copy; more than 64 entries makes Validate.isTrue throw
    // IllegalArgumentException. dataLength is not compared with data.length.
    Validate.isTrue(data.length <= MAX_DATA_LENGTH,
                                   "Data length must not exceed " + MAX_DATA_LENGTH + " bytes, but was: " +
                                       data.length);
  }

  /**
   * Reads the fields in the same order toApCmd writes them; checkAllIsRead then checks that the
   * command has no unread content, passing this class for reporting.
   */
  public ApCmdParamMobileMifare2GoCommitWriteCfg(final ReadAperioCommand command) throws ServiceException{
    transmitEnabled = command.readU8();
    fileId = command.readU8();
    dataStart = command.readU16();
    dataLength = command.readU16();
    // dataLength decides how many entries are read; for example, a dataLength of 5 reads five
    // values.
    data = command.readToU8Array(dataLength.toInt());
    command.checkAllIsRead(getClass());
  }

  @Override
  public ConvertToApCmd toApCmd() {
    // The data is written after the four scalar fields with zero fill up to MAX_DATA_LENGTH, and
    // no reader type is passed to create.
    return ConvertToApCmd.create(transmitEnabled, fileId, dataStart, dataLength)
                       .addArrayAndFillOutZero(data, MAX_DATA_LENGTH);
  }

  @Override
  public boolean isUnknown() {
    return INSTANCE.equals(this);
  }

  public ApCmdU8 getTransmitEnabled() {
    return transmitEnabled;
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

  /**
   * Returns a copy, so callers cannot change the stored data through it.
   */
  public ApCmdU8[] getData() {
    return data.clone();
  }

  /**
   * Only the value 1 counts as enabled; 0, 2 or any other value gives false.
   */
  public boolean isTransmitEnabled() {
    return transmitEnabled.toInt() == 1;
  }

}
