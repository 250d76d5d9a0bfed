/*
 * Immutable value read by AdapterLayoutGrid: the name is set once in the constructor and never
 * changes.
 */
package com.eltalor.easterphotocollage.custom_elements;

/**
 * One layout of the chooser: the file name of its overlay under assets/grid_overlays.
 */
public class GridViewItem {

    private final String fileName;

    public GridViewItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
