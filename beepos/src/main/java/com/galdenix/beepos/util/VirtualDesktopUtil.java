package com.galdenix.beepos.util;

import com.sun.jna.Function;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.awt.Window;

/**
 * Cek apakah sebuah Window sedang berada di virtual desktop yang sedang aktif.
 *
 * <p>Mekanisme: Java Swing tidak punya API untuk ini, jadi COM
 * {@code IVirtualDesktopManager} dipanggil langsung lewat vtable dengan inti JNA,
 * tanpa JNA-Platform.</p>
 */
public final class VirtualDesktopUtil {

    private static final String CLSID_VIRTUAL_DESKTOP_MANAGER = "aa509086-5ca9-4c25-8f95-589d3c07b48a";
    private static final String IID_IVIRTUAL_DESKTOP_MANAGER  = "a5cd92ff-29be-454c-8d04-d82879fb3f1b";
    private static final int CLSCTX_ALL = 23;
    private static final int COINIT_APARTMENTTHREADED = 2;
    /**
     * Slots count from the start of the vtable; IUnknown takes slots 0 to 2, so the interface's
     * own first method is slot 3.
     */
    private static final int VTBL_RELEASE = 2; // IUnknown::Release
    private static final int VTBL_IS_WINDOW_ON_CURRENT_DESKTOP = 3; // IVirtualDesktopManager

    private VirtualDesktopUtil() {
    }

    /**
     * @return true bila window berada di virtual desktop yang aktif; false bila di desktop
     *         LAIN; null bila tidak bisa ditentukan (bukan Windows, gagal init, HWND belum ada).
     */
    public static Boolean isOnCurrentDesktop(Window window) {
        // Returns early off Windows, because ole32 only exists there.
        if (!System.getProperty("os.name").toLowerCase().contains("win")) {
            return null;
        }
        try {
            // A window with no native peer yet has no HWND, so the answer is unknown, not false.
            Pointer hwnd = Native.getComponentPointer(window);
            if (hwnd == null) return null;

            // The result is ignored, so a thread where COM is already initialized still goes on to
            // CoCreateInstance.
            Function.getFunction("ole32", "CoInitializeEx", Function.ALT_CONVENTION)
                    .invokeInt(new Object[]{Pointer.NULL, COINIT_APARTMENTTHREADED});

            PointerByReference ppv = new PointerByReference();
            int hr = Function.getFunction("ole32", "CoCreateInstance", Function.ALT_CONVENTION)
                    .invokeInt(new Object[]{
                            guid(CLSID_VIRTUAL_DESKTOP_MANAGER), Pointer.NULL, CLSCTX_ALL,
                            guid(IID_IVIRTUAL_DESKTOP_MANAGER), ppv});
            // A failing HRESULT or a null interface pointer gives null (unknown), never false.
            if (hr != 0 || ppv.getValue() == null) return null;

            Pointer manager = ppv.getValue();
            // The first pointer-sized field of a COM object is its vtable pointer.
            Pointer vtbl = manager.getPointer(0);
            try {
                IntByReference onCurrent = new IntByReference();
                hr = vtblFunction(vtbl, VTBL_IS_WINDOW_ON_CURRENT_DESKTOP)
                        .invokeInt(new Object[]{manager, hwnd, onCurrent});
                if (hr != 0) return null;
                return onCurrent.getValue() != 0; // BOOL: 0 = FALSE, non-zero = TRUE
            } finally {
                // Runs even when the call fails, balancing the reference returned by
                // CoCreateInstance.
                vtblFunction(vtbl, VTBL_RELEASE).invokeInt(new Object[]{manager}); // Release
            }
        } catch (Throwable t) {
            // Any failure, including a native library that cannot be loaded, is logged to stderr
            // and reported as unknown.
            System.err.println("[VirtualDesktop] Gagal cek virtual desktop: " + t);
            return null;
        }
    }

    private static Function vtblFunction(Pointer vtbl, int index) {
        // The slot address is index times pointer size; for example, slot 3 on 64-bit is at byte
        // offset 24.
        return Function.getFunction(vtbl.getPointer((long) index * (long) Native.POINTER_SIZE),
                Function.ALT_CONVENTION);
    }

    /**
     * GUID 16-byte little-endian layout seperti memori Win32 asli:
     * Data1 (4 byte LE), Data2+Data3 (2 byte LE masing-masing), Data4 (8 byte apa adanya).
     */
    private static Memory guid(String text) {
        // Expects the five dash-separated hex groups of a standard GUID string. Groups 4 and 5
        // together give the 8 Data4 bytes in text order.
        String[] parts = text.split("-");
        Memory memory = new Memory(16);
        // Parsed as a long because the first group can exceed Integer.MAX_VALUE; the cast keeps
        // the low 32 bits.
        memory.setInt(0, (int) Long.parseLong(parts[0], 16));
        memory.setShort(4, (short) Integer.parseInt(parts[1], 16));
        memory.setShort(6, (short) Integer.parseInt(parts[2], 16));
        String tail = parts[3] + parts[4];
        for (int i = 0; i < 8; i++) {
            memory.setByte(8 + i, (byte) Integer.parseInt(tail.substring(i * 2, i * 2 + 2), 16));
        }
        return memory;
    }
}
