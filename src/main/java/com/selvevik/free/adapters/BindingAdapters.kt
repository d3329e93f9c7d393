/*
 * Data-binding adapters that layouts use through custom XML attributes to set images, visibility
 * and selection icons on views. The two URL adapters run the same Glide pipeline: they decode to a
 * bitmap, apply a transform from ImageTransformFactory and show a placeholder until the load
 * finishes. They differ only in the number given to the factory and in the placeholder resource.
 */
package com.selvevik.free.adapters

import android.databinding.BindingAdapter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fast.messages.social.messenger.free.R
import com.makeramen.roundedimageview.RoundedImageView
import com.selvevik.free.utils.ImageTransformFactory

@BindingAdapter("imageFromDrawable")
fun imageFromDrawable(view: RoundedImageView, drawable: Drawable) {

    // FIT_XY stretches the drawable to fill the view's bounds and ignores its aspect ratio.
    view.scaleType = ImageView.ScaleType.FIT_XY
    view.setImageDrawable(drawable)
}

@BindingAdapter("imageFromUrl")
fun imageFromUrl(view: ImageView, imageUrl: String) {
    val transformation =  ImageTransformFactory.getInstance().createTransform(view.context, 8f)
    Glide.with(view.context)
            .load(imageUrl)
            .asBitmap()
            .transform(transformation)
            .placeholder(R.mipmap.place_holder_icon)
            .into(view)
}

@BindingAdapter("gameImageFromUrl")
fun gameImageFromUrl(view: ImageView, imageUrl: String) {
    val transformation =  ImageTransformFactory.getInstance().createTransform(view.context, 4f)
    Glide.with(view.context)
            .load(imageUrl)
            .asBitmap()
            .transform(transformation)
            .placeholder(R.mipmap.ic_game_holder)
            .into(view)
}


@BindingAdapter("goneIf")
fun goneIf(line: View, visible:Boolean) {
    // True makes the view visible, and false sets GONE so it takes no layout space.
    if(visible)
        line.visibility = View.VISIBLE
    else
        line.visibility = View.GONE
}

@BindingAdapter("selectIcon")
fun selectIcon(view: ImageView, isSelect:Boolean) {
    if(isSelect)
        view.setImageResource(R.mipmap.normal_selected_icon)
    else
        view.setImageResource(R.mipmap.normal_unselect_icon)
}
