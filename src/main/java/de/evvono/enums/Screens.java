/*
 * Lists every screen of the app with a tag name, a numeric id and a title string resource. The
 * screenId of each entry equals its ordinal, running from 0 for MAIN to 22 for PROFILE_DETAIL in
 * declaration order. Several entries share one title resource: MAIN and RESULT both use the search
 * title. CAR_VAL2 and PROCUREMENT2 share a title, as do CAR_VAL3, PROCUREMENT3 and LOGIN. So a
 * title alone does not identify a screen. One entry carries -1 as its title instead of a resource
 * id. Code that passes screenTitle to a resource lookup must handle that case.
 */
package de.evvono.enums;

import android.text.TextUtils;

import de.evvono.R;

public enum Screens {
    MAIN("main_fragment", 0, R.string.title_section_search), PROCUREMENT("procurement_fragment", 1, R.string.title_section_procurement),
    CAR_VAL("car_val", 2, R.string.title_section_car_val), PARKING("parking_fragment", 3, R.string.title_section_parking), SAVED_SEARCHES("saved_searches_fragment", 4, R.string.title_section_saving_search),
    TARGOBANK("targo_link", 5, -1), MAGAZINE("magazine", 6, R.string.title_section_magazine), PRICE_CHECK("price_check_fragment", 7, R.string.title_section_price_check),
    PROFILE("profile_fragment", 8, R.string.title_section_imprint), RESULT("result_fragment", 9, R.string.title_section_search), EXTRAS("extras_fragment", 10, R.string.title_section_extra_search_param),
    SAVED_SEARCH_CONF("save_search_conf_fragment", 11, R.string.title_section_saving_search), RESULT_DETAIL("result_detail_fragment", 12, R.string.title_section_details),
    CONTACT("contact_fragment", 13, R.string.title_section_contact), DEALER_INFO("dealer_info_fragment", 14, R.string.title_section_dealer_imprint),
    MAP("map_fragment", 15, R.string.title_section_map), PROCUREMENT2("procurement_fragment2", 16, R.string.title_section_procurement2), PROCUREMENT3("procurement_fragment3", 17, R.string.title_section_procurement3),
    CAR_VAL2("car_val_fragment2", 18, R.string.title_section_procurement2), CAR_VAL3("car_val_fragment3", 19, R.string.title_section_procurement3),
    LOGIN("login_fragment", 20, R.string.title_section_procurement3), INFO("info_fragment", 21, R.string.txt_label_info), PROFILE_DETAIL("profile_detail_fragment", 22, R.string.title_section_login);

    public final String screenName;
    /**
     * Equals ordinal() for each entry, so inserting a constant in the middle shifts the meaning of
     * any stored id unless the numbers are renumbered consistently.
     */
    public final int screenId;
    /**
     * String resource id; -1 for the entry that has no title resource.
     */
    public final int screenTitle;

    Screens(String screenName, int screenId, int screenTitle) {
        this.screenName = screenName;
        this.screenId = screenId;
        this.screenTitle = screenTitle;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getScreenId() {
        return screenId;
    }

    public int getScreenTitle() {
        return screenTitle;
    }

    /**
     * TextUtils.equals treats two nulls as equal, but screenName is never null here, so a null
     * argument returns false; the comparison is case-sensitive.
     */
    public boolean isThisScreen(String curren_screen_name) {
        return TextUtils.equals(screenName, curren_screen_name);
    }
}
