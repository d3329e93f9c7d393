/*
 * Shows one category's games in a three-column grid. The heading is the "type" text from the
 * intent. The loader then returns its whole category map, and the first entry whose key matches
 * that text fills the grid.
 */
package com.selvevik.free.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.GamesAllAdapter
import com.selvevik.free.bean.GameListData
import com.selvevik.free.bean.GamesAllData
import com.selvevik.free.callback.ResultCallback
import com.selvevik.free.utils.GameDataLoader

/**
 * Every game of one category. The "type" extra is the title row's text, "<category> Games", so
 * the category is the key whose title it is.
 */
class GamesAllActivity : BaseActivity() {

    private var mAdapter: GamesAllAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_games_all)

        // A missing extra becomes empty text, which only an empty key can match.
        val type = intent.getStringExtra("type") ?: ""
        findViewById<TextView>(R.id.type).text = type
        findViewById<TextView>(R.id.back).setOnClickListener { finish() }

        val recycler = findViewById<RecyclerView>(R.id.games_all_rv)
        // The adapter needs its GridLayoutManager before it is attached.
        recycler.layoutManager = GridLayoutManager(this, 3)
        mAdapter = GamesAllAdapter(this)
        recycler.adapter = mAdapter

        GameDataLoader.getInstance().loadGameData(object : ResultCallback<LinkedHashMap<String, ArrayList<GameListData>>> {
            override fun onSuccess(data: LinkedHashMap<String, ArrayList<GameListData>>) {
                // Either form matches. With type "Puzzle Games", the key "Puzzle" matches through
                // the suffix; with type "Puzzle", the key itself matches. No match gives a null
                // key, and so an empty list.
                val key = data.keys.firstOrNull { "$it $TAG_GAMES" == type || it == type }
                val games = data[key] ?: ArrayList()
                mAdapter?.submitList(games.map { GamesAllData(it.url, it.name, it.icon, it.title) })
            }

            override fun onError(error: String) {
            }
        })
    }

    companion object {
        private const val TAG_GAMES = "Games"
    }
}
