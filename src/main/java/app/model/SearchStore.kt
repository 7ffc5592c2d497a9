/*
 * Keeps saved searches in memory and persists them as JSON in saved_searches.json through
 * FileStore. The Context constructor loads the file. Adding, removing and clearing write the full
 * list back at once. Assigning a new list writes it only while an observer context is registered.
 * Lookups match searches by their toString output, while removeSearch removes by equals.
 */
package app.model

import android.content.Context
import android.util.Log
import app.prefs.FileStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.evvono.models.api.SavedSearch
import de.evvono.models.api.Search
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SearchStore() {
    /**
     * The searches getter returns this list itself, not a copy, so looping over searches while
     * this list is changed fails.
     */
    private var searchList: MutableList<SavedSearch> = ArrayList()

    /**
     * Setting keeps a mutable copy of the caller's list, so later adds and removes change that
     * copy; nothing is saved unless an observer is registered.
     */
    var searches: List<SavedSearch>
        get() = searchList
        set(searchCollection) {
            // This also runs during loading, but observer is still null then, so loading never
            // rewrites the file.
            this.searchList = searchCollection.toMutableList()
            observer?.let { save(it) }
        }

    /** While set, every list handed to the store is also written to the file. */
    private var observer: Context? = null
    private val gson = Gson()
    private val fileName = "saved_searches.json"

    class SearchListType : TypeToken<List<SavedSearch>>() {}

    constructor(context: Context) : this() {
        if (FileStore.exists(context, fileName)) {
            val json = FileStore.read(context, fileName)
            // JSON that parses to null gives an empty list instead.
            searches = gson.fromJson<MutableList<SavedSearch>>(json, SearchListType().type) ?: mutableListOf()
        }
    }

    private fun containsSearch(search: SavedSearch): Boolean {
        for (mSearch in this.searches) {
            if (search.toString() == mSearch.toString()) {
                return true
            }
        }
        return false
    }

    fun addSearch(search: SavedSearch, context: Context) {
        // A search whose toString equals a stored one's is ignored, and the file is not written.
        if (!this.containsSearch(search)) {
            // The date is stamped only on new searches, in day.month.year form, and it changes the
            // passed object itself.
            search.date = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(Date())
            this.searchList.add(search)
            Log.i("SSCollection addSearch", gson.toJson(this.searches))
            val json = gson.toJson(this.searches)
            // The list is written directly rather than through save; the same JSON is logged
            // first.
            FileStore.write(context, json, fileName)
        }
    }

    fun clearSearches(context: Context) {
        val tempList = ArrayList<SavedSearch>()
        for (search in this.searches) {
            tempList.add(search)
        }
        // Removing a snapshot of all elements empties the list before the empty array is saved.
        this.searchList.removeAll(tempList)
        this.save(context)
    }

    fun removeSearch(savedSearch: SavedSearch, context: Context) {
        // Removal uses equals, and the file is written even when nothing was removed.
        this.searchList.remove(savedSearch)
        this.save(context)
    }

    fun removeMatching(search: Search?, context: Context) {
        if (search == null) return
        for (saved in this.searches) {
            // Saved entries without a search are skipped, so they never match.
            if (saved.getSearch() == null) continue
            if (search.toString() == saved.getSearch().toString()) {
                // searches is the same list that removeSearch changes, so the loop has to end
                // right after one removal; only the first match is removed.
                this.removeSearch(saved, context)
                break
            }
        }
    }

    fun findSavedId(search: Search?): String? {
        // Returns the id of the first saved entry whose search prints the same as the given one;
        // it returns null when the search is null or none matches.
        if (search == null) return null
        for (saved in this.searches) {
            if (saved.getSearch() == null) continue
            if (search.toString() == saved.getSearch().toString()) {
                return saved.id
            }
        }
        return null
    }

    fun hasSearch(search: Search?): Boolean {
        // Uses the same matching as findSavedId, but answers yes or no.
        if (search == null) return false
        for (saved in this.searches) {
            if (saved.getSearch() == null) continue
            if (search.toString() == saved.getSearch().toString()) {
                return true
            }
        }
        return false
    }

    fun save(context: Context) {
        val json = gson.toJson(this.searches)
        FileStore.write(context, json, fileName)
    }

    /**
     * Mirrors this store into the local file: it is written now and whenever a new list is set,
     * until unregisterObserver.
     */
    fun registerObserver(context: Context) {
        // Keeps the application context rather than the caller's, so a short-lived context is not
        // held here.
        observer = context.applicationContext
        // Writes once at registration so the file matches memory from the start.
        save(context)
    }

    fun unregisterObserver(context: Context) {
        // The argument is not used; any call clears the observer.
        observer = null
    }

    override fun toString(): String {
        val builder = StringBuilder()
        var count = 0
        for (search in this.searches) {
            // Searches are numbered from 1, one per line.
            count++
            builder.append("Search " + count + ": " + search + "\n")
        }
        return builder.toString()
    }
}
