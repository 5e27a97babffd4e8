/*
 * One row in the firmware list for a single FirmwareImageInfo: a checkbox, a status icon and an
 * HTML label, built once in the constructor. Toggling the checkbox writes the selection back to
 * the item and fires a firmware-upgrade model change event, so the item and listeners follow the
 * UI. The two factory methods set whether the row is checkable, which only decides whether a
 * same-version, ungrouped image starts unchecked. Blocked images are grayed, marked incompatible,
 * and get a disabled checkbox.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.HtmlColor;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.AbstractFirmwareUpgradeFirmwareComponent;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;

import javax.swing.BorderFactory;

final class FirmwareImagePanel extends AbstractFirmwareUpgradeFirmwareComponent
{
    private static final String LINE_BREAK = "<br>";
    private final FirmwareImageInfo item;
    /**
     * Used only by isSelectable; false for panels made through createUnchecked.
     */
    private final boolean checkable;

    private FirmwareImagePanel(FirmwareImageInfo item, boolean checkable)
    {
        this.item = item;
        this.checkable = checkable;
        buildUi();
    }

    static FirmwareImagePanel create(FirmwareImageInfo item)
    {
        return new FirmwareImagePanel(item, true);
    }

    static FirmwareImagePanel createUnchecked(FirmwareImageInfo item)
    {
        return new FirmwareImagePanel(item, false);
    }

    private void buildUi()
    {
        var builder = new PanelBuilder(this);
        // The listener stores the new checkbox state in the item before firing the event, so event
        // receivers already see the updated selection.
        checkBox.addActionListener(e ->
        {
            item.setSelected(isComponentSelected());
            ModelChangeEventManager.INSTANCE.fireModelChangeEvent(
                new ModelChangeEvent(ModelChangeEventManager.SourceKey.FIRMWARE_UPGRADE));
        });
        builder.add(checkBox);
        setStatus(item.getStatus());
        updateCheckbox();

        builder.add(statusIcon);
        updateLabel();
        // An empty border of (top 0, left 0, bottom 0, right 6) adds padding on the label's right
        // side only.
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        builder.add(label);

        // The panel's component name comes from the product type's name().
        setName(item.getProductType().name());
        builder.finish();
    }

    private boolean isSelectable()
    {
        // True only for checkable panels whose image matches the device version and has an empty
        // group; createUnchecked panels never qualify.
        return checkable && item.isSameVersionAsInDevice() && item.getGroup().isEmpty();
    }

    private void updateCheckbox()
    {
        // Blocked items always end up unchecked and disabled, whatever their stored selection.
        // Selectable items start unchecked. All others mirror item.isSelected().
        if (item.isBlocked())
        {
            setChecked(false);
            checkBox.setEnabled(false);
        }
        else if (isSelectable())
        {
            setChecked(false);
        }
        else
        {
            setChecked(item.isSelected());
        }
    }

    private void updateLabel()
    {
        // For an unblocked same-version item with an unknown related version, the text is
        // <html><b>TYPE*</b><br>INFO</html>. A blocked item instead wraps the type and asterisk in
        // gray spans and adds a red, translated incompatibility note inside the bold part.
        var sb = new StringBuilder("<html><b>");
        if (item.isBlocked())
        {
            sb.append(HtmlUtils.colorSpan(HtmlColor.GRAY, item.getProductType()));
        }
        else
        {
            sb.append(item.getProductType());
        }

        if (item.isSameVersionAsInDevice())
        {
            if (item.isBlocked())
            {
                sb.append(HtmlUtils.colorSpan(HtmlColor.GRAY, "*"));
            }
            else
            {
                sb.append("*");
            }
        }
        if (item.isBlocked())
        {
            sb.append(" ");
            sb.append(HtmlUtils.colorSpan(HtmlColor.RED,
                ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.incompatible-image")));
        }
        sb.append("</b>");

        if (hasExtraDetail())
        {
            sb
                .append(LINE_BREAK)
                .append(item.getFirmwareInfo())
                .append(" and ")
                .append(item.getRelatedVersion())
                .append("</html>");
        }
        else
        {
            sb
                .append(LINE_BREAK)
                .append(item.getFirmwareInfo())
                .append("</html>");
        }

        // The gray foreground applies only to unblocked same-version images; blocked ones rely on
        // their gray spans instead.
        if (item.isSameVersionAsInDevice() && !item.isBlocked())
        {
            label.setForeground(Color.gray);
        }

        label.setText(sb.toString());
    }

    private boolean hasExtraDetail()
    {
        // The detail line gets " and <related version>" only when the related version is not
        // unknown.
        return !item.getRelatedVersion().isUnknown();
    }
}
