/*
 * Shows the exit layout and finishes the host activity two seconds after each resume. The handler
 * holds the delayed finish. onResume clears it and posts it again, and onPause cancels it. Leaving
 * the screen before two seconds keeps the activity alive, and coming back restarts the full delay.
 */
package com.selvevik.free.fragment

import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fast.messages.social.messenger.free.R

class ExitFragment : Fragment() {
    companion object {
        fun newInstance(): ExitFragment {
            val args = Bundle()
            val fragment = ExitFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the delayed
     * finish runs on that thread.
     */
    private val handler = Handler()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.activity_adexit, container, false)
    }


    override fun onResume() {
        super.onResume()
        // Clearing first keeps repeated resumes from queueing more than one pending finish.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // If the fragment is detached when the delay ends, activity is null and nothing
            // happens.
            activity?.finish()
        }, 2000)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id in the fragment's root view and caches it until the view is destroyed
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        var view: View? = viewCache!![viewId]

        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
