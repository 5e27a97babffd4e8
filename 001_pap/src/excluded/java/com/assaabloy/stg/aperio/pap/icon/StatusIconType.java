package com.assaabloy.stg.aperio.pap.icon;

/**
 * Maps each status to its colour scheme; UNDEFINED uses the scheme with an empty path.
 */
public enum StatusIconType {
    UNDEFINED(Icons.EMPTY_STATUS_ICON),
    GREEN(Icons.GREEN_STATUS_ICON),
    STATUS_OK(Icons.OK_STATUS_ICON),
    BLUE(Icons.BLUE_STATUS_ICON),
    YELLOW(Icons.YELLOW_STATUS_ICON),
    YELLOW_CIRCLE(Icons.YELLOW_CIRCLE_STATUS_ICON),
    GRAY(Icons.GREY_STATUS_ICON),
    RED(Icons.RED_STATUS_ICON);

    private final ColorScheme icon;

    StatusIconType(ColorScheme icon) {
        this.icon = icon;
    }

    public ColorScheme getIcon() {
        return icon;
    }
}
