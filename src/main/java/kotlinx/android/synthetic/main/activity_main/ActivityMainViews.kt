package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.DrawerLayout
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.views.CustomScrollViewPager

/**
 * The synthetic views of activity_main that MainActivity reads by their layout ids (the
 * kotlin-android-extensions plugin that generates these exists for Android Gradle only).
 */
val Activity.drawer_layout: DrawerLayout
    get() = findViewById(R.id.drawer_layout)

val Activity.app_bar_layout: AppBarLayout
    get() = findViewById(R.id.app_bar_layout)

val Activity.viewpager: CustomScrollViewPager
    get() = findViewById(R.id.viewpager)

val Activity.tv_my_balance: TextView
    get() = findViewById(R.id.tv_my_balance)
