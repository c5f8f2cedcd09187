/*
 * Describes a folder on a storage device with a display label, a mode string and a device string.
 * Sorting compares labels only, while equality and hashing use only the File path. Two entries
 * with the same path but different labels therefore count as one in sets and map keys, yet
 * compareTo does not return zero for them. label and path must be non-null for these methods.
 */
package mivono.android.navigationsystem;

import java.io.File;

/**
 * Contains a folder inside a storage device.
 */
class StoragePath implements Comparable<StoragePath> {
    private String label;
    private File path;
    private String mode;
    private String device;

    public StoragePath(String label, File path, String mode, String device) {
        this.label = label;
        this.path = path;
        this.mode = mode;
        this.device = device;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public File getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return path.getAbsolutePath();
    }

    public String getMode() {
        return mode;
    }

    public String getDevice() {
        return device;
    }


    @Override
    public int compareTo(StoragePath another) {
        return label.compareTo(another.label);
    }

    @Override
    public boolean equals(Object o) {
        // Label, mode and device are ignored here.
        if (o instanceof StoragePath && path.equals(((StoragePath) o).path)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
