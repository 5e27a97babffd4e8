/*
 * Immutable pair of an offline-detection on/off command and its timeout command, turned into value
 * pairs for sending. getValuePairs copies the feature's pairs and appends the timeout's pairs only
 * when the timeout value is known. isTimeoutEnabled follows the feature flag, not the timeout.
 * DISABLED combines the disabled feature with the default timeout, and equality and hashing
 * compare the two fields by reflection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class OfflineDetectionFeatureConfig implements ValuePairProvider {

   private static final long serialVersionUID = -3842914190440455818L;

   /*
    * Note: It is intended to be immutable, so don't add mutability.
    */
   private final ApCmdOfflineDetection apCmdOfflineDetection;
   private final ApCmdOfflineDetectionTimeout apCmdOfflineDetectionTimeout;

   public OfflineDetectionFeatureConfig(ApCmdOfflineDetection apCmdOfflineDetection, ApCmdOfflineDetectionTimeout apCmdOfflineDetectionTimeout) {
      this.apCmdOfflineDetection = apCmdOfflineDetection;
      this.apCmdOfflineDetectionTimeout = apCmdOfflineDetectionTimeout;
   }
   
   public static OfflineDetectionFeatureConfig createDisabled() {
      return new OfflineDetectionFeatureConfig(ApCmdOfflineDetection.DISABLED, ApCmdOfflineDetectionTimeout.DEFAULT);
   }
   
   /**
    * An ordinary static value set during class initialisation, so every caller gets the same
    * instance.
    */
   public static final OfflineDetectionFeatureConfig DISABLED = createDisabled();

   public ApCmdOfflineDetection getFeature() {
      return apCmdOfflineDetection;
   }

   public ApCmdOfflineDetectionTimeout getTimeout() {
      return apCmdOfflineDetectionTimeout;
   }

   @Override
   public List<ValuePair> getValuePairs() {
      // A new list is built so that appending the timeout pairs never alters the list the feature
      // returned.
      List<ValuePair> messages = new ArrayList<ValuePair>(apCmdOfflineDetection.getValuePairs());
      // the timeout messages are only sent when a timeout value is set
      if ( !apCmdOfflineDetectionTimeout.getTimeout().isUnknown()  ) {
         messages.addAll(apCmdOfflineDetectionTimeout.getValuePairs());
      }
      return messages;
   }

   /**
    * Example: an ENABLED feature with an unknown timeout returns true here, yet getValuePairs
    * leaves out the timeout pairs, because the two checks look at different fields.
    */
   public boolean isTimeoutEnabled() {
      return apCmdOfflineDetection.isEnabled();
   }

   @Override
   public boolean isUnknown() {
      // This config is never reported as unknown.
      return false;
   }

   @Override
   public boolean equals(Object o) {
      // reflectionEquals skips static and transient fields, so serialVersionUID is ignored. Two
      // configs are equal when both command fields are equal.
      return EqualsBuilder.reflectionEquals(this, o);
   }

   @Override
   public int hashCode() {
      return HashCodeBuilder.reflectionHashCode(this);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("OfflineDetectionFeatureConfigurationModel{");
      sb.append("apCmdOfflineDetection=");
      sb.append(apCmdOfflineDetection);
      sb.append(", apCmdOfflineDetectionTimeout=");
      sb.append(apCmdOfflineDetectionTimeout);
      sb.append('}');
      return sb.toString();
   }

}
