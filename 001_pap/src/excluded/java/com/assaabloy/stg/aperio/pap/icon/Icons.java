/*
 * Loads the application's Swing icons and images from classpath resources under one image folder
 * into static constants at class initialisation. A missing resource never throws; loadIcon
 * substitutes the shared blank icon instead. Product-specific images are looked up first in a
 * folder named by the translated imagePath entry, then in a default product folder. Status and
 * help icons are ColorScheme values built from a base name and a set of three sizes. Static fields
 * initialise top to bottom, so a field that loadIcon or a scheme reads must be declared before the
 * fields that use it.
 */
package com.assaabloy.stg.aperio.pap.icon;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class Icons {
    private static final String IMAGE_PATH = "/com/assaabloy/stg/aperio/pap/img/";

    /**
     * Must remain the first icon field: loadIcon returns this field for a missing file, so any
     * icon initialised above it would fall back to null.
     */
    public static final ImageIcon BLANK_ICON = loadIcon("");
    public static final Icon WARNING_ICON = loadIcon("exclamation.png");

    public static final Icon ARROW_UP_ICON = loadIcon("arrow_up.png");
    public static final Icon ARROW_DOWN_ICON = loadIcon("arrow_down.png");

    /**
     * Product icons depend on ResourceBundlePAP being ready at class initialisation.
     */
    public static final Icon BANNER_ICON = loadProductIcon("banner_icon.png");
    /**
     * Goes through loadProductIcon, so the ResourceBundlePAP translation lookup runs while this
     * class is initialised.
     */
    public static final Icon LARGE_WHITE_ICON = loadProductIcon("iconLargeWhite.png");
    public static final Icon SIGNAL_STRENGTH_3_ICON = loadIcon("signalStrength_3.png");
    public static final Icon SIGNAL_STRENGTH_2_ICON = loadIcon("signalStrength_2.png");
    public static final Icon SIGNAL_STRENGTH_1_ICON = loadIcon("signalStrength_1.png");
    /**
     * Same instance as BLANK_ICON, so an identity check against either one matches.
     */
    public static final Icon FALLBACK_ICON = BLANK_ICON;
    public static final Icon USB_CONNECTED_ICON = loadIcon("USB-CONNECTED.png");
    public static final Icon USB_DISCONNECTED_ICON = loadIcon("USB-DISCONNECTED.png");

    public static final Icon GREY_BALL_ICON = loadIcon("Grey Ball.png");

    public static final Icon DOWNLOAD_ICON = loadIcon("download.png");

    public static final Icon GREEN_BALL_ICON = loadIcon("Green Ball.png");

    public static final Icon ARROW_NEXT_ICON = loadIcon("arrow_next.png");

    public static final Icon RED_BALL_ICON = loadIcon("Red Ball.png");

    public static final Icon SCAN_ICON = loadIcon("scan.png");

    public static final Icon QUICK_SCAN_ICON = loadIcon("quickScan.png");

    public static final Icon REFRESH_ICON = loadIcon("refresh.png");

    public static final Icon CONNECT_OFFLINE_LOCK_ICON = loadIcon("connectToOfflineLock.png");

    public static final Icon DISCONNECT_OFFLINE_LOCK_ICON = loadIcon("disconnectFromOfflineLock.png");

    public static final Icon USB_CONNECTOR_ICON = loadIcon("usbConnector.png");

    public static final Icon UNSECURE_ICON = loadIcon("unsecure.gif");

    public static final Icon SECURE_ICON = loadIcon("secure.gif");

    public static final Icon FILE_COPY_ICON = loadIcon("file-copy-line-16.png");

    /**
     * Sizes shared by every status scheme below.
     */
    private static final ColorScheme.Sizes DEFAULT_SIZES = new ColorScheme.Sizes(16, 24, 48);

    public static final ColorScheme EMPTY_STATUS_ICON = new ColorScheme("", DEFAULT_SIZES);

    public static final ColorScheme GREEN_STATUS_ICON = new ColorScheme("statusicon/green", DEFAULT_SIZES);

    public static final ColorScheme OK_STATUS_ICON = new ColorScheme("statusicon/status_ok", DEFAULT_SIZES);

    public static final ColorScheme BLUE_STATUS_ICON = new ColorScheme("statusicon/blue", DEFAULT_SIZES);

    public static final ColorScheme YELLOW_STATUS_ICON = new ColorScheme("statusicon/yellow", DEFAULT_SIZES);

    public static final ColorScheme YELLOW_CIRCLE_STATUS_ICON =
            new ColorScheme("statusicon/yellow_circle", DEFAULT_SIZES);

    public static final ColorScheme GREY_STATUS_ICON = new ColorScheme("statusicon/grey", DEFAULT_SIZES);

    public static final ColorScheme RED_STATUS_ICON = new ColorScheme("statusicon/red", DEFAULT_SIZES);

    /**
     * Application icon sizes, distinct from the scheme sizes; getAppImages turns them into
     * icon16.png, icon32.png and icon48.png.
     */
    private static final int[] ICON_SIZES = { 16, 32, 48 };

    private static final ColorScheme.Sizes HELP_SIZES = new ColorScheme.Sizes(16, 24, 48);
    public static final ColorScheme HELP_ICON = new ColorScheme("help", HELP_SIZES);
    /**
     * If name.png is missing, this is the blank icon's image.
     */
    public static final Image NAME_IMAGE = loadIcon("name.png").getImage();

    private Icons() {
    }

    /**
     * Reloads the images from resources on every call and wraps the new list read-only.
     */
    public static List<Image> getAppImages() {
        return Collections.unmodifiableList(loadImages("icon", ICON_SIZES));
    }

    private static List<Image> loadImages(String prefix, int... sizes) {
        List<Image> list = new ArrayList<>(sizes.length);
        for (int size : sizes) {
            list.add(loadProductIcon(prefix + size + ".png").getImage());
        }
        return list;
    }

    /**
     * Returns the single BLANK_ICON instance for any missing resource, so callers can detect a
     * miss by comparing against it; a found resource yields a new ImageIcon on each call.
     */
    static ImageIcon loadIcon(String fileName) {
        URL resource = Icons.class.getResource(IMAGE_PATH + fileName);
        if (resource == null) {
            return BLANK_ICON;
        }
        return new ImageIcon(resource);
    }

    private static ImageIcon loadProductIcon(String fileName) {
        // For example, banner_icon.png is tried as products/<translated
        // imagePath>/banner_icon.png, then as products/default/banner_icon.png; if both are
        // missing, the blank icon is returned.
        ImageIcon icon = loadIcon("products/" + ResourceBundlePAP.TRANSLATOR.translate("imagePath") + "/" + fileName);
        // ImageIcon does not override equals, so this is an identity test against the shared blank
        // instance.
        if (icon.equals(BLANK_ICON)) {
            icon = loadIcon("products/default/" + fileName);
        }
        return icon;
    }
}
