/*
 * Shows status media files from a list of paths, loading each file as a thumbnail with Glide and
 * adding a video icon when the path has a video extension. Tapping a row records a status-click
 * usage event, then opens the video viewer or the image viewer through IntentNavigator, chosen by
 * the same isVideo test.
 */
package com.selvevik.free.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.utils.IntentNavigator
import com.evrelia.common.UsageEvents
import java.io.File

class StatusShareAdapter(val context: Context, val mlist: ArrayList<String>) :
    RecyclerView.Adapter<StatusShareAdapter.StatusShareViewHolder>(), View.OnClickListener {

    override fun onBindViewHolder(holder: StatusShareViewHolder, position: Int) {
        val filePath = mlist.get(position)
        if (isVideo(filePath)) {
            holder.ivvideoicon.visibility = View.VISIBLE
        } else {
            holder.ivvideoicon.visibility = View.GONE
        }
        val imageFile = File(filePath)
        Glide.with(context).load(imageFile).into(holder.ivstatus)

        // A new listener is set on each bind and captures this position's filePath, so a recycled
        // holder always opens the file it now shows.
        holder.lystatusshare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (isVideo(filePath)) {
                    UsageEvents.recordEvent(UsageEvents.getStatusClick())
                    IntentNavigator.openStatusShowVideo(context, filePath)
                } else if (!isVideo(filePath)) {
                    UsageEvents.recordEvent(UsageEvents.getStatusClick())
                    IntentNavigator.openStatusShow(context, filePath)
                }
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusShareViewHolder {
        val rootview = LayoutInflater.from(context).inflate(R.layout.item_statusshare, parent, false)
        return StatusShareViewHolder(rootview)
    }

    override fun getItemCount(): Int {
        return mlist.size
    }

    /**
     * A case-sensitive suffix test, so "a.MP4" is not a video. ".gif" counts as video, and any
     * extension not listed, including ".jpg", ".png" and ".webp", returns false.
     */
    fun isVideo(urlpath: String): Boolean {
        if (urlpath.endsWith(".mp4") || urlpath.endsWith(".flv") || urlpath.endsWith(".mkv") || urlpath.endsWith(".avi")
            || urlpath.endsWith(".mpg") || urlpath.endsWith(".rmvb") || urlpath.endsWith(".3gp") || urlpath.endsWith(
                ".swf"
            )
            || urlpath.endsWith(".vob") || urlpath.endsWith(".rtsp") || urlpath.endsWith(".gif") || urlpath.endsWith(".wmv")
        ) {
            return true
        } else if (urlpath.endsWith(".jpg") || urlpath.endsWith(".png") || urlpath.endsWith(".webp")) {
            return false
        }
        return false
    }

    override fun onClick(p0: View?) {
    }

    /**
     * The three views are looked up once when the holder is made and are reused on every bind.
     */
    class StatusShareViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
        var ivstatus: ImageView = itemView.findViewById(R.id.iv_statusshare)
        var ivvideoicon = itemView.findViewById<ImageView>(R.id.icon_video)
        var lystatusshare = itemView.findViewById<View>(R.id.ly_statusshare)
    }

}
