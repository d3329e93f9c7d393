package android.support.a;

/**
 * Holds only int constants and int arrays built from them. Nothing here is computed beyond the
 * array initializers.
 */
public final class R {

    /**
     * Attribute arrays, each paired with constants that give the position of every attribute
     * inside it.
     */
    public static final class styleable {
        /**
         * Entries run in ascending id order from fontProviderAuthority to fontProviderQuery. Each
         * FontFamily_ constant below is the index of its attribute here; for example,
         * FontFamily_fontProviderFetchTimeout is 3, the slot holding attr.fontProviderFetchTimeout.
         */
        public static final int[] FontFamily = {attr.fontProviderAuthority, attr.fontProviderCerts, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout, attr.fontProviderPackage, attr.fontProviderQuery};

        /**
         * These indices follow the array order, not the attribute names. android_fontWeight is 1
         * and android_fontStyle is 2, while the app's own fontStyle is 4 and fontWeight is 5.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * Sorted ascending by value, with the three framework ids first and the attr ids after them.
         * Inserting an attribute means renumbering every FontFamilyFont_ index past the insertion
         * point.
         */
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, attr.font, attr.fontStyle, attr.fontWeight};

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    /**
     * Within each of the classes from here down, the values rise in the same order as the names,
     * and no two are equal.
     */
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820841;
        public static final int TextAppearance_Compat_Notification_Info = 2131820842;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820844;
        public static final int TextAppearance_Compat_Notification_Time = 2131820847;
        public static final int TextAppearance_Compat_Notification_Title = 2131820849;
        public static final int Widget_Compat_NotificationActionContainer = 2131820976;
        public static final int Widget_Compat_NotificationActionText = 2131820977;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755439;
    }

    public static final class layout {
        public static final int notification_action = 2131493112;
        public static final int notification_action_tombstone = 2131493113;
        public static final int notification_template_custom_big = 2131493121;
        public static final int notification_template_icon_group = 2131493122;
        public static final int notification_template_part_chronometer = 2131493126;
        public static final int notification_template_part_time = 2131493127;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427342;
    }

    public static final class id {
        public static final int action_container = 2131361818;
        public static final int action_divider = 2131361820;
        public static final int action_image = 2131361821;
        public static final int action_text = 2131361829;
        public static final int actions = 2131361831;
        public static final int async = 2131361870;
        public static final int blocking = 2131361885;
        public static final int chronometer = 2131361946;
        public static final int forever = 2131362091;
        public static final int icon = 2131362121;
        public static final int icon_group = 2131362122;
        public static final int info = 2131362145;
        public static final int italic = 2131362152;
        public static final int line1 = 2131362229;
        public static final int line3 = 2131362230;
        public static final int normal = 2131362289;
        public static final int notification_background = 2131362294;
        public static final int notification_main_column = 2131362303;
        public static final int notification_main_column_container = 2131362304;
        public static final int right_icon = 2131362377;
        public static final int right_side = 2131362378;
        public static final int tag_transition_group = 2131362478;
        public static final int text = 2131362480;
        public static final int text2 = 2131362481;
        public static final int time = 2131362493;
        public static final int title = 2131362496;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231079;
        public static final int notification_bg = 2131231080;
        public static final int notification_bg_low = 2131231081;
        public static final int notification_bg_low_normal = 2131231082;
        public static final int notification_bg_low_pressed = 2131231083;
        public static final int notification_bg_normal = 2131231084;
        public static final int notification_bg_normal_pressed = 2131231085;
        public static final int notification_icon_background = 2131231086;
        public static final int notification_template_icon_bg = 2131231087;
        public static final int notification_template_icon_low_bg = 2131231088;
        public static final int notification_tile_bg = 2131231089;
        public static final int notify_panel_notification_icon_bg = 2131231091;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165306;
        public static final int compat_button_inset_vertical_material = 2131165307;
        public static final int compat_button_padding_horizontal_material = 2131165308;
        public static final int compat_button_padding_vertical_material = 2131165309;
        public static final int compat_control_corner_material = 2131165310;
        public static final int notification_action_icon_size = 2131165529;
        public static final int notification_action_text_size = 2131165530;
        public static final int notification_big_circle_margin = 2131165531;
        public static final int notification_content_margin_start = 2131165532;
        public static final int notification_large_icon_height = 2131165534;
        public static final int notification_large_icon_width = 2131165535;
        public static final int notification_main_column_padding_top = 2131165536;
        public static final int notification_media_narrow_margin = 2131165537;
        public static final int notification_right_icon_size = 2131165538;
        public static final int notification_right_side_padding_top = 2131165539;
        public static final int notification_small_icon_background_padding = 2131165540;
        public static final int notification_small_icon_size_as_large = 2131165541;
        public static final int notification_subtext_size = 2131165542;
        public static final int notification_top_pad = 2131165543;
        public static final int notification_top_pad_large_text = 2131165544;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099854;
        public static final int notification_icon_bg_color = 2131099855;
        public static final int ripple_material_light = 2131099874;
        public static final int secondary_text_default_material_light = 2131099876;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    /**
     * The FontFamily and FontFamilyFont arrays are built from these values, so changing one here
     * changes those arrays too.
     */
    public static final class attr {
        public static final int font = 2130968786;
        public static final int fontProviderAuthority = 2130968788;
        public static final int fontProviderCerts = 2130968789;
        public static final int fontProviderFetchStrategy = 2130968790;
        public static final int fontProviderFetchTimeout = 2130968791;
        public static final int fontProviderPackage = 2130968792;
        public static final int fontProviderQuery = 2130968793;
        public static final int fontStyle = 2130968794;
        public static final int fontWeight = 2130968795;
    }
}
