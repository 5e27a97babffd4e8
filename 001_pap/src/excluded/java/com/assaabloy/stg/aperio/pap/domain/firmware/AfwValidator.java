/*
 * Validates a parsed AFW firmware document and can rewrite it in place. Unsupported format
 * versions are rejected at once. Known versions 1.2 or later are checked against each AfwPath
 * selection for presence and schema validity. If that check fails, each image is normalized: the
 * image-level totalBlockDataLength is dropped, a missing totalLength is filled in from the blocks,
 * and the image is rebuilt in schema order. The check then runs again. Only a second failure
 * throws IncompatibleAfwException, whose message lists any required image or block elements that
 * are absent.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleAfwException;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareVersion;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

import noNamespace.AperioFirmwareDocument.AperioFirmware;
import noNamespace.BlockDocument.Block;
import noNamespace.ImageDocument.Image;
import noNamespace.LoadRulesDocument.LoadRules;

import org.apache.xmlbeans.SchemaLocalElement;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.tinylog.Logger;

final class AfwValidator {

    private static final String NOT_VALID_AFW_MESSAGE = "Not a valid afw file";
    private static final String EMPTY_MESSAGE = "";

    private AfwValidator() {
    }

    /**
     * The firmware must be non-null. Note that a failed first check leaves the document's images
     * modified even when validation then passes.
     */
    static void validate(AperioFirmware firmware) {
        if (!isSupportedVersion(firmware)) {
            throw new IncompatibleAfwException(NOT_VALID_AFW_MESSAGE, EMPTY_MESSAGE);
        }

        FirmwareVersion version = FirmwareVersion.parse(firmware.getVersion());
        // Only known versions from 1.2 onwards are checked against the schema
        if (!version.equals(FirmwareVersion.UNKNOWN) && version.compareVersion(FirmwareVersion.VERSION_1_2) >= 0) {
            if (!hasValidRequiredElements(firmware)) {
                normalizeImages(firmware);
                if (!hasValidRequiredElements(firmware)) {
                    String missingElements = describeMissing(firmware);
                    // The list can be empty when the failures are schema value errors rather than
                    // absent required children, giving just the plain message.
                    String errorMessage = missingElements.isEmpty()
                            ? NOT_VALID_AFW_MESSAGE
                            : NOT_VALID_AFW_MESSAGE + ": " + missingElements;
                    throw new IncompatibleAfwException(errorMessage, EMPTY_MESSAGE);
                }
            }
        }
    }

    private static boolean isSupportedVersion(final AperioFirmware firmware) {
        FirmwareVersion firmwareVersion = FirmwareVersion.parse(firmware.getVersion());
        return FirmwareVersion.isSupported(firmwareVersion);
    }

    /**
     * Every path is evaluated even after a failure, so all problems reach the log in one pass. A
     * required path with no matches fails the check. An optional path such as supportedProducts
     * may be absent. Each match that is present is schema-validated with errors collected in the
     * shared list.
     */
    private static boolean hasValidRequiredElements(XmlObject firmware) {
        XmlOptions options = new XmlOptions();
        Collection<XmlError> errors = new ArrayList<>();
        options.setErrorListener(errors);

        boolean valid = true;
        for (AfwPath path : AfwPath.values()) {
            XmlObject[] matches = firmware.selectPath(path.getPath());
            if (path.isRequired() && matches.length == 0) {
                valid = false;
                // This synthetic error only feeds the log; validity is already decided by the flag
                // above.
                errors.add(XmlError.forMessage("Required element " + path.getPath() + " is missing"));
            }
            for (XmlObject match : matches) {
                if (!match.validate(options)) {
                    valid = false;
                }
            }
        }
        // Collected errors are logged at info level, and only when that level is enabled.
        if (Logger.isInfoEnabled() && !errors.isEmpty()) {
            errors.forEach(Logger::info);
        }
        return valid;
    }

    private static void normalizeImages(AperioFirmware firmware) {
        Image[] images = firmware.getImageArray();
        if (images == null) {
            return;
        }
        // updateTotalLength must run before rebuildImage, because the rebuild copies
        // getTotalLength into the fresh image.
        for (Image image : images) {
            removeImageTotalBlockDataLength(image);
            updateTotalLength(image);
            rebuildImage(image);
        }
    }

    private static void removeImageTotalBlockDataLength(Image image) {
        // The cursor walks only the image's direct children. Any exception is logged at trace
        // level and the image is left for the later steps.
        try (XmlCursor cursor = image.newCursor()) {
            if (cursor.toFirstChild()) {
                do {
                    QName name = cursor.getName();
                    if (name != null && "totalBlockDataLength".equals(name.getLocalPart())) {
                        cursor.removeXml();
                    }
                } while (cursor.toNextSibling());
            }
        } catch (Exception e) {
            Logger.trace("Error when removing image-level totalBlockDataLength: {}", e.getMessage());
        }
    }

    private static void updateTotalLength(Image image) {
        // An explicit unqualified totalLength element is kept as is; only a missing one is
        // computed.
        if (hasChildElement(image, new QName("", "totalLength"))) {
            return;
        }

        Block[] blocks = image.getBlockArray();
        if (blocks == null || blocks.length == 0) {
            return;
        }

        int fileTotalLength = 0;
        int totalLength = 0;
        int activeBlocks = 0;
        // Null entries are skipped. Example: non-null blocks of 100 and 50 give activeBlocks 2 and
        // an image totalLength of 150. A single block of 100 gives 100. All-null blocks give 0.
        for (Block block : blocks) {
            if (block != null) {
                totalLength = block.getTotalLength();
                fileTotalLength += totalLength;
                activeBlocks++;
            }
        }

        image.setTotalLength(activeBlocks > 1 ? fileTotalLength : totalLength);
    }

    // Replaces the image with a fresh copy whose child elements are set in schema order
    private static void rebuildImage(Image image) {
        // Optional fields are read only when set, so absent ones stay absent in the rebuilt image.
        // Required fields are read directly.
        String firmwareType = image.getFirmwareType();
        String binaryName = image.isSetBinaryName() ? image.getBinaryName() : null;
        String group = image.isSetGroup() ? image.getGroup() : null;
        String buildDate = image.isSetBuildDate() ? image.getBuildDate() : null;
        String majorVersion = image.getMajorVersion();
        String minorVersion = image.getMinorVersion();
        String buildNumber = image.getBuildNumber();
        int blockSize = image.getBlockSize();
        String firmwareFlavor = image.isSetFirmwareFlavor() ? image.getFirmwareFlavor() : null;
        LoadRules loadRules = image.isSetLoadRules() ? image.getLoadRules() : null;
        String dependency = image.isSetDependency() ? image.getDependency() : null;
        int totalLength = image.getTotalLength();

        // Blocks are deep-copied through copyBlock so the new image does not share nodes with the
        // old one.
        Block[] blocks = image.getBlockArray();
        Block[] blocksCopy = new Block[0];
        if (blocks != null && blocks.length > 0) {
            blocksCopy = new Block[blocks.length];
            for (int i = 0; i < blocks.length; i++) {
                blocksCopy[i] = copyBlock(blocks[i]);
            }
        }

        Image rebuilt = Image.Factory.newInstance();
        rebuilt.setFirmwareType(firmwareType);
        if (binaryName != null) {
            rebuilt.setBinaryName(binaryName);
        }
        if (group != null) {
            rebuilt.setGroup(group);
        }
        if (buildDate != null) {
            rebuilt.setBuildDate(buildDate);
        }
        rebuilt.setMajorVersion(majorVersion);
        rebuilt.setMinorVersion(minorVersion);
        rebuilt.setBuildNumber(buildNumber);
        rebuilt.setBlockSize(blockSize);
        if (firmwareFlavor != null) {
            rebuilt.setFirmwareFlavor(firmwareFlavor);
        }
        if (loadRules != null) {
            rebuilt.setLoadRules(loadRules);
        }
        if (dependency != null) {
            rebuilt.setDependency(dependency);
        }
        rebuilt.setTotalLength(totalLength);

        if (blocksCopy.length > 0) {
            rebuilt.setBlockArray(blocksCopy);
        }

        // set copies the rebuilt content into the existing image node, so the firmware document
        // keeps the same image in the same position.
        image.set(rebuilt);
    }

    /**
     * Only crc, start address, total length, total block data length and block data carry over to
     * the copy.
     */
    private static Block copyBlock(Block source) {
        Block target = Block.Factory.newInstance();
        target.setCrc(source.getCrc());
        target.setStartAddress(source.getStartAddress());
        target.setTotalLength(source.getTotalLength());
        target.setTotalBlockDataLength(source.getTotalBlockDataLength());
        target.setBlockData(source.getBlockData());
        return target;
    }

    /**
     * Only images and their blocks are inspected. Image labels carry an index while block labels
     * do not. For example, a second image lacking a required majorVersion yields
     * "image[1].majorVersion", and its blocks all report under "image[1].block".
     */
    private static String describeMissing(AperioFirmware firmware) {
        List<String> missing = new ArrayList<>();
        Image[] images = firmware.getImageArray();
        if (images == null || images.length == 0) {
            missing.add("aperioFirmware.image (required)");
        } else {
            int imageIndex = 0;
            for (Image image : images) {
                collectMissing(image, missing, "image[" + imageIndex + "]");
                Block[] blocks = image.getBlockArray();
                if (blocks == null || blocks.length == 0) {
                    missing.add("image[" + imageIndex + "].block (required)");
                } else {
                    for (Block block : blocks) {
                        collectMissing(block, missing, "image[" + imageIndex + "].block");
                    }
                }
                imageIndex++;
            }
        }
        return String.join(", ", missing);
    }

    private static void collectMissing(XmlObject object, List<String> missing, String path) {
        for (String missingElement : listMissingElements(object)) {
            missing.add(path + "." + missingElement);
        }
    }

    private static List<String> listMissingElements(XmlObject object) {
        List<String> missing = new ArrayList<>();
        SchemaType type = object.schemaType();
        SchemaParticle particle = type.getContentModel();
        collectMissing(object, particle, missing);
        return missing;
    }

    /**
     * Walks the schema content model. ALL, CHOICE and SEQUENCE groups recurse into their children.
     * Each ELEMENT with minOccurs above zero is looked up among the parent's direct children only.
     * Other particle kinds add nothing.
     */
    private static void collectMissing(XmlObject parent, SchemaParticle particle, List<String> missing) {
        if (particle == null) {
            return;
        }

        switch (particle.getParticleType()) {
            case SchemaParticle.ALL:
            case SchemaParticle.CHOICE:
            case SchemaParticle.SEQUENCE:
                SchemaParticle[] children = particle.getParticleChildren();
                if (children != null) {
                    for (SchemaParticle child : children) {
                        collectMissing(parent, child, missing);
                    }
                }
                break;
            case SchemaParticle.ELEMENT:
                SchemaLocalElement element = (SchemaLocalElement) particle;
                boolean required = element.getMinOccurs().intValue() > 0;
                if (required) {
                    QName name = element.getName();
                    if (!hasChildElement(parent, name)) {
                        missing.add(name.getLocalPart());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares full QNames, namespace included, against the parent's direct children only. An
     * element with no children gives false, and the cursor is closed on every path.
     */
    private static boolean hasChildElement(XmlObject parent, QName name) {
        try (XmlCursor cursor = parent.newCursor()) {
            if (cursor.toFirstChild()) {
                do {
                    QName current = cursor.getName();
                    if (name.equals(current)) {
                        return true;
                    }
                } while (cursor.toNextSibling());
            }
        }
        return false;
    }

    /**
     * Each path is an XPath relative to the AperioFirmware element, paired with whether at least
     * one match is required.
     */
    enum AfwPath {
        RELEASE_INFO_NOTES_PATH("releaseInfo/notes", true),
        RELEASE_INFO_MAJOR_VERSION_PATH("releaseInfo/majorVersion", true),
        RELEASE_INFO_MINOR_VERSION_PATH("releaseInfo/minorVersion", true),
        RELEASE_INFO_BUILD_NUMBER_PATH("releaseInfo/buildNumber", true),
        RELEASE_INFO_SUPPORTED_PRODUCTS_PATH("releaseInfo/supportedProducts", false),
        IMAGE_PATH("image", true);

        private final String path;
        private final boolean required;

        AfwPath(final String path, final boolean required) {
            this.path = path;
            this.required = required;
        }

        public String getPath() {
            return path;
        }

        public boolean isRequired() {
            return required;
        }
    }
}
