package com.selvevik.free.views

import android.support.annotation.LayoutRes
import com.mobutils.android.mediation.api.ICustomMaterialView

/**
 * The template a native ad is filled into: the layout the mediation SDK inflates for the ad.
 */
class JumpAdView(@LayoutRes val layoutRes: Int) : ICustomMaterialView
