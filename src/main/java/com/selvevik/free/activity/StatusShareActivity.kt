/*
 * Lists the files of a fixed hidden statuses folder on external storage in a two-column grid once
 * read-storage permission is granted. onCreate binds the views, records a usage event and starts
 * the permission request. The grant callback calls initdata, which reads and sorts the file paths
 * on a background thread with anko doAsync and then, on the UI thread, attaches the grid adapter.
 * A denial closes the screen. noStatusFlag is the state shared between the background read and the
 * UI step.
 */
package com.selvevik.free.activity

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fast.messages.social.messenger.free.R
import com.gz.gb.gbpermisson.callback.PermissionListener
import com.gz.gb.gbpermisson.PermissionRequest
import com.selvevik.free.adapters.StatusShareAdapter
import com.selvevik.free.utils.FileTimeComparator
import com.selvevik.free.utils.GridSpacingItemDecoration
import com.selvevik.free.utils.isDestroying
import com.evrelia.common.UsageEvents
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.util.Collections
import java.util.concurrent.Future

class StatusShareActivity : AppCompatActivity() {
    lateinit var mrecyclerview: RecyclerView
    lateinit var mly: LinearLayout
    lateinit var  mframe: FrameLayout
    private var pendingStatusCount: Int = 0
    /**
     * 1 means no status file was found. readStatusFiles sets it to 0 only when the folder lists at
     * least one name, and initdata reads it only after that read has returned.
     */
    private  var noStatusFlag:Int= 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_share)
        initView()
        UsageEvents.recordEvent(UsageEvents.getStatusShow())
        // Loading does not start here; it waits for the grant callback, so without permission the
        // grid never gets an adapter.
        requestStoragePermission()
    }

/**
 * The uiThread block runs after readStatusFiles returns, so mlist and noStatusFlag are settled
 * when it reads them. The not-found layout is hidden and the list container shown only when the
 * flag is 0; otherwise their visibility stays as the layout defines it.
 */
fun initdata() = doAsync {
        val mlist=readStatusFiles()
        uiThread {
            if (noStatusFlag==0){
                mly.visibility=View.GONE
                mframe.visibility=View.VISIBLE
            }

            val manage = GridLayoutManager(this@StatusShareActivity, 2)
            mrecyclerview.layoutManager = manage
            val mstatusShareAdapter = StatusShareAdapter(this@StatusShareActivity, mlist)
            // The span count of 2 here has to match the two columns of the GridLayoutManager
            // above.
            mrecyclerview.addItemDecoration(GridSpacingItemDecoration(2, 30, true))
            mrecyclerview.adapter = mstatusShareAdapter
        }
}
    /**
     * This must run before initdata, because the UI block in initdata reads these lateinit views;
     * onCreate calls it before requesting permission.
     */
    fun initView() {
        findViewById<View>(R.id.ly_btnback).setOnClickListener { onBackPressed() }
        mrecyclerview = findViewById(R.id.statusshare_recycler)
        mly=findViewById(R.id.ly_status_nofound)
        mframe=findViewById(R.id.ly_status_recy)


    }
    // Collects the WhatsApp status files, newest ordering decided by FileTimeComparator
    private fun readStatusFiles(): ArrayList<String> {
        // Returns an empty list when storage is not mounted, when the folder is missing or is a
        // file, or when list() gives null or no names; in each of these cases noStatusFlag is left
        // unchanged.
        var reFiles= ArrayList<String>()
        val state = Environment.getExternalStorageState()
        if (state == Environment.MEDIA_MOUNTED) {
            val rootDir = Environment.getExternalStorageDirectory()
            val fStatusPath=rootDir.canonicalPath+"/WhatsApp/Media/.Statuses"
            val statusDir=File(fStatusPath)
            if ((!statusDir.exists()) || statusDir.isFile) {
            } else {
                // list() is only used to test for emptiness; listFiles() then supplies the File
                // objects to sort.
                val names = statusDir.list()
                if (null == names || names.isEmpty()) {
                } else {
                    noStatusFlag=0
                    val files = statusDir.listFiles().toMutableList()
                    // With two entries, for example an image and a video, the result is their two
                    // absolute paths in comparator order, each logged with its lastModified value.
                    Collections.sort(files,FileTimeComparator())
                    for (item : File in files){
                        reFiles.add(item.absolutePath)
                      Log.d("xhcxhc",item.absolutePath+item.lastModified())
                    }
                }
            }

        } else {
        }
        return reFiles
    }
    private fun requestPermission(permission:String) {
        // The isDestroying check skips the request while the activity is going away. Each callback
        // checks again because the answer can arrive after the activity has started finishing.
        if (!this@StatusShareActivity.isDestroying()) {
            UsageEvents.recordEvent(UsageEvents.getStatusSysPermissionShow())
            PermissionRequest.with(this@StatusShareActivity)

                    .permission(permission)
                    .onGranted(object :PermissionListener{
                        override fun onAction(list: MutableList<String>) {
                            if (!this@StatusShareActivity.isDestroying()) {
                                initdata()
                                UsageEvents.recordEvent(UsageEvents.getStatusSysPermissionAllow())
                            }
                        }

                    })
                    .onDenied(object :PermissionListener{
                        override fun onAction(list: MutableList<String>) {
                            if (!this@StatusShareActivity.isDestroying()) {
                                UsageEvents.recordEvent(UsageEvents.getStatusSysPermissionDeny())
                                // Without storage access there is nothing to list, so a denial
                                // ends the screen.
                                finish()
                            }
                        }

                    })
                    .start()
        }
    }
    private fun requestStoragePermission() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

}
