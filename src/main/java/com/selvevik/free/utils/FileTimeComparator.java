package com.selvevik.free.utils;

import java.io.File;
import java.util.Comparator;

// Newest file first.
public class FileTimeComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
