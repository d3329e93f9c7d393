/*
 * Lets the user type a query and pick from a filtered list of NormalSearchData taken from the
 * activity-scoped NormalSearchViewModel, reporting choices and state changes to an
 * IMyAppSearchListener. initWidgets copies the view model's current list once, dropping entries
 * whose checked flag is set, and sends each keystroke to the adapter's filter. The adapter reports
 * back through searchData and onItemClicked, which become onSearchStateChanged and
 * onSearchItemSelected calls. The soft keyboard is shown on resume and when the fragment is
 * unhidden, and hidden on an item pick or back.
 */
package com.selvevik.free.fragment

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView

import com.fast.messages.social.messenger.free.R
import com.selvevik.free.adapters.ActionSearchAdapter
import com.selvevik.free.bean.NormalSearchData
import com.selvevik.free.interfacess.IMyAppSearchListener
import com.selvevik.free.interfacess.ItemClickListener
import com.selvevik.free.viewmodel.NormalSearchViewModel

class SearchActionFragment : BaseFragment(), View.OnClickListener, ActionSearchAdapter.SearchListener, ItemClickListener<NormalSearchData> {

    private var recycler: RecyclerView? = null
    private var adapter: ActionSearchAdapter?=null
    private var viewModel: NormalSearchViewModel? = null
    private var listener: IMyAppSearchListener? = null
    private var searchInput: EditText? = null

    /**
     * This setter is private, so the listener can only be set through getInstance; while it is
     * null, every listener call below is skipped.
     */
    private fun setListener(listener: IMyAppSearchListener) {
        this.listener = listener
    }

    override fun onItemClicked(data: NormalSearchData) {
        hideSoftKeyboard()
        listener?.onSearchItemSelected(data)
    }

    override fun initWidgets() {
        viewModel = ViewModelProviders.of(activity!!).get(NormalSearchViewModel::class.java)
        getRootView()?.findViewById<TextView>(R.id.back)?.setOnClickListener(this)
        searchInput = getRootView()!!.findViewById<EditText>(R.id.search_name)
        recycler = getRootView()!!.findViewById<RecyclerView>(R.id.action_rv)
        // The list is read only once, so later updates to the view model's list never reach this
        // adapter. For [A unchecked, B checked] the adapter gets [A]; if the value is still null,
        // datas stays null.
        var list = viewModel?.getDatas()?.value
        var datas :List<NormalSearchData>?=null
        if (list!=null){
            // keep only the entries whose flag is not set
            datas = ArrayList()
            for (data in list){
                if (!(data.checked.get() as Boolean)){
                    datas.add(data)
                }
            }
        }
        adapter = ActionSearchAdapter(activity,datas,this,this)
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every change, including a deletion, refilters on the whole current text; typing
                // "ab" runs the filter for "a" and then for "ab".
                adapter?.getFilter()?.filter(s)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        recycler?.adapter = adapter
    }

    override fun initAction() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> {
                // The listener is told about the back press before the keyboard is hidden.
                listener?.onSearchBack()
                hideSoftKeyboard()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested only when the input actually takes focus.
        if (searchInput!!.requestFocus()){
            showSoftKeyboard()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            showSoftKeyboard()
        }else{
            // Hiding always reports the state as false, whatever the current query.
            listener?.onSearchStateChanged(false)
        }
    }

    /**
     * The flag is inverted: a valid result reports false and an invalid one reports true.
     */
    override fun searchData(valid: Boolean) {
        if (valid){
            listener?.onSearchStateChanged(false)
        }else{
            listener?.onSearchStateChanged(true)
        }
    }

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_search_action
    }

    private fun showSoftKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchInput!!, 0)
    }

    private fun hideSoftKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Asks to hide only when the input method is active, using the input field's window token.
        if (imm.isActive){
            imm.hideSoftInputFromWindow(searchInput!!.windowToken, 0)
        }
    }
    companion object {

        fun getInstance(listener: IMyAppSearchListener): SearchActionFragment {
            val fragment = SearchActionFragment()
            fragment.setListener(listener)
            return fragment
        }
    }
}
