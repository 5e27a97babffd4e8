/*
 * Runs one upgrade step per image in the map, as a single upgrade dialog step. The map is copied
 * at construction and read with the current index, so its keys are expected to run from 0 to
 * size-1; each value is the component id to update. Starting an image disables controls, marks it
 * downloading and shows it. Completion marks it completed and then starts the next image, or after
 * the last calls onCancel and advance on the sequence. Failure marks error, then next, and offers
 * retry on the same index.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;

import java.util.HashMap;
import java.util.Map;

import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

import org.tinylog.Logger;

public class FirmwareImageUpgradeProcess extends AbstractUpgradeDialog
{
    private static final String labelPrefix = "Firmware Image Upgrade, Image: ";
    /**
     * Maps a step position to the component id whose status and visibility are changed.
     */
    private final Map<Integer, Integer> imageMap;
    private final UpgradeOperationSequence callback;
    /**
     * Position of the image in progress; it only ever increases, by one after each completed
     * image.
     */
    private int index = 0;

    public FirmwareImageUpgradeProcess(
        UpgradeOperationSequence callback,
        FirmwareUpgradePanel controller,
        Map<Integer, Integer> images
    )
    {
        super(controller);
        // A copy, so later changes to the caller's map don't affect this sequence.
        this.imageMap = new HashMap<>(images);
        this.callback = callback;
    }

    @Override
    public void start()
    {
        Logger.debug(() -> labelPrefix + " process");
        startImage();
    }

    @Override
    public void onOperationDone(CommandResults results)
    {
        Logger.debug(() -> labelPrefix + " operationDone");
        markCompleted();
        // With 3 images, completing index 0 or 1 moves on (1<3, 2<3); after index 2, 3<3 is false,
        // so the sequence callback is told to finish.
        if (hasNextImage())
        {
            index++;
            start();
        }
        else
        {
            callback.onCancel();
            callback.advance();
        }
    }

    @Override
    public void onFailure(Exception ex)
    {
        Logger.debug(() -> labelPrefix + " handleDoneFailure");
        // The component is shown as error while the exception is handled, then set to next before
        // the retry button state is offered.
        getController().setComponentStatus(imageMap.get(index), FwUpgradeStatus.ERROR);
        getController().handleError(ex);
        getController().setComponentStatus(imageMap.get(index), FwUpgradeStatus.NEXT);
        updateStatus(ButtonState.RETRY);
    }

    @Override
    public void retry()
    {
        Logger.debug(() -> labelPrefix + index + " retry");
        // retry doesn't change index, so the failed image is attempted again.
        startImage();
    }

    @Override
    public String toString()
    {
        return labelPrefix + index;
    }

    private void startImage()
    {
        getController().onStopUpgrade();
        getController().setControlsEnabled(false);
        getController().setComponentStatus(imageMap.get(index), FwUpgradeStatus.DOWNLOADING);

        getController().showComponent(imageMap.get(index));
    }

    private void markCompleted()
    {
        getController().setComponentStatus(imageMap.get(index), FwUpgradeStatus.COMPLETED);
    }

    private boolean hasNextImage()
    {
        return index + 1 < imageMap.size();
    }
}
