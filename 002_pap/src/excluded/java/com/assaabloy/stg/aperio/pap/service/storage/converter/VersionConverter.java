/*
 * Stores an ApCmdU8 array as a single version text through VersionCodec. Element 0 is the major
 * part, element 1 the minor part and any further elements are extra parts. Reading passes the node
 * text straight to VersionCodec.decode. Only the exact ApCmdU8[] class is accepted.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.util.VersionCodec;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class VersionConverter extends ClassMatchingConverter {

  // @formatter:off
  private static final int MAJOR_INDEX = 0,
                           MINOR_INDEX = 1,
                           EXTRA_START_INDEX  = 2;
  // @formatter:on

  @Override
  public boolean supports(Class<?> clazz) {
    return clazz.equals(ApCmdU8[].class);
  }

  @Override
  public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
    ApCmdU8[] uids = (ApCmdU8[]) source;

    // Arrays shorter than two are rejected here, before indexing, with an
    // IllegalArgumentException-style error rather than an index failure.
    if (uids.length < 2) {
      throw Exceptions.illegalArgument(
          "Version input must have at least major and minor version information.");
    }

    writer.setValue(
        VersionCodec.encode(uids[MAJOR_INDEX].getValue(), uids[MINOR_INDEX].getValue(),
            extraVersionParts(uids)));
  }

  @Override
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    return VersionCodec.decode(reader.getValue());
  }

  // Collects the version parts that follow major and minor.
  private static long[] extraVersionParts(ApCmdU8... uids) {
    // @formatter:off
    int start = EXTRA_START_INDEX;
    // For an array of length 4 this makes a two-slot array holding elements 2 and 3; for length 2
    // it is empty.
    long[] extra = new long[uids.length - start];
    for (int index = EXTRA_START_INDEX; index < uids.length; index++) {
      extra[index - start] = uids[index].getValue();
    }
    // @formatter:on
    return extra;
  }

}
