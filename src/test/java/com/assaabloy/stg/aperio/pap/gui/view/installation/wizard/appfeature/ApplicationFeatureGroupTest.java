/*
 * Checks how application feature data picks the features listed for a PCB identity, and how a
 * feature group merges its chosen features into the features a lock already has enabled. The data
 * is built in code, where feature() ties one product name to one feature. The merge is traced on a
 * known bit pattern, and a group with nothing read from the lock is shown to give no merged
 * result.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.PcbIdentity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ApplicationFeatureGroupTest {

    @Test
    void theFeaturesOfTheLockTypeAreMergedIntoTheLocksEnabledFeatures() {
        // Mask 0x01 with value 0x01 turns the escape and return bit on.
        AppFeature escapeReturnOn = new AppFeature("ESCAPE_RETURN", 0x01, 0x01);
        // Mask 0x04 with value 0x00 turns the privacy mode bit off.
        AppFeature privacyModeOff = new AppFeature("PRIVACY_MODE", 0x04, 0x00);
        ApplicationFeatureData data = new ApplicationFeatureData(1.0f, Arrays.asList(
                feature(PcbIdentity.MAIN_PCB_E100_V3_MC, escapeReturnOn),
                feature(PcbIdentity.MAIN_PCB_E100_V3_MC, privacyModeOff),
                feature(PcbIdentity.MAIN_PCB_L100_V3_MC, new AppFeature("HARD_POWER", 0x20, 0x20))));

        // Features come back in list order and only for the product asked for; the L100 feature is
        // left out.
        assertEquals(Arrays.asList(escapeReturnOn, privacyModeOff), data.featuresFor(PcbIdentity.MAIN_PCB_E100_V3_MC));
        // No feature names UNDEFINED, so it is not supported.
        assertFalse(data.supports(PcbIdentity.UNDEFINED));

        // The lock has filter sensor events and privacy mode on: privacy mode goes off, escape and
        // return comes on, filter sensor events is kept.
        ApplicationFeatureGroup group = new ApplicationFeatureGroup(Arrays.asList(
                new WizardFeatureItem(escapeReturnOn, "application-features.escape-return"),
                new WizardFeatureItem(privacyModeOff, "application-features.privacy-mode")),
                Optional.of(new ApCmdEnabledApplicationFeatures(0x06)), PcbIdentity.MAIN_PCB_E100_V3_MC);

        // Worked through: 0x06 with escape and return set becomes 0x07; clearing privacy mode's
        // 0x04 leaves 0x03, which is filter sensor events (0x02) plus escape and return (0x01).
        ApCmdEnabledApplicationFeatures merged = group.getMergedFeatures().get();
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(merged.isEscapeAndReturnFeatureEnabled(),
                merged.isFilterSensorEventsFeatureEnabled(), merged.isPrivacyModeFeatureEnabled()));
        // With no features read from the lock and none chosen, there is no merged result.
        assertFalse(new ApplicationFeatureGroup(Collections.emptyList(), Optional.empty(), PcbIdentity.UNDEFINED)
                .getMergedFeatures().isPresent());
    }

    /**
     * Uses the identity's enum name as the product, the name that featuresFor and supports match
     * against.
     */
    private static ApplicationFeature feature(PcbIdentity product, AppFeature appFeature) {
        ApplicationFeature feature = new ApplicationFeature();
        feature.addProduct(product.name());
        feature.setAppFeature(appFeature);
        return feature;
    }
}
