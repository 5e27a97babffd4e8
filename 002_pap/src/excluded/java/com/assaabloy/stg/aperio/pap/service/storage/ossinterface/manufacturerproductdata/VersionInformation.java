/*
 * Collects the firmware, hardware and bootloader records of each module of a device in one mutable
 * bean, with one field per module and kind. The firmware slots all share FirmwareVersionInfo,
 * while the hardware and bootloader slots each have their own type, so each module's records can
 * carry different fields. Getters hand back the stored objects themselves, so changing a returned
 * record also changes this one. toString nests each part's own toString, giving one line that
 * shows the whole version tree.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;


import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareVersionInfo;
public class VersionInformation {

    /**
     * The four firmware fields (main, radio, secure area, power) share one type, so code that
     * reads firmware versions can treat them alike.
     */
    protected FirmwareVersionInfo firmwareMain;
    /**
     * Among the hardware records, HardwareMain also carries SupportedFeatures and
     * HardwareSecureArea carries lockBodyType, while HardwareRadio has only the four common
     * fields.
     */
    protected HardwareMain hardwareMain;
    protected BootloaderMain bootloaderMain;
    protected FirmwareVersionInfo firmwareRadio;
    protected HardwareRadio hardwareRadio;
    protected BootloaderRadio bootloaderRadio;
    protected FirmwareVersionInfo firmwareSecureArea;
    protected HardwareSecureArea hardwareSecureArea;
    protected BootloaderSecureArea bootloaderSecureArea;
    /**
     * Power is described by firmwarePower and bootloaderPower alone.
     */
    protected FirmwareVersionInfo firmwarePower;
    protected BootloaderPower bootloaderPower;
    /**
     * SeProcessor holds a version string, a numeric firmwareId and a serialNumber;
     * SeProcessorAssemblies is a separate type kept alongside it.
     */
    protected SeProcessor seProcessor;
    protected SeProcessorAssemblies seProcessorAssemblies;

    public FirmwareVersionInfo getFirmwareMain() {
        return firmwareMain;
    }

    public void setFirmwareMain(FirmwareVersionInfo firmwareMain) {
        this.firmwareMain = firmwareMain;
    }

    /**
     * Returns the stored HardwareMain itself, so getHardwareMain().setPcbId(...) updates this
     * object without a call to setHardwareMain.
     */
    public HardwareMain getHardwareMain() {
        return hardwareMain;
    }

    public void setHardwareMain(HardwareMain hardwareMain) {
        this.hardwareMain = hardwareMain;
    }

    public BootloaderMain getBootloaderMain() {
        return bootloaderMain;
    }

    public void setBootloaderMain(BootloaderMain bootloaderMain) {
        this.bootloaderMain = bootloaderMain;
    }

    public FirmwareVersionInfo getFirmwareRadio() {
        return firmwareRadio;
    }

    public void setFirmwareRadio(FirmwareVersionInfo firmwareRadio) {
        this.firmwareRadio = firmwareRadio;
    }

    public HardwareRadio getHardwareRadio() {
        return hardwareRadio;
    }

    public void setHardwareRadio(HardwareRadio hardwareRadio) {
        this.hardwareRadio = hardwareRadio;
    }

    public BootloaderRadio getBootloaderRadio() {
        return bootloaderRadio;
    }

    public void setBootloaderRadio(BootloaderRadio bootloaderRadio) {
        this.bootloaderRadio = bootloaderRadio;
    }

    public FirmwareVersionInfo getFirmwareSecureArea() {
        return firmwareSecureArea;
    }

    public void setFirmwareSecureArea(FirmwareVersionInfo firmwareSecureArea) {
        this.firmwareSecureArea = firmwareSecureArea;
    }

    public HardwareSecureArea getHardwareSecureArea() {
        return hardwareSecureArea;
    }

    public void setHardwareSecureArea(HardwareSecureArea hardwareSecureArea) {
        this.hardwareSecureArea = hardwareSecureArea;
    }

    public BootloaderSecureArea getBootloaderSecureArea() {
        return bootloaderSecureArea;
    }

    public void setBootloaderSecureArea(BootloaderSecureArea bootloaderSecureArea) {
        this.bootloaderSecureArea = bootloaderSecureArea;
    }

    public FirmwareVersionInfo getFirmwarePower() {
        return firmwarePower;
    }

    public void setFirmwarePower(FirmwareVersionInfo firmwarePower) {
        this.firmwarePower = firmwarePower;
    }

    public BootloaderPower getBootloaderPower() {
        return bootloaderPower;
    }

    public void setBootloaderPower(BootloaderPower bootloaderPower) {
        this.bootloaderPower = bootloaderPower;
    }

    public SeProcessor getSeProcessor() {
        return seProcessor;
    }

    public void setSeProcessor(SeProcessor seProcessor) {
        this.seProcessor = seProcessor;
    }

    public SeProcessorAssemblies getSeProcessorAssemblies() {
        return seProcessorAssemblies;
    }

    public void setSeProcessorAssemblies(SeProcessorAssemblies seProcessorAssemblies) {
        this.seProcessorAssemblies = seProcessorAssemblies;
    }

    @Override
    public String toString() {
        // Any module left unset prints as null, so a partly filled object still renders without
        // error.
        return "VersionInformation{" +
            "firmwareMain=" + firmwareMain +
            ", hardwareMain=" + hardwareMain +
            ", bootloaderMain=" + bootloaderMain +
            ", firmwareRadio=" + firmwareRadio +
            ", hardwareRadio=" + hardwareRadio +
            ", bootloaderRadio=" + bootloaderRadio +
            ", firmwareSecureArea=" + firmwareSecureArea +
            ", hardwareSecureArea=" + hardwareSecureArea +
            ", bootloaderSecureArea=" + bootloaderSecureArea +
            ", firmwarePower=" + firmwarePower +
            ", bootloaderPower=" + bootloaderPower +
            ", seProcessor=" + seProcessor +
            ", seProcessorAssemblies=" + seProcessorAssemblies +
            '}';
    }

}
