/*
 * Orders firmware image infos by their MCU identifier, using McuTypeComparator's fixed type order.
 * It works through a typed method and through a raw Comparator that casts both arguments to
 * FwImageInfo.
 */
package com.assaabloy.stg.aperio.pap.domain.upgrade.afw;

import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageInfo;

import java.io.Serializable;
import java.util.Comparator;

public class FirmwareImageComparator implements Serializable, Comparator
{
    private static final long serialVersionUID = 2925929647314745270L;

    public int compareImages(FwImageInfo x, FwImageInfo y) {
        return new McuTypeComparator().compareTypes(x.getMcuIdentifier(), y.getMcuIdentifier());
    }

    @Override
    public int compare(Object o1, Object o2) {
        final FwImageInfo image1 = (FwImageInfo) o1;
        final FwImageInfo image2 = (FwImageInfo) o2;
        return compareImages(image1, image2);
    }
}
