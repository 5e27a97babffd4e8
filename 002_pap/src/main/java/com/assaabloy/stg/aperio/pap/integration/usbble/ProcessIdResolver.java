/*
 * Gets the operating system process id of a Process by reflecting on JDK-internal classes. For the
 * Windows classes, it reads the native handle field and asks Kernel32.GetProcessId through JNA.
 * For the Unix class, it reads the pid field directly. Any other class name, or any exception,
 * gives -1.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;

import java.lang.reflect.Field;

public class ProcessIdResolver {

    public static long getProcessId(Process process) {
        long procId = -1;
        try {
            // The platform is chosen by comparing the runtime class name as a string.
            if (process.getClass().getName().equals("java.lang.Win32Process") ||
                    process.getClass().getName().equals("java.lang.ProcessImpl")) {
                // for windows
                Field f = process.getClass().getDeclaredField("handle");
                f.setAccessible(true);
                // The field holds the raw native handle value, which is wrapped as a pointer for
                // the JNA call.
                long handl = f.getLong(process);
                Kernel32 kernel = Kernel32.INSTANCE;
                WinNT.HANDLE handle = new WinNT.HANDLE();
                handle.setPointer(Pointer.createConstant(handl));
                procId = kernel.GetProcessId(handle);
                // Accessibility is reset after the read; on failure the exception skips this
                // reset.
                f.setAccessible(false);
            } else if (process.getClass().getName().equals("java.lang.UNIXProcess")) {
                // for unix based operating systems
                Field f = process.getClass().getDeclaredField("pid");
                f.setAccessible(true);
                procId = f.getLong(process);
                f.setAccessible(false);
            }
        } catch (Exception e) {
            // Any failure, including denied reflective access, falls back to -1.
            procId = -1;
        }
        return procId;
    }
}
