/*
 * Plays the passed path in a video view with the standard media controls. Playback starts as soon
 * as the page is created, and the video is paused when the page leaves the foreground. The
 * on-screen back button behaves like the system back key.
 */
package com.selvevik.free.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import com.fast.messages.social.messenger.free.R

/**
 * Plays a single status video whose file path comes from the "urlpath" extra.
 */
class StatusShowVideoActivity : AppCompatActivity() {
    private lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_show_video)
        videoView = findViewById(R.id.vv_statusshow)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra("urlpath"))
        videoView.start()
        findViewById<View>(R.id.ly_btnback_statusshow).setOnClickListener { onBackPressed() }
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }
}
