/*
 * Loads a properties resource once at construction and serves required values from it. A missing
 * resource makes Validate throw IllegalArgumentException out of the constructor. A read failure is
 * only logged, leaving the table empty so every later getProperty call fails its non-null check.
 */
package com.assaabloy.stg.aperio.pap.common;

import org.apache.commons.lang.Validate;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.tinylog.Logger;

public class ResourceProperties {

  private final Properties properties = new Properties();

  public ResourceProperties(String propertiesResourcePath) {
    try (InputStream in = IoUtils.resourceStream(propertiesResourcePath)) {
      Validate.notNull(in, TextUtils.quote((Object) propertiesResourcePath) + " invalid resource path.");
      properties.load(in);

    } catch (IOException e) {
      Logger.error(e, "Failed to load the resource " + TextUtils.quote((Object) propertiesResourcePath) + ".");
    }
  }

  public String getProperty(String key) {
    String property = properties.getProperty(key);
    Validate.notNull(property, TextUtils.quote((Object) key) + " invalid property key.");

    return property;
  }
}
