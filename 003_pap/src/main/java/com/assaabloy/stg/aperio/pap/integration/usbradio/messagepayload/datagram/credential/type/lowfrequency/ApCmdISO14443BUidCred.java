/*
 * Holds an ISO14443B UID payload: a length value followed by a UID of 4, 7 or 10 entries. The
 * value constructor validates the array's length. The reading constructor reads and validates the
 * length first, then reads that many UID values, skipping the rest of a ten-entry slot. toApCmd
 * writes the length and the UID zero-filled to MAX_UID_LENGTH, mirroring the read layout.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

public class ApCmdISO14443BUidCred extends ApCmdCredentialData {
   /**
    * Stored as ApCmdU8 so ArrayUtils.contains can compare them with the length read from the wire
    * through equals.
    */
   private static final ApCmdU8[] SUPPORTED_UID_LENGTHS = new ApCmdU8[]{new ApCmdU8(4), new ApCmdU8(7), new ApCmdU8(10)};
   public static final int MAX_UID_LENGTH = 10;
   private final ApCmdU8 uidLen;
   @XStreamConverter(ApCmdU8ArrayConverter.class)
   private final ApCmdU8[] uid;

   public ApCmdISO14443BUidCred(ApCmdU8[] uid, ApCmdU8 uidLen) {
      validateUid(uid);
      // uidLen is stored as passed in; only the array's own length is validated above.
      this.uidLen = uidLen;
      this.uid = uid.clone();
   }

   public ApCmdISO14443BUidCred(ReadAperioCommand readAperioCommand) throws ServiceException {
      uidLen = readAperioCommand.readU8();
      validateUidLength(uidLen);
      // With a length of 7, the reader takes seven UID values and skips the remaining three of the
      // ten-entry slot before checkAllIsRead runs.
      uid = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(uidLen, MAX_UID_LENGTH);

      readAperioCommand.checkAllIsRead(getClass());
   }

   /**
    * Public, so callers can check a UID before constructing; a null array is rejected by
    * Validate.notNull with an IllegalArgumentException, and a call with no arguments yields length
    * zero.
    */
   public static void validateUid(ApCmdU8... uid) {
      Validate.notNull(uid, "uid is null");
      validateUidLength(ApCmdHelper.createU8FromArrayLength(uid));
   }

   private static void validateUidLength(ApCmdU8 uidLen) {
      // The zero check comes first so an empty UID gets its own message; zero would otherwise also
      // fail the supported-length check.
      Validate.isTrue(!uidLen.isZero(), "No UID data provided");
      Validate.isTrue(ArrayUtils.contains(SUPPORTED_UID_LENGTHS, uidLen),
            "UID length " + uidLen + " does not match supported uid lengths " + Arrays.toString(SUPPORTED_UID_LENGTHS));
   }

   public ApCmdU8[] getUid() {
      return uid.clone();
   }

   @Override
   public ConvertToApCmd toApCmd() {
      return ConvertToApCmd
            .create(uidLen)
            .addArrayAndFillOutZero(uid, MAX_UID_LENGTH);
   }

   public static ApCmdU8[] getSupportedUidLengths() {
      // Returns a clone so the shared length table cannot be modified by callers.
      return SUPPORTED_UID_LENGTHS.clone();
   }

   public static int getMaxUidLength() {
      return MAX_UID_LENGTH;
   }
}
