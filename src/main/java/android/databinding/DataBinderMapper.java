/*
 * Resolves layout resources to generated view bindings through fixed switch tables. getLayoutId
 * turns a root view's layout tag into a layout id. getDataBinder maps that id to its binding class
 * and binds the view with the given component. convertBrIdToString turns a binding variable index
 * into its name. The tables stay consistent only by hand: a layout present in one switch but not
 * the other resolves to 0 or yields null instead of a binding. No method keeps state; the only
 * shared data is the fixed name array, which is read and never written.
 */
package android.databinding;

import android.view.View;

import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.databinding.FragmentSearchNormalBinding;
import com.selvevik.free.databinding.GameIconBinding;
import com.selvevik.free.databinding.GameSectionTitleBinding;
import com.selvevik.free.databinding.ItemBookmarksAllBinding;
import com.selvevik.free.databinding.ItemGameAdBinding;
import com.selvevik.free.databinding.ItemGamesAllBinding;
import com.selvevik.free.databinding.ItemMyAppAdBinding;
import com.selvevik.free.databinding.ItemMyAppGuideBinding;
import com.selvevik.free.databinding.ItemMyAppHeaderBinding;
import com.selvevik.free.databinding.ItemMyAppListBinding;
import com.selvevik.free.databinding.ItemMyAppRecommendBinding;
import com.selvevik.free.databinding.ItemMyAppTailBinding;
import com.selvevik.free.databinding.ItemNormalSearchBinding;
import com.selvevik.free.databinding.ItemQuickVisitAdBinding;
import com.selvevik.free.databinding.ItemQuickVisitFooterBinding;
import com.selvevik.free.databinding.QuickVisitGuideBinding;
import com.selvevik.free.databinding.ItemQuickvisitAllBinding;
import com.selvevik.free.databinding.ReportAppUsageBinding;
import com.selvevik.free.databinding.ReportHeaderBinding;
import com.selvevik.free.databinding.ReportTailBinding;
import com.selvevik.free.databinding.ItemSectionIconBinding;
import com.selvevik.free.databinding.ItemSectionTitleBinding;

