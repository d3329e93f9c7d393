/*
 * Orders ContentItem objects by their key strings: equal keys tie, "#" sorts before every other
 * key, "@" sorts after every other key, and the rest follow String.compareTo; keys "B", "@", "#",
 * "A" sort to "#", "A", "B", "@".
 */
package com.selvevik.free.utils;

import com.selvevik.free.bean.ContentItem;

import java.util.Comparator;

public class IndexComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        ContentItem s1 = (ContentItem) o1;
        ContentItem s2 = (ContentItem) o2;
        return compareIndex(s1, s2);
    }

    public int compareIndex(ContentItem s1, ContentItem s2) {
        // 目前不按高频次数排序
        if (s1.getKey().equals(s2.getKey()))
            return 0;
        else if (s1.getKey().equals("@") || s2.getKey().equals("#"))
            return 1;
        else if (s1.getKey().equals("#") || s2.getKey().equals("@"))
            return -1;
        else
            return s1.getKey().compareTo(s2.getKey());
    }
}
