package com.seldera.apps.android.tools;

/** File names' extensions. */
public final class FileExtensionUtils {

    private FileExtensionUtils() {
    }

    /** What follows the last dot of the name, without it; null when there is none. */
    public static String extractExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : null;
    }
}
