/*
 * Sorts FirmwareImageInfo objects by their product type, in the order FirmwareTypeComparator
 * gives.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfo;

import java.io.Serializable;
import java.util.Comparator;

/*
 * Orders firmware image infos by their product type, using FirmwareTypeComparator.
 */
public class FirmwareImageComparator implements Serializable,Comparator {

    private static final long serialVersionUID = 2925929647314745270L;

    public int compareImages(FirmwareImageInfo view1, FirmwareImageInfo view2) {
        // A new type comparator is made on each call; it holds no state beyond its
        // serialVersionUID.
        return new FirmwareTypeComparator().compareTypes(view1.getProductType(), view2.getProductType());
    }

    @Override
    public int compare(Object view1, Object view2) {
        // Raw Comparator: any argument that is not a FirmwareImageInfo throws ClassCastException.
        return compareImages((FirmwareImageInfo) view1, (FirmwareImageInfo) view2);
    }
}
