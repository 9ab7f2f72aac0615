/*
 * String keys for values passed between screens as extras, grouped as input-form settings, profile
 * fields, location fields, screenshot options, and size or mode flags.
 */
package app.config;

public class ExtraKeys
{
    public static final String HINT_KEY = "hint";
    public static final String INPUT_TYPE_KEY = "input_type";
    public static final String BAR_RIGHT_KEY = "bar_right";
    public static final String CONTENT_KEY = "content";
    public static final String CHECK_OBJ_KEY = "check_obj";
    public static final String LABEL_KEY = "label";
    public static final String TIPS_KEY = "tips";
    public static final String TIPS2_KEY = "tips2";
    /**
     * Bounds for a numeric input, sent as a pair under these two keys.
     */
    public static final String MIN_NUM_KEY = "min_num";
    public static final String MAX_NUM_KEY = "max_num";
    public static final String TEXTS_KEY = "texts";
    public static final String CUR_SEL_TEXT_KEY = "cur_sel_text";
    public static final String OPT_KEY = "opt";
    public static final String IID_KEY = "iid";
    /**
     * Year range sent as a start and an end under separate keys.
     */
    public static final String START_YEAR_KEY = "start_year";
    public static final String END_YEAR_KEY = "end_year";
    public static final String IS_FROM_BUSINESS_KEY = "is_from_business";

    /**
     * Profile fields; "tag" here is the same string as AppConstants.TAG_KEY, so both constants
     * address the same extra.
     */
    public static final String TAG_EXTRA = "tag";
    public static final String NICK_NAME_EXTRA = "nickName";
    public static final String SEX_EXTRA = "sex";
    public static final String BIRTHDAY_EXTRA = "birthday";
    public static final String ADDRESS_EXTRA = "address";
    public static final String SIGN_EXTRA = "sign";
    public static final String ATTEND_EXTRA = "attend";
    public static final String COVER_EXTRA = "cover";
    public static final String ACCOUNT_BALANCE_EXTRA = "account_balance";

    public static final String IS_LITTER_THAN_TODAY_EXTRA = "is_litter_than_today";

    /**
     * Location extras: coordinates and radius, then place names from province down to district.
     */
    public static final String LATITUDE_EXTRA = "latitude";
    public static final String LONGITUDE_EXTRA = "longitude";
    public static final String RADIUS_EXTRA = "radius";
    public static final String LOCATION_EXTRA = "location";
    public static final String PROVINCE_EXTRA = "province";
    public static final String CITY_EXTRA = "city";
    public static final String DISTRICT_EXTRA = "district";

    /**
     * Screenshot options: whether to return a screenshot, the path to it, and a view-only switch.
     */
    public static final String RET_SCREENSHOT_EXTRA = "ret_screenshot";
    public static final String SCREENSHOT_PATH_EXTRA = "screenshot_path";
    public static final String ONLY_SHOW_EXTRA = "only_show";
    public static final String TITLE_EXTRA= "title";

    /**
     * Size limits and mode flags, read by the receiving screen under these exact names.
     */
    public static final String MAX_SIZE_EXTRA = "max_size";
    public static final String MIN_SIZE_EXTRA = "min_size";
    public static final String IS_SINGLE_EXTRA = "is_single";
    public static final String IS_SAVE_NULL_EXTRA = "is_save_null";
    public static final String IS_REFRESH_EXTRA = "is_refresh";

}
