/*
 * Builds the firmware download list for one upgrade step target, hub or lock, from the images the
 * user has ticked. The constructor rejects an empty list and decides two things from the images.
 * It sets hub-first when the images disagree on being a hub, and it picks the first target from
 * the first image. For each step, runStep filters the ticked images down to those matching the
 * target and hands that list and the target version to the worker. It also records where each kept
 * image sits in the full list.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.version.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FirmwareSelectionTask extends FirmwareStepAction<DeviceUpgradeWorker> {
   private final transient List<FirmwareImage> firmwareList;
   private final FirmwareVersion targetType;

   FirmwareSelectionTask(
      final List<FirmwareImage> selectedList, 
      final FirmwareVersion version, 
      final UpgradeCallback callback, 
      final Confirmable panel) {
      super(selectedList.size(), callback, panel);
      // An empty list is refused here because isFirstHub, used by the next two calls, reads
      // element 0.
      Validate.isTrue(!selectedList.isEmpty(), "Empty FW list");
      firmwareList = Collections.unmodifiableList(selectedList);
      targetType = version;

      // Runs only after firmwareList is assigned, since both helpers read it.
      setHubFirst(hasMixedModes());
      setInitialTarget(defaultTarget());
   }

   @Override
   void runStep(final StepTarget target) {
      getWorker().setDownloadList(selectFirmwareFor(target));
      getWorker().setFirmwareSet(targetType);
   }

   /**
    * Keeps ticked images matching the target and maps each output position to its source index.
    * For example, ticked {true, false, true} with images 0 and 2 both hubs and target HUB gives
    * [img0, img2] and the map {0→0, 1→2}.
    */
   private List<FirmwareImage> selectFirmwareFor(final StepTarget target) {
      List<FirmwareImage> itemList = new ArrayList<>();
      boolean[] selected = getSelected();
      int offset = 0;
      Map<Integer, Integer> indexMap = new HashMap<>();

      for (int index = 0; index < selected.length; index++) {
         if (selected[index]) {
            FirmwareImage item = firmwareList.get(index);

            if (matchesHub(target, item) || matchesLock(target, item)) {
               itemList.add(item);
               indexMap.put(offset, index);
               offset++;
            }
         }
      }

      setIndexMap(indexMap);
      return itemList;
   }

   private boolean isFirstHub() {
      return firmwareList.get(0).getProductType().isHub();
   }

   private boolean matchesHub(final StepTarget target, final FirmwareImage item) {
      return target == StepTarget.HUB && item.getProductType().isHub();
   }

   private boolean matchesLock(final StepTarget target, final FirmwareImage item) {
      return target == StepTarget.LOCK && item.getProductType().isLock();
   }

   /**
    * True as soon as any image's hub flag differs from the first image's; a list of only hubs or
    * only non-hubs gives false.
    */
   private boolean hasMixedModes() {
      final boolean isFirstHub = isFirstHub();
      for (FirmwareImage firmwareImage : firmwareList) {
         if (isFirstHub != firmwareImage.getProductType().isHub()) {
            return true;
         }
      }

      return false;
   }

   private StepTarget defaultTarget() {
      return isFirstHub() ? StepTarget.HUB : StepTarget.LOCK;
   }
}
