package app.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's plain (unencrypted) settings and caches: the brands list and the last search as
 * JSON, the total count of all cars, and the power unit of the search form.
 */
class PkwSharedPrefManager(application: Application) {

    private val prefs: SharedPreferences =
        application.getSharedPreferences("pkw_prefs", Context.MODE_PRIVATE)

    fun setBrandsJson(json: String) {
        prefs.edit().putString(KEY_BRANDS, json).apply()
    }

    fun getBrandsJson(): String? {
        return prefs.getString(KEY_BRANDS, null)
    }

    /** Stores the total count of all cars, which cachedResultCount reads back. */
    fun setTotalCount(count: Int) {
        prefs.edit().putInt(KEY_TOTAL_COUNT, count).apply()
    }

    /** The count stored by setTotalCount, or -1 when none is known yet. */
    fun cachedResultCount(): Int {
        return prefs.getInt(KEY_TOTAL_COUNT, -1)
    }

    fun saveSearchJson(json: String) {
        prefs.edit().putString(KEY_SEARCH, json).apply()
    }

    /** The search form's last search as JSON, or null before one was saved. */
    fun savedSearchJson(): String? {
        return prefs.getString(KEY_SEARCH, null)
    }

    fun setPowerInKw(inKw: Boolean) {
        prefs.edit().putBoolean(KEY_POWER_IN_KW, inKw).apply()
    }

    /** Power is shown in kW unless the user switched to PS. */
    fun isPowerInKw(): Boolean {
        return prefs.getBoolean(KEY_POWER_IN_KW, true)
    }

    companion object {
        private const val KEY_BRANDS = "brands_json"
        private const val KEY_TOTAL_COUNT = "total_count"
        private const val KEY_SEARCH = "search_json"
        private const val KEY_POWER_IN_KW = "power_in_kw"
    }
}
