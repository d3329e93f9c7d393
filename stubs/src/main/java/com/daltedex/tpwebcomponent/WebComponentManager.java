// Stand-in for the maker's web component (com.daltedex.tpwebcomponent.WebComponentManager): opens a page
// in a Custom Tab when a browser offers them, else in the browser.
package com.daltedex.tpwebcomponent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;

import com.daltedex.tpwebcomponent.customtabhelper.CustomTabActivityHelper;

import java.util.List;

public class WebComponentManager {
    private static final WebComponentManager INSTANCE = new WebComponentManager();

    /** Page settings handed to the component with each page it opens. */
    public interface IWebViewSetting {
    }

    public static WebComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Launches the tab in the first browser that offers Custom Tabs; without one, the fallback (or,
     * with none given, the browser) opens the page.
     */
    public void openCustomTab(Context context, CustomTabsIntent tabsIntent, Uri uri,
                              CustomTabActivityHelper.Fallback fallback, IWebViewSetting setting) {
        String pkg = findCustomTabsPackage(context, uri);
        if (pkg == null) {
            if (fallback != null) {
                fallback.openUri(context, uri);
            } else {
                openWebView(context, uri.toString(), setting);
            }
            return;
        }
        tabsIntent.intent.setPackage(pkg);
        tabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tabsIntent.launchUrl(context, uri);
    }

    /** Opens the page in the browser. */
    public void openWebView(Context context, String url, IWebViewSetting setting) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String findCustomTabsPackage(Context context, Uri uri) {
        List<ResolveInfo> browsers = context.getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0);
        for (ResolveInfo info : browsers) {
            Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(info.activityInfo.packageName);
            if (context.getPackageManager().resolveService(service, 0) != null) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }
}
