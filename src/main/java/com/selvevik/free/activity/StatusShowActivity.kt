/*
 * Shows a single image. The string in the "urlpath" intent extra is loaded by Glide into the
 * ImageView, and the back-button layout calls onBackPressed.
 */
package com.selvevik.free.activity

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fast.messages.social.messenger.free.R

class StatusShowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_show)
           initview()
    }

    fun initview(){
        val mtitle = findViewById<TextView>(R.id.tv_title_statusshow)
        val mimageview = findViewById<ImageView>(R.id.iv_statusshow)
        val mly: LinearLayout = findViewById<LinearLayout>(R.id.ly_status_showimage)
        // The caller must put this string extra; Glide is given the raw string, not the parsed
        // Uri.
        val uri = intent.getStringExtra("urlpath")
        val uriPath = Uri.parse(uri)
        Glide.with(this).load(uri).into(mimageview)

        findViewById<View>(R.id.ly_btnback_statusshow).setOnClickListener { onBackPressed() }
    }

}
