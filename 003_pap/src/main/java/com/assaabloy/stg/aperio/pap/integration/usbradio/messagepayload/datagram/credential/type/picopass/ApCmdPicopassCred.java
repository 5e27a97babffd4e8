/*
 * Carries the data read from a PicoPass credential: an 8-entry serial number, a length byte, and
 * up to 48 data entries. It is either built from arrays or parsed from a command reader. toApCmd
 * writes it back as a fixed-size block of 8 serial slots, the length byte, and 48 data slots
 * padded with undefined entries.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

public class ApCmdPicopassCred extends ApCmdCredentialData
{
   // -- Static code --
   public static final int DATA_MAX_LENGTH = 48;
   public static final int SERIAL_NUMBER_LENGTH = 8;

   public static boolean isValidData(final ApCmdU8... data)
   {
      // Rejects null before comparing the array length with the bounds 0 and DATA_MAX_LENGTH.
      return data != null && ApCmdHelper.isValueWithinRange(data.length, 0x0, DATA_MAX_LENGTH);
   }

   // --
   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] serialNumber;
   private final ApCmdU8 dataLen;
   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] data;

   public ApCmdPicopassCred(final ApCmdU8[] serialNumber, final ApCmdU8... data)
   {
      Validate.notNull(serialNumber);
      // Validate throws IllegalArgumentException for any serial number whose length is not 8.
      Validate.isTrue(serialNumber.length == SERIAL_NUMBER_LENGTH);
      Validate.notNull(data);

      this.serialNumber = serialNumber.clone();

      // The length byte is derived from the array itself and then held to DATA_MAX_LENGTH, so it
      // cannot disagree with the data stored.
      dataLen = ApCmdHelper.createU8FromArrayLength(data);
      dataLen.validateMaxValue(DATA_MAX_LENGTH);
      this.data = data.clone();
   }

   public ApCmdPicopassCred(final ReadAperioCommand readAperioCommand) throws ServiceException
   {
      // The read order matches toApCmd: 8 serial entries, one length byte, then the data block.
      serialNumber = readAperioCommand.readToU8Array(SERIAL_NUMBER_LENGTH);
      dataLen = readAperioCommand.readU8();
      dataLen.validateMaxValue(DATA_MAX_LENGTH);
      // toApCmd always pads the data to 48 slots, so parsing is given both the used length and the
      // 48-slot block size.
      data = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(dataLen, DATA_MAX_LENGTH);
   }

   // -- Getters code --
   public ApCmdU8[] getSerialNumber()
   {
      return serialNumber.clone();
   }

   public ApCmdU8[] getData()
   {
      return data.clone();
   }
   // --

   @Override
   public ConvertToApCmd toApCmd()
   {
      // Both arrays are padded to their fixed sizes, so the payload length does not depend on how
      // much data the card held.
      return ConvertToApCmd.create().
         addArrayAndFillOutUndefined(serialNumber, SERIAL_NUMBER_LENGTH).add(dataLen).
         addArrayAndFillOutUndefined(data, DATA_MAX_LENGTH);
   }
}
