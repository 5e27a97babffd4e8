package com.assaabloy.stg.aperio.pap.gui.view.installation.feature;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.PcbIdentity;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Content of an application feature data file: its version, description and application
 * features.
 */
@XStreamAlias("applicationFeatureData")
public class ApplicationFeatureData implements Serializable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("version")
    private final float version;

    /**
     * Each feature is written as its own applicationFeature element, with no wrapping list.
     */
    @XStreamImplicit(itemFieldName = "applicationFeature")
    private final List<ApplicationFeature> features;

    @XStreamAlias("description")
    private String description;

    public ApplicationFeatureData(float version, List<ApplicationFeature> features) {
        this.version = version;
        // Copied so later changes to the caller's list are not seen here, and so add and remove
        // work even when the given list is unmodifiable.
        this.features = new ArrayList<>(features);
    }

    public float getVersion() {
        return version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The description of the file, or an empty text when it has none.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public List<ApplicationFeature> getFeatures() {
        return Collections.unmodifiableList(features);
    }

    /**
     * The features of every application feature whose products name the hardware type (by its
     * constant name, the stable identifier of the type).
     */
    public List<AppFeature> featuresFor(PcbIdentity hardwareType) {
        // A product must equal hardwareType.name() exactly. A matching entry without appFeature
        // adds null to the list.
        return features.stream()
                .filter(feature -> feature.getProducts().contains(hardwareType.name()))
                .map(ApplicationFeature::getAppFeature)
                .collect(Collectors.toList());
    }

    public boolean supports(PcbIdentity hardwareType) {
        // True when any entry lists the type, even one whose appFeature is null.
        return !featuresFor(hardwareType).isEmpty();
    }

    public boolean containsFeature(ApplicationFeature feature) {
        // Matches by feature name only, as ApplicationFeature.equals does.
        return features.contains(feature);
    }

    public void removeFeature(ApplicationFeature feature) {
        // Removes only the first entry with that feature name.
        features.remove(feature);
    }

    public void addFeature(ApplicationFeature feature) {
        // No check against names already present; a duplicate name is added as a second entry.
        features.add(feature);
    }
}
