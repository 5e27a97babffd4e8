/*
 * Holds the images of one parsed firmware file, indexed by MCU type, along with its release and
 * version data. The constructor validates the document, builds an index that keeps one image per
 * type sorted by FirmwareTypeComparator, plus a side map for types that occur more than than once,
 * then derives version info and supported product names. Callers then look up images or build
 * FirmwareImageInfo views from them, and may add or remove images. Removals change only the
 * per-type map, not the duplicate-type collections.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareDependencies;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.UpgradeStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import noNamespace.AperioFirmwareDocument.AperioFirmware;
import noNamespace.ImageDocument.Image;
import noNamespace.ReleaseInfoDocument.ReleaseInfo;

import org.tinylog.Logger;

public class FirmwareImages {

	/**
	 * Kept so readSupportedProducts and getReleaseInfo can read its release info when needed.
	 */
	private final AperioFirmware firmware;
	private final ImageIndex images;
	private final FirmwareVersion versionInfo;
	/**
	 * Product names cut at the first hyphen; fixed at construction.
	 */
	private final List<String> productNames;

	public FirmwareImages(AperioFirmware firmware, String filename, ApCmdValueFactory valueFactory) {
		// Runs first, so the index, version and product reads below all work on a document that
		// has passed AfwValidator.
		AfwValidator.validate(firmware);
		this.firmware = firmware;
		this.images = buildImageIndex(firmware, valueFactory);
		this.versionInfo = FirmwareVersion.fromFirmware(firmware, filename);
		// Must come after this.firmware is assigned, since readSupportedProducts reads that field.
		this.productNames = readSupportedProducts();
	}

	private List<String> readSupportedProducts() {
		List<String> names;
		// A missing supported-products element gives an empty list rather than null.
		if (firmware.getReleaseInfo().getSupportedProducts() != null) {
			// Each entry keeps only the text before its first hyphen, so "X-2" becomes "X"; an
			// entry with no hyphen is kept whole.
			names = firmware.getReleaseInfo().getSupportedProducts().getProductList().stream()
					.map(p -> p.split("-")[0]).collect(Collectors.toList());
		} else {
			names = Collections.emptyList();
		}
		return names;
	}

	public List<String> getSupportedProducts2() {
		// Read-only view, so callers cannot change the list held here.
		return Collections.unmodifiableList(productNames);
	}
	
	/**
	 * Walks the images in document order and indexes each one under the identifier parsed from its
	 * firmware type string.
	 */
	private static ImageIndex buildImageIndex(AperioFirmware aperioFirmware, ApCmdValueFactory valueFactory) {
		ImageIndex index = new ImageIndex();
		for (Image image : aperioFirmware.getImageArray()) {
			int typeCode = 0;
			ApCmdFwMcuIdentifier type;
			try {
				// NumberFormatException is also an IllegalArgumentException, so a non-numeric type
				// is logged and skipped like an unknown id; in that case the logged code is still
				// 0.
				typeCode = Integer.parseInt(image.getFirmwareType());
				type = ApCmdFwMcuIdentifier.fromId(typeCode);
			} catch (IllegalArgumentException ex) {
				Logger.error("The firmware type: " + typeCode + " with binary name: " + image.getBinaryName()
						+ " is not supported by PAP");
				continue;
			}
			// For a type already indexed, the collection map gets the image indexed so far plus
			// this one; a third image of the same type makes the collection hold the second and
			// the third.
			if (index.containsImage(type)) {
				Collection<FirmwareImage> imageCol = new ArrayList<>();
				imageCol.add(index.getImage(type));
				imageCol.add(new FirmwareImage(image, valueFactory));
				index.putCollection(type, imageCol);
			}
			// Runs in both cases, so the last image of a type in the document is the one getImage
			// returns.
			index.putImage(type, new FirmwareImage(image, valueFactory));
		}
		return index;
	}

	/**
	 * Builds a fresh view on each call; the description stays null unless the image sets a
	 * flavour, which must parse as an int and is wrapped as a 16-bit value before the type turns
	 * it into a flavour.
	 */
	private static FirmwareImageInfo createImageInfo(ApCmdFwMcuIdentifier productType, FirmwareImage firmwareImage) {
		Image image = firmwareImage.getImage();
		String description = null;
		if (image.isSetFirmwareFlavor()) {
			description = productType.createFlavour(new ApCmdU16(Integer.parseInt(image.getFirmwareFlavor()))).toString();
		}
		Logger.trace(() -> "Firmware image " + image.getBinaryName());
		return new FirmwareImageInfo(productType, firmwareImage.getFirmwareInfo(),
				Version.UNKNOWN, description, UpgradeStatus.NOT_STARTED, true, false,
				image.getBinaryName(), image.getGroup());
	}

	/**
	 * Throws through getImage when the type is not indexed.
	 */
	public FirmwareImageInfo getImageInfo(ApCmdFwMcuIdentifier type) {
		return createImageInfo(type, getImage(type));
	}

	public List<FirmwareImageInfo> getAllImageInfos() {
		// One view per indexed type, in comparator order; images kept only in the collection map
		// are left out.
		List<FirmwareImageInfo> images = this.images.getImageEntries().stream()
				.map(entry -> createImageInfo(entry.getKey(), entry.getValue())).collect(Collectors.toList());
		// The finished list goes through FirmwareDependencies.linkDependencies before it is
		// returned.
		FirmwareDependencies.linkDependencies(images);
		return images;
	}

	/**
	 * Returns the first image whose built view has this name, or null; name must not be null,
	 * since equals is called on it.
	 */
	public FirmwareImage findImageByName(ApCmdFwMcuIdentifier type, Iterable<FirmwareImage> imageCollection, String name) {
		FirmwareImage foundImage = null;
		for (FirmwareImage image : imageCollection) {
			if (name.equals(createImageInfo(type, image).getName())) {
				foundImage = image;
				break;
			}
		}
		return foundImage;
	}

	public FirmwareImage findImageContaining(ApCmdFwMcuIdentifier type, Iterable<FirmwareImage> imageCollection, CharSequence charString) {
		for (FirmwareImage image : imageCollection) {
			final FirmwareImageInfo createImageInfo = createImageInfo(type, image);
			// Unlike findImageByName, this also needs the image's own product type to be the given
			// type, and it skips images with no name.
			if (type == image.getProductType() && Objects.nonNull(createImageInfo.getName()) &&
					(createImageInfo.getName().contains(charString))) {
				return image;
			}
		}
		return null;
	}

	public SortedMap<ApCmdFwMcuIdentifier, Iterable<FirmwareImage>> getCollections() {
		// Unmodifiable view over the live map, so later changes to the index show through it.
		return Collections.unmodifiableSortedMap(images.getCollections());
	}
	
	public FirmwareSource getReleaseInfo() {
		ReleaseInfo releaseInfo = firmware.getReleaseInfo();
		// Commons-lang Validate throws IllegalArgumentException with this message when release
		// info is missing.
		Validate.notNull(releaseInfo, "No Release information in firmware file");
		FirmwareSource result = new FirmwareSource(
				Version.fromStrings(releaseInfo.getMajorVersion(), releaseInfo.getMinorVersion(),
						releaseInfo.getBuildNumber()),
				releaseInfo.getNotes());
		return result;
	}
	
	public Set<ApCmdFwMcuIdentifier> getMcuTypes() {
		// A new sorted copy using the index's comparator, so callers may change it without
		// touching the index.
		Set<ApCmdFwMcuIdentifier> types = new TreeSet<>(images.getComparator());
		types.addAll(images.getMcuTypes());
		return types;
	}
	
	public List<FirmwareImage> getAllImages() {
		return new ArrayList<>(images.getAllImages());
	}

	public FirmwareImage getImage(ApCmdFwMcuIdentifier type) {
		// Throws IllegalArgumentException for a type that is not indexed, so getImages fails at
		// the first missing type in its list.
		Validate.isTrue(images.containsImage(type), "The provided file does not contain an image with mcu identifier " + type);
		return images.getImage(type);
	}

	public List<FirmwareImage> getImages(List<ApCmdFwMcuIdentifier> types) {
		return types.stream().map(this::getImage).collect(Collectors.toList());
	}

	/**
	 * Removes all images whose type is comhub firmware.
	 */
	public void removeSecondaryImages() {
		// removeIf on the entry set removes from the underlying map; collectionsByType is left as
		// it is.
		images.getImageEntries().removeIf(t -> t.getKey().isComhubFirmware());
	}
	
	/**
	 * Removes all images whose type is glu firmware.
	 */
	public void removePrimaryImages() {
		images.getImageEntries().removeIf(t -> t.getKey().isGluFirmware());
	}

	public void removeImage(ApCmdFwMcuIdentifier type) {
		this.images.removeImage(type);
	}
	
	public FirmwareVersion getVersionInfo() {
		return versionInfo;
	}

	public void addImage(ApCmdFwMcuIdentifier firmwareType, FirmwareImage image) {
		// Replaces any image already stored for the type; the collection map is not touched.
		images.putImage(firmwareType, image);
	}
	
	/**
	 * Two maps that share one comparator, so both iterate in the same type order.
	 */
	private static class ImageIndex { 

		private final FirmwareTypeComparator comparator; 

		/**
		 * One image per type; a later put replaces an earlier one.
		 */
		private final SortedMap<ApCmdFwMcuIdentifier, FirmwareImage> imagesByType; 

		/**
		 * Only types that occurred more than once in the document get an entry here.
		 */
		private final SortedMap<ApCmdFwMcuIdentifier, Iterable<FirmwareImage>> collectionsByType; 

		public ImageIndex() { 

			comparator = new FirmwareTypeComparator(); 

			imagesByType = new TreeMap<>(comparator); 

			collectionsByType = new TreeMap<>(comparator); 

		}

		public FirmwareImage getImage(ApCmdFwMcuIdentifier type) { 

			return imagesByType.get(type); 

		} 

		public boolean containsImage(ApCmdFwMcuIdentifier type) { 

			return imagesByType.containsKey(type); 

		} 

		public void putImage(ApCmdFwMcuIdentifier type, FirmwareImage image) { 

			imagesByType.put(type, image); 

		} 

		public void putCollection(ApCmdFwMcuIdentifier firmwareType, Iterable<FirmwareImage> imageCol) { 

			this.collectionsByType.put(firmwareType, imageCol); 

		} 

		/**
		 * Live entry set: removing from it removes images from the index.
		 */
		public Set<Map.Entry<ApCmdFwMcuIdentifier, FirmwareImage>> getImageEntries() { 

			return imagesByType.entrySet(); 

		} 

		public SortedMap<ApCmdFwMcuIdentifier, Iterable<FirmwareImage>> getCollections() { 

			return collectionsByType; 

		} 

		public FirmwareTypeComparator getComparator() { 

			return comparator; 

		} 

		public Collection<ApCmdFwMcuIdentifier> getMcuTypes() { 

			return imagesByType.keySet(); 

		} 

		public Collection<FirmwareImage> getAllImages() { 

			return imagesByType.values(); 

		} 

		public void removeImage(ApCmdFwMcuIdentifier firmwareType) { 

			this.imagesByType.remove(firmwareType); 

		} 

	} 
	

}
