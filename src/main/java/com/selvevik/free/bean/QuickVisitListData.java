/*
 * Immutable row model for the quick-visit list with value equality. The constructor sets every
 * field once, getters read them, and nothing changes them afterwards. equals compares all nine
 * fields, using same for the strings, while hashCode uses only id, url and name.
 */
package com.selvevik.free.bean;

/**
 * One row of the quick-visit tab: a type title row, a site icon row, the guide row or the ad row.
 * The id is the site's type, which is also the key it is grouped under.
 */
public class QuickVisitListData {
    private final boolean isTitle;
    private final String id;
    private final String icon;
    private final String url;
    private final String name;
    private final boolean showDivider;
    private final boolean showAll;
    private final boolean isAd;
    private final boolean isGuide;

    public QuickVisitListData(boolean isTitle, String id, String icon, String url, String name,
                              boolean showDivider, boolean showAll, boolean isAd, boolean isGuide) {
        this.isTitle = isTitle;
        this.id = id;
        this.icon = icon;
        this.url = url;
        this.name = name;
        this.showDivider = showDivider;
        this.showAll = showAll;
        this.isAd = isAd;
        this.isGuide = isGuide;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public boolean getShowAll() {
        return showAll;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isGuide() {
        return isGuide;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuickVisitListData)) return false;
        QuickVisitListData that = (QuickVisitListData) o;
        // The booleans are compared as well as the strings, so two rows that differ only in
        // showDivider, showAll or a flag are not equal.
        return isTitle == that.isTitle && showDivider == that.showDivider && showAll == that.showAll
                && isAd == that.isAd && isGuide == that.isGuide && same(id, that.id)
                && same(icon, that.icon) && same(url, that.url) && same(name, that.name);
    }

    @Override
    public int hashCode() {
        // Equal rows share id, url and name, so they share this hash. A null field joins as the
        // text "null"; for example, id "Social", url null and name "Chat" hash the string
        // "Social|null|Chat".
        return (id + "|" + url + "|" + name).hashCode();
    }

    /**
     * Null-safe string equality: two nulls match, but a null and any string do not.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
