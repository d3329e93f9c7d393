package com.selvevik.free.bean;

import java.util.List;

/**
 * The My App config as the config server (or R.raw.my_app) sends it:
 * {"error_code":0,"companyList":[{"packageName","topUpTimes"}],"apps":[{"packageName"}]}.
 * companyList are the messengers shown in My App, apps the ones offered in its search.
 */
public class MyAppResponse {
    private int error_code;
    private List<CompanyBean> companyList;
    private List<AppBean> apps;

    public int getError_code() {
        return error_code;
    }

    public List<CompanyBean> getCompanyList() {
        return companyList;
    }

    public List<AppBean> getApps() {
        return apps;
    }

    public static class CompanyBean {
        private String packageName;
        private int topUpTimes;

        public String getPackageName() {
            return packageName;
        }

        public int getTopUpTimes() {
            return topUpTimes;
        }
    }

    public static class AppBean {
        private String packageName;

        public String getPackageName() {
            return packageName;
        }
    }
}
