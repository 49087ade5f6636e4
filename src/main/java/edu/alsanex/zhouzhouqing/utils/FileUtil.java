/*
 * Builds a File handle under the external storage directory, creating the folder first when it is
 * missing.
 */
package edu.alsanex.zhouzhouqing.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * The file name in the folder dir under the external storage directory, which is made when
     * it is missing.
     */
    public static File createFile(String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Only the folder is made here; the file itself is not created.
        return new File(folder, name);
    }
}
