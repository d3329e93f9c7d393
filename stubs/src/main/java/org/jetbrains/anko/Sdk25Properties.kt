// Stand-in for Anko's view properties (org.jetbrains.anko, anko-sdk25): ImageView.imageResource.
@file:JvmName("Sdk25PropertiesKt")
package org.jetbrains.anko

import android.widget.ImageView

var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("'ImageView.imageResource' property does not have a getter")
    set(v) = setImageResource(v)