/**
 * Maps layout ids and layout tags to their generated bindings.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Returns the generated binding for a single-root layout, bound to view with bindingComponent.
     * Any layout id not listed, including the 0 that getLayoutId(String) gives for an unknown tag, returns
     * null rather than throwing.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels are compile-time layout constants, so a layout id can appear only once; a
        // duplicate would not compile. Binding class names need not follow the layout name:
        // item_quick_visit_guide binds with QuickVisitGuideBinding, and the three item_report_
        // layouts bind with classes that drop the Item prefix. Renaming either side means updating
        // this switch and the matching tag case together.
        switch (layoutId) {
            case R.layout.fragment_search_normal:
                return FragmentSearchNormalBinding.bind(view, bindingComponent);
            case R.layout.game_icon:
                return GameIconBinding.bind(view, bindingComponent);
            case R.layout.game_section_title:
                return GameSectionTitleBinding.bind(view, bindingComponent);
            case R.layout.item_bookmarks_all:
                return ItemBookmarksAllBinding.bind(view, bindingComponent);
            case R.layout.item_game_ad:
                return ItemGameAdBinding.bind(view, bindingComponent);
            case R.layout.item_games_all:
                return ItemGamesAllBinding.bind(view, bindingComponent);
            case R.layout.item_my_app_ad:
                return ItemMyAppAdBinding.bind(view, bindingComponent);
            case R.layout.item_my_app_guide:
                return ItemMyAppGuideBinding.bind(view, bindingComponent);
            case R.layout.item_my_app_header:
                return ItemMyAppHeaderBinding.bind(view, bindingComponent);
            case R.layout.item_my_app_list:
                return ItemMyAppListBinding.bind(view, bindingComponent);
            case R.layout.item_my_app_recommend:
                return ItemMyAppRecommendBinding.bind(view, bindingComponent);
            case R.layout.item_my_app_tail:
                return ItemMyAppTailBinding.bind(view, bindingComponent);
            case R.layout.item_normal_search:
                return ItemNormalSearchBinding.bind(view, bindingComponent);
            case R.layout.item_quick_visit_ad:
                return ItemQuickVisitAdBinding.bind(view, bindingComponent);
            case R.layout.item_quick_visit_footer:
                return ItemQuickVisitFooterBinding.bind(view, bindingComponent);
            case R.layout.item_quick_visit_guide:
                return QuickVisitGuideBinding.bind(view, bindingComponent);
            case R.layout.item_quickvisit_all:
                return ItemQuickvisitAllBinding.bind(view, bindingComponent);
            case R.layout.item_report_app_usage:
                return ReportAppUsageBinding.bind(view, bindingComponent);
            case R.layout.item_report_header:
                return ReportHeaderBinding.bind(view, bindingComponent);
            case R.layout.item_report_tail:
                return ReportTailBinding.bind(view, bindingComponent);
            case R.layout.item_section_icon:
                return ItemSectionIconBinding.bind(view, bindingComponent);
            case R.layout.item_section_title:
                return ItemSectionTitleBinding.bind(view, bindingComponent);
            default:
                return null;
        }
    }

    /**
     * Layouts whose binding spans several root views would come through here. Every id returns
     * null, so no layout in this table is bound from an array of views, and callers must handle a
     * null binding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // A view with no tag maps to 0, the same as an unknown tag, and
        // getDataBinder(DataBindingComponent, View, int) then turns that 0 into null.
        if (tag == null) {
            return 0;
        }
        // Case order is free, since a string switch matches by equality. Each tag must name a
        // layout that also has a case in getDataBinder(DataBindingComponent, View, int), or the id resolves but the binding comes
        // back null.
        switch (tag) {
            // Tags have the form layout/<name>_0. For example, layout/game_icon_0 gives
            // R.layout.game_icon, while layout/game_icon_1 falls to the default and gives 0,
            // because only the _0 suffix is listed for each layout.
            case "layout/item_quick_visit_footer_0":
                return R.layout.item_quick_visit_footer;
            case "layout/game_icon_0":
                return R.layout.game_icon;
            case "layout/item_section_title_0":
                return R.layout.item_section_title;
            case "layout/fragment_search_normal_0":
                return R.layout.fragment_search_normal;
            case "layout/item_my_app_header_0":
                return R.layout.item_my_app_header;
            case "layout/item_my_app_recommend_0":
                return R.layout.item_my_app_recommend;
            case "layout/item_section_icon_0":
                return R.layout.item_section_icon;
            case "layout/item_quick_visit_guide_0":
                return R.layout.item_quick_visit_guide;
            case "layout/item_my_app_guide_0":
                return R.layout.item_my_app_guide;
            case "layout/item_my_app_list_0":
                return R.layout.item_my_app_list;
            case "layout/item_my_app_tail_0":
                return R.layout.item_my_app_tail;
            case "layout/item_report_app_usage_0":
                return R.layout.item_report_app_usage;
            case "layout/item_game_ad_0":
                return R.layout.item_game_ad;
            case "layout/item_report_header_0":
                return R.layout.item_report_header;
            case "layout/item_report_tail_0":
                return R.layout.item_report_tail;
            case "layout/item_quickvisit_all_0":
                return R.layout.item_quickvisit_all;
            case "layout/item_games_all_0":
                return R.layout.item_games_all;
            case "layout/game_section_title_0":
                return R.layout.game_section_title;
            case "layout/item_normal_search_0":
                return R.layout.item_normal_search;
            case "layout/item_bookmarks_all_0":
                return R.layout.item_bookmarks_all;
            case "layout/item_quick_visit_ad_0":
                return R.layout.item_quick_visit_ad;
            case "layout/item_my_app_ad_0":
                return R.layout.item_my_app_ad;
            // Resource ids are never 0, so 0 cannot be mistaken for a real layout and serves as
            // the not-found value.
            default:
                return 0;
        }
    }

    String convertBrIdToString(int index) {
        // Indices outside 0 to sKeys.length - 1 give null instead of throwing; with eighteen
        // names, both -1 and 18 return null.
        if (index < 0 || index >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // Within range, the name is read by position: index 0 returns _all and index 5 returns
        // data.
        return InnerBrLookup.sKeys[index];
    }

    /**
     * Names of the binding variables, by index.
     */
    private static class InnerBrLookup {
        /**
         * Eighteen names at indices 0 to 17. convertBrIdToString(int) reads them by position, so reordering changes
         * which name an index returns.
         */
        static String[] sKeys = {"_all", "Game_iconClickListener", "Game_typeData", "appData", "closeClickListener", "data", "iconClickListener", "itemClickListener", "itemCloseListener", "itemData", "itemLongClickListener", "itemSpeedUpListener", "list", "rank", "recommendCloseListener", "statusClickListener", "titleAllClickListener", "typeData"};
    }
}
