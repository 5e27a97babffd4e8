package com.assaabloy.stg.aperio.pap.util.image;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Constants for images to use in GUI applications.
 */
public final class Images {

    private static final String IMAGE_ROOT_PATH = "/com/assaabloy/stg/aperio/pap/img/";

    /**
     * Must stay declared before every field that uses getIcon, since getIcon returns this field as
     * its fallback.
     */
    static final ImageIcon ICON_UNKNOWN = getIcon("");

    public static final Icon WARNING_ICON                   = getIcon("exclamation.png");
    public static final Icon SORTING_ARROW_UP_ICON          = getIcon("arrow_up.png");
    public static final Icon SORTING_ARROW_DOWN_ICON        = getIcon("arrow_down.png");

    public static final Icon APERIO_ICON                    = getProductIcon("banner_icon.png");
    public static final Icon APERIO_LOGO_LARGE              = getProductIcon("iconLargeWhite.png");

    public static final Icon UHF_GOOD                       = getIcon("signalStrength_3.png");
    public static final Icon UHF_OK                         = getIcon("signalStrength_2.png");
    public static final Icon UHF_BAD                        = getIcon("signalStrength_1.png");
    /**
     * The same instance as ICON_UNKNOWN, not a copy.
     */
    public static final Icon UHF_UNKNOWN                    = ICON_UNKNOWN;

    public static final Icon USB_CONNECTED                  = getIcon("USB-CONNECTED.png");
    public static final Icon USB_DISCONNECTED               = getIcon("USB-DISCONNECTED.png");

    public static final Icon FW_UPGRADE_NOT_STARTED         = getIcon("Grey Ball.png");
    public static final Icon FW_UPGRADE_DOWNLOADING         = getIcon("download.png");
    public static final Icon FW_UPGRADE_COMPLETED           = getIcon("Green Ball.png");
    public static final Icon FW_UPGRADE_NEXT                = getIcon("arrow_next.png");
    public static final Icon FW_UPGRADE_ERROR               = getIcon("Red Ball.png");

    public static final Icon TOOLBAR_SCAN                   = getIcon("scan.png");
    public static final Icon TOOLBAR_QUICK_SCAN             = getIcon("quickScan.png");
    public static final Icon TOOLBAR_REFRESH                = getIcon("refresh.png");
    public static final Icon TOOLBAR_CONNECT                = getIcon("connectToOfflineLock.png");
    public static final Icon TOOLBAR_DISCONNECT             = getIcon("disconnectFromOfflineLock.png");
    public static final Icon TOOLBAR_DETECT                 = getIcon("usbConnector.png");

    public static final Icon SECURITY_MODE_MANUFACTURE      = getIcon("unsecure.gif");
    public static final Icon SECURITY_MODE_CUSTOMER         = getIcon("secure.gif");

    private static final MultiSizeImage.Sizes
                                            STATUS_ICON_SIZES   = new MultiSizeImage.Sizes(16, 24, 48);
    /**
     * An empty base name resolves to files such as "16.png" directly in the image root.
     */
    public static final MultiSizeImage STATUS_UNDEFINED     = new MultiSizeImage("",                                STATUS_ICON_SIZES);
    public static final MultiSizeImage STATUS_GREEN         = new MultiSizeImage("statusicon/green",                STATUS_ICON_SIZES);
    public static final MultiSizeImage STATUS_OK            = new MultiSizeImage("statusicon/status_ok",            STATUS_ICON_SIZES);
    public static final MultiSizeImage STATUS_BLUE          = new MultiSizeImage("statusicon/blue",                 STATUS_ICON_SIZES);
    public static final MultiSizeImage STATUS_YELLOW        = new MultiSizeImage("statusicon/yellow",               STATUS_ICON_SIZES);
    public static final MultiSizeImage STATUS_YELLOW_CIRCLE = new MultiSizeImage("statusicon/yellow_circle",        STATUS_ICON_SIZES);
    public static final MultiSizeImage STATUS_GRAY          = new MultiSizeImage("statusicon/grey",                 STATUS_ICON_SIZES);
    public static final MultiSizeImage STATUS_RED           = new MultiSizeImage("statusicon/red",                  STATUS_ICON_SIZES);

    private static final int[] MAIN_ICON_SIZES = {16, 32, 48};

    public static List<Image> getMainImages() {
        // The list is wrapped as unmodifiable, so callers cannot alter it. Its order is 16, 32,
        // then 48.
        return Collections.unmodifiableList(getMultiScaleProductIconImages("icon", MAIN_ICON_SIZES));
    }

    private static final MultiSizeImage.Sizes HELP_ICON_SIZES = new MultiSizeImage.Sizes(16, 24, 48);
    public static final MultiSizeImage HELP_ICON = new MultiSizeImage("help", HELP_ICON_SIZES);

    //Easter egg
    public static final Image EASTER_EGG_NAMES              = getIcon("name.png").getImage();

    // Empty private constructor to avoid the creation of this class
    private Images() {
    }

    /**
     * Get a list of multiple sized versions of the image.
     *
     * @param imageFileName The base image name; each size and ".png" are appended to it.
     * @param sizes sizes
     * @return the list of multi-scale product icon images
     */
    private static List<Image> getMultiScaleProductIconImages(String imageFileName, int... sizes) {
        List<Image> icons = new ArrayList<>();
        for (int icon_size : sizes) {
            // For example, "icon" with size 32 loads "icon32.png" via the product lookup.
            icons.add(getProductIcon(imageFileName + icon_size + ".png").getImage());
        }

        return icons;
    }

    /**
     * Gets the image icon from a file.
     *
     * @param imageFileName
     *            The filename with extension of the image inside the /img/ folder.
     * @return ImageIcon that url points to, or icon with no image stored if nothing is found.
     */
    static ImageIcon getIcon(String imageFileName) {
        // The path is absolute on the classpath, so it does not depend on this class's package.
        URL url = Images.class.getResource(IMAGE_ROOT_PATH + imageFileName);
        if (url == null) {
            // Missing images do not throw; the shared fallback instance is returned instead.
            return ICON_UNKNOWN;
        }
        return new ImageIcon(url);
    }

    /**
     * Gets the image icon from a file.
     *
     * @param imageFileName
     *            The filename with extension of the image inside the /img/products/ folder structure.
     * @return ImageIcon that url points to, or icon with no image stored if nothing is found.
     */
    private static ImageIcon getProductIcon(String imageFileName) {
        // The product folder name comes from the translated "imagePath" key, so it can differ per
        // resource bundle.
        ImageIcon icon = getIcon("products/" + ResourceBundlePAP.TRANSLATOR.translate("imagePath") + "/" + imageFileName);
        // ImageIcon does not override equals, so this is an identity check. It works only because
        // getIcon returns the shared ICON_UNKNOWN instance on a miss.
        if (icon.equals(ICON_UNKNOWN)) {
            // Falls back to the default product folder. If that also misses, the result is
            // ICON_UNKNOWN.
            icon = getIcon("products/default/" + imageFileName);
        }
        return icon;
    }
}
