package com.assaabloy.stg.aperio.pap.webserver;

import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;

public final class StorageUtils {

  private StorageUtils() {
  }

  /**
   * Turns the checked storage failure into an unchecked GenericException that carries the caller's
   * message.
   */
  public static String serialize(Object object, String errorMessage) {
    try {
      return XStreamSerializer.INSTANCE.toXml(object);
    } catch (StorageException e) {
      throw new GenericException(errorMessage, e);
    }
  }

  public static <T> T deserialize(String data, Class<T> type) {
    try {
      return XStreamSerializer.INSTANCE.fromXml(data, type);
    } catch (StorageException e) {
      // The message names the target type, for example "Failed to construct Foo data object".
      throw new GenericException("Failed to construct " + type.getSimpleName() + " data object", e);
    }
  }
}
