// Stand-in for the maker's base SDK (com.daltedex.business.utils.JsonTools): the shared Gson.
package com.daltedex.business.utils;

import com.google.gson.Gson;

public class JsonTools {
    public static final Gson gson = new Gson();
}
