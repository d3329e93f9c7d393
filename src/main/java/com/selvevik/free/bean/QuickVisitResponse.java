/*
 * Gson model of the quick-visit sites reply. Gson fills the private fields by their JSON names, so
 * renaming a field breaks parsing. A reply without items leaves getItems null, and a missing
 * error_code reads as 0.
 */
package com.selvevik.free.bean;

import java.util.List;

/**
 * The quick-visit sites as the config server (or R.raw.quickvisit) sends them:
 * {"error_code":0,"items":[{"typeName","appName","link","imageLink"}]}.
 */
public class QuickVisitResponse {
    private int error_code;
    private List<ItemsBean> items;

    public int getError_code() {
        return error_code;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One site entry; any key missing from the JSON stays null.
     */
    public static class ItemsBean {
        private String typeName;
        private String appName;
        private String link;
        private String imageLink;

        public String getTypeName() {
            return typeName;
        }

        public String getAppName() {
            return appName;
        }

        public String getLink() {
            return link;
        }

        public String getImageLink() {
            return imageLink;
        }
    }
}
