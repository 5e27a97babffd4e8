/*
 * Swing panel showing one translated checkbox per application feature, in the order given, and
 * converting between checkbox states and a feature bit mask. setValue ticks the boxes from a mask,
 * and getValue and getU8Value OR the ticked features' bits back into a number of the matching
 * width type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeaturesBitMask;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ApplicationFeaturesComponent extends JPanel {

    /**
     * Filled once in the constructor; listeners and value reads only ever see these boxes.
     */
    private final List<FeatureCheckBox> checkBoxes;

    public ApplicationFeaturesComponent(ApCmdEnabledApplicationFeaturesBitMask[] features) {
        final PanelBuilder panel = new PanelBuilder(this);

        checkBoxes = new ArrayList<>(features.length);

        panel.addMargin();
        Arrays.stream(features).forEach(feature -> {
            final FeatureCheckBox c = new FeatureCheckBox(feature);
            checkBoxes.add(c);
            panel.addField(c).growx();
            panel.newLine();
        });

        panel.finish();
    }

    public void addChangeListener(ActionListener listener) {
        // Every box gets the same listener. Swing fires action events on user toggles, not on the
        // setSelected calls made in setValue.
        checkBoxes.forEach(checkBox -> checkBox.addActionListener(listener));
    }

    public void setValue(ApCmdUBaseValue value) {
        long enabled = value.toLong();
        for (FeatureCheckBox checkBox : checkBoxes) {
            long featureBit = checkBox.feature.getUBaseValue().toLong();
            // A box is ticked only when all of its feature bits are set in the value. For example,
            // with value 0x5, a feature of 0x4 is ticked and a feature of 0x2 is not.
            checkBox.setSelected((enabled & featureBit) == featureBit);
        }
    }

    public ApCmdU8 getU8Value() {
        return new ApCmdU8(computeSelectedBits());
    }

    public ApCmdU32 getValue() {
        return new ApCmdU32(computeSelectedBits());
    }

    private long computeSelectedBits() {
        long enabled = 0;

        for (FeatureCheckBox checkBox : checkBoxes) {
            if (checkBox.isSelected()) {
                long bits = checkBox.feature.getUBaseValue().toLong();
                // Uses OR, so bits shared by two ticked features are not counted twice; for
                // example, ticked features 0x1 and 0x4 give 0x5.
                enabled |= bits;
            }
        }

        return enabled;
    }

    public static final class FeatureCheckBox extends JCheckBox {

        private final ApCmdEnabledApplicationFeaturesBitMask feature;

        public FeatureCheckBox(final ApCmdEnabledApplicationFeaturesBitMask feature) {
            super(ResourceBundlePAP.TRANSLATOR.translate(feature.getMessageKey()));
            this.feature = feature;
            // The component name is built from the feature's toString plus a fixed suffix.
            setName(feature + "EnumCheckBox");
        }
    }
}
