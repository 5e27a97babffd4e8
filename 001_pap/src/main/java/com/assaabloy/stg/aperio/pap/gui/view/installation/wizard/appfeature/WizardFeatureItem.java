/*
 * Pairs an AppFeature entry with a message key. The entry's mask gives the feature bits
 * (getEnabledBits) and its value gives getDisabledBits. The wizard sets the value to the mask when
 * a feature is on and to 0 when it is off, and the group treats a value equal to the mask as
 * enabled. The key is also used with the .enabled and .disabled suffixes for summary text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeaturesBitMask;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class WizardFeatureItem {

    private final AppFeature feature;
    private final String key;

    private static final String ENABLED_SUFFIX = ".enabled";
    private static final String DISABLED_SUFFIX = ".disabled";

    public WizardFeatureItem(AppFeature feature, String key) {
        this.feature = feature;
        this.key = key;
    }

    public ApCmdEnabledApplicationFeaturesBitMask getFeature() {
        // Parsed again on every call. Only the first constant from the mask is returned, and an
        // empty parse throws NoSuchElementException.
        return ApCmdEnabledApplicationFeaturesBitMask.parseBits(new ApCmdU32(feature.getMask())).iterator().next();
    }

    public String getKey() {
        return key;
    }

    public String getEnabledKey() {
        return key + ENABLED_SUFFIX;
    }

    public String getDisabledKey(){
        return key + DISABLED_SUFFIX;
    }

    public String getCode() {
        return feature.getName();
    }

    public int getEnabledBits() {
        return feature.getMask();
    }

    public int getDisabledBits() {
        // Returns the entry's value, not a separate mask. In wizard-built items it equals
        // getEnabledBits when the feature is on and is 0 when it is off.
        return feature.getValue();
    }

    @Override
    public String toString() {
        // Translated display text of the base key, without any suffix.
        return ResourceBundlePAP.TRANSLATOR.translate(key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WizardFeatureItem that = (WizardFeatureItem) o;
        // Compares the whole AppFeature, so the same feature with a different value counts as a
        // different item.
        return new EqualsBuilder()
                .append(feature, that.feature)
                .append(key, that.key)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(feature)
                .append(key)
                .toHashCode();
    }

    public AppFeature getAppFeature() {
        return feature;
    }
}
