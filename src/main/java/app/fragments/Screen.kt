package app.fragments

import androidx.annotation.StringRes
import de.evvono.R

/**
 * The screens FragmentNavigator shows. tag names the fragment and its back-stack entry, id is what
 * FragmentNavigator.currentScreenId holds, index is the row in the side menu and the item in the
 * bottom menu (screens from 10 on are in neither), titleRes is the title string.
 */
enum class Screen(val tag: String, val id: Int, val index: Int, @StringRes val titleRes: Int) {
    HOME("home_fragment", 0, 0, R.string.title_section_home),
    SEARCH("search_fragment", 1, 1, R.string.title_section_search),
    PARKING("parking_fragment", 2, 2, R.string.title_section_parking),
    SAVED_SEARCHES("saved_searches_fragment", 3, 3, R.string.title_section_saving_search),
    SELLING("selling_fragment", 4, 4, R.string.title_section_selling),
    PRICE_CHECK("price_check_fragment", 5, 5, R.string.title_section_price_check),
    IMPRINT("imprint_fragment", 6, 6, R.string.title_section_imprint),
    PROFILE("profile_fragment", 7, 7, R.string.title_section_profile),
    SEARCH_RESULT("search_result_fragment", 8, 10, R.string.title_section_result),
    CAR_DETAILS("car_details_fragment", 9, 11, R.string.title_section_details),
    CONTACT("contact_fragment", 10, 12, R.string.title_section_contact),
    DEALER_INFO("dealer_info_fragment", 11, 13, R.string.title_section_dealer_imprint),
    LOGIN("login_fragment", 12, 14, R.string.title_section_login),
    REGISTER("register_fragment", 13, 15, R.string.title_section_register),
    PASSWORD_FORGOTTEN("password_forgotten_fragment", 14, 16, R.string.title_section_password_forgotten),
    PROFILE_DETAIL("profile_detail_fragment", 15, 17, R.string.title_section_profile_detail);

    companion object {

        /** The screen whose fragment tag is tag, or null for an unknown tag. */
        fun parse(tag: String): Screen? = values().firstOrNull { it.tag == tag }

        /** The screen in the side menu row at position, or null when no screen has that row. */
        fun fromPosition(position: Int): Screen? = values().firstOrNull { it.index == position }
    }
}
