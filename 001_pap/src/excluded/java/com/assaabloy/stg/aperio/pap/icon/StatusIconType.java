/*
 * Enumerates status levels, each bound to one fixed ColorScheme constant from Images, which
 * getIcon returns; UNDEFINED maps to the empty scheme.
 */
package com.assaabloy.stg.aperio.pap.icon;


import com.assaabloy.stg.aperio.pap.util.image.Images;
public enum StatusIconType {
    UNDEFINED(Images.EMPTY_STATUS_ICON),
    GREEN(Images.GREEN_STATUS_ICON),
    STATUS_OK(Images.OK_STATUS_ICON),
    BLUE(Images.BLUE_STATUS_ICON),
    YELLOW(Images.YELLOW_STATUS_ICON),
    YELLOW_CIRCLE(Images.YELLOW_CIRCLE_STATUS_ICON),
    GRAY(Images.GREY_STATUS_ICON),
    RED(Images.RED_STATUS_ICON);

    private final ColorScheme icon;

    StatusIconType(ColorScheme icon) {
        this.icon = icon;
    }

    public ColorScheme getIcon() {
        return icon;
    }
}
