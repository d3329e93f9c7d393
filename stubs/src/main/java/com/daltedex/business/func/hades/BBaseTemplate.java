// Stand-in for the maker's base SDK (com.daltedex.business.func.hades.BBaseTemplate): native ad layouts.
package com.daltedex.business.func.hades;

public enum BBaseTemplate {
    full_v7_with_large_icon
}
