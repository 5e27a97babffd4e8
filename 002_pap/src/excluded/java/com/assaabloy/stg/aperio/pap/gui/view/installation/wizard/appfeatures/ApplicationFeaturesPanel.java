package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeatures;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApplicationFeatureFlag;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel with checkboxes for each Application Feature enum instance.
 *
 */
public class ApplicationFeaturesPanel extends JPanel {

    private final List<FeatureCheckBox> featureBoxes;

    /**
     * Constructor that takes an array of {@link ApplicationFeatureFlag} instances as
     * each enum instance will get its own checkbox.
     *
     * @param appFeatures array of enum instances for application features enum
     *                    class {@link ApplicationFeatureFlag}
     */
    public ApplicationFeaturesPanel(ApplicationFeatureFlag[] appFeatures) {
        // Checkboxes follow the array order, one per line; an empty array gives a panel holding
        // only the margin.
        PanelBuilder builder = new PanelBuilder(this);
        featureBoxes = new ArrayList<>(appFeatures.length);
        builder.addMargin();
        for (ApplicationFeatureFlag enumAppFeature: appFeatures) {
            FeatureCheckBox checkBox = new FeatureCheckBox(enumAppFeature);
            featureBoxes.add(checkBox);
            builder.addField(checkBox).growx();
            builder.newLine();
        }
        builder.finish();
    }

    /**
     * Listeners added here reach only the checkboxes that already exist, which are all created in
     * the constructor.
     */
    public void addActionListener(ActionListener listener) {
        for (FeatureCheckBox checkBox: featureBoxes) {
            checkBox.addActionListener(listener);
        }
    }

    /**
     * Set checkbox selection by supplied bit mask.
     *
     * @param enableFeaturesValue the current enabled application features defined as
     *                            bit mask
     */
    public void setFeatureValue(ApCmdBaseValue enableFeaturesValue) {
        long enabledAppFeaturesMask = enableFeaturesValue.getValue();
        for (FeatureCheckBox checkBox: featureBoxes) {
            long featureBit = checkBox.featureEnum.getBitValue().getValue();
            // A checkbox is ticked only when every bit of its feature is set in the mask; with
            // mask 0b0101, a feature of 0b0100 is ticked and one of 0b0110 is not.
            checkBox.setSelected((featureBit & enabledAppFeaturesMask) == featureBit);
        }
    }

    /**
     * Returns the current selection of Application Features as a bit mask
     * represented by {@link ApCmdU8}.
     *
     * @return the selected features wrapped in {@link ApCmdU8}
     */
    public ApCmdU8 toU8() {
        // The mask is built as a long, so bits above those the narrower type holds must not be
        // set.
        return new ApCmdU8(selectedFeatureMask());
    }

    /**
     * Returns the current selection of Application Features as a bit mask
     * represented by {@link ApCmdU32}.
     *
     * @return the selected features wrapped in {@link ApCmdU32}
     */
    public ApCmdU32 toU32() {
        return new ApCmdU32(selectedFeatureMask());
    }

    /**
     * ORs together the bits of ticked features, for example 0b0001 and 0b0100 give 0b0101; with
     * nothing ticked the result is 0.
     */
    private long selectedFeatureMask() {
        long featureMask = 0L;
        for (FeatureCheckBox checkBox: featureBoxes) {
            if (checkBox.isSelected()) {
                featureMask |= checkBox.featureEnum.getBitValue().getValue();
            }
        }
        return featureMask;
    }

    public static final class FeatureCheckBox extends JCheckBox {

        private final ApplicationFeatureFlag featureEnum;

        public FeatureCheckBox(ApplicationFeatureFlag featureEnum) {
            super(ResourceBundlePAP.TRANSLATOR.translate(featureEnum.getMessageKey()));
            this.featureEnum = featureEnum;
            // The name is derived from the enum constant so each checkbox can be found by name.
            setName(featureEnum + "EnumCheckBox");
        }
    }
}
