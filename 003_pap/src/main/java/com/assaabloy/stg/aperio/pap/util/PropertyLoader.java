/*
 * Loads a properties resource from the classpath once, in the constructor, and serves values by
 * key afterwards.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertyLoader {

  private static final Log LOGGER = LogFactory.getLog(PropertyLoader.class);

  private final Properties properties = new Properties();

  public PropertyLoader(String resourcePath) {
    // A missing resource makes Validate.notNull throw IllegalArgumentException, but an IOException
    // while reading is only logged, which leaves the properties empty or partly loaded.
    try (InputStream inputStream = PropertyLoader.class.getResourceAsStream(resourcePath)){
      Validate.notNull(inputStream, GlobalFunctions.addQuotationMarks(resourcePath) + " is _not_ a valid resource path.");
      properties.load(inputStream);
    } catch (IOException e) {
      LOGGER.error("Failed to load the resource " + GlobalFunctions.addQuotationMarks(resourcePath) + ".", e);
    }
  }

  public String loadProperty(String key) {
    String value = properties.getProperty(key);
    // An absent key throws IllegalArgumentException rather than returning null.
    Validate.notNull(value, GlobalFunctions.addQuotationMarks(key) + " is _not_ a valid property key.");
    return value;
  }

}
