// Stand-in for the maker's web component (com.daltedex.tpwebcomponent.customtabhelper): the fallback
// that opens a page when no browser offers Custom Tabs.
package com.daltedex.tpwebcomponent.customtabhelper;

import android.content.Context;
import android.net.Uri;

public class CustomTabActivityHelper {
    public interface Fallback {
        void openUri(Context context, Uri uri);
    }
}
