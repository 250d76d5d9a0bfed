/*
 * Lists a folder's plain files as sorted absolute path strings, the form AdapterGallery takes.
 */
package com.eltalor.easterphotocollage.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyAwesomeWizardHelper {

    /**
     * Absolute paths of the files in the folder, sorted by name so that every scan gives the same
     * order. Empty when the folder does not exist.
     */
    public static ArrayList<String> getAllFilesInFolder(File folder) {
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles returns null both for a missing folder and on a read failure, and either case
        // gives the empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped, so only files reach the list.
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
