/*
 * Keeps the list of saved searches in memory and mirrors it to saved_searches.json through FileIO
 * and Gson. The Context constructor loads that file if it exists. Adding a new search stamps the
 * current date, rewrites the whole file, sends an Adjust event and calls AppRater.searchSaved.
 * Deletion works through each entry's checked flag: entries are marked, then deleteChecked removes
 * them and rewrites the file.
 */
package de.evvono.api.data;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.evvono.R;
import de.evvono.util.AppRater;
import de.evvono.util.FileIO;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SavedSearchesCollection {

	/**
	 * This flag is only stored here; unmarkSelection clears it together with every checked flag.
	 */
	private boolean isEditMode;
    private Gson gson;
    private final String file_name = "saved_searches.json";

	private List<SavedSearch> searchCollection;

	/**
	 * Starts with an empty list and reads nothing from disk; no file is written until a method
	 * that takes a Context is called.
	 */
	public SavedSearchesCollection() {
		searchCollection = new LinkedList<>();
		isEditMode = false;
        gson = new Gson();
	}
    public SavedSearchesCollection(Context mContext) {
        searchCollection = new LinkedList<>();
        isEditMode = false;
        gson = new Gson();
        if(FileIO.isFileExist(mContext, file_name)) {
            // The TypeToken keeps the element type, so Gson builds SavedSearch objects instead of
            // generic maps.
            Type listType = new TypeToken<List<SavedSearch>>(){}.getType();
            searchCollection = gson.fromJson(FileIO.readJsonFromFile(mContext, file_name), listType);
        }
    }

    public void saveCollectionToFile(Context mContext) {
        // Overwrites the file with the full list, so the file reflects the current in-memory order
        // and content.
        FileIO.writeJsonToFile(mContext, gson.toJson(searchCollection), file_name);
    }

    public void addSearch(SavedSearch s_search, Context mContext) {
        // Duplicates are found by comparing the wrapped search's toString output, so the checked
        // flag and date are ignored. A duplicate causes no write, no event and no
        // rating update.
        if(!isAlreadySaved(s_search.getSearch())) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
            // Overwrites any date the caller set. setDate also sets last_executed_at, so getDate
            // later returns this dd.MM.yyyy string directly.
            s_search.setDate(sdf.format(new Date()));
            searchCollection.add(s_search);
            Log.i("SSCollection addSearch", gson.toJson(searchCollection));
            // The whole list is rewritten each time, not appended.
            FileIO.writeJsonToFile(mContext, gson.toJson(searchCollection), file_name);
            Adjust.trackEvent(new AdjustEvent(mContext.getString(R.string.adjust_save_search)));
            AppRater.searchSaved(mContext);
        }
    }

    public void deleteSearch(Search target_search, Context mContext) {
        // A null target matches nothing and leaves the file untouched.
        if(target_search == null) return;
        for (Iterator<SavedSearch> it = searchCollection.iterator(); it.hasNext(); ) {
            SavedSearch search = it.next();
            if (search == null || search.getSearch() == null) continue;
            if (target_search.toString().equals(search.getSearch().toString())) {
                // Only the first match is marked, but deleteChecked also removes any entries that
                // were already checked, and then rewrites the file.
                search.setChecked(true);
                deleteChecked(mContext);
                break;
            }
        }
    }

    public List<SavedSearch> getSavedSearches() {
        return searchCollection;
    }
    public void setSearchCollection(List<SavedSearch> searchCollection) {
        this.searchCollection = searchCollection;
    }

    /**
     * Compares the full SavedSearch.toString output, so two entries match only when every printed
     * field is equal, including the checked flag and the dates.
     */
    public boolean isAlreadySaved(SavedSearch target_search) {
        for (SavedSearch search : searchCollection) {
            if (target_search.toString().equals(search.toString())) {
                return true;
            }
        }
        return false;
    }

	public boolean isAlreadySaved(Search target_search) {
        if(target_search == null) return false;
        for (Iterator<SavedSearch> it = searchCollection.iterator(); it.hasNext(); ) {
            SavedSearch search = it.next();
            // Entries with no Search are skipped rather than matched.
            if (search == null || search.getSearch() == null) continue;
            if(target_search.toString().equals(search.getSearch().toString())){
                return true;
            }
        }
        return false;
	}

	public void unmarkSelection() {
		setEditMode(false);
        for (SavedSearch search : searchCollection) {
            search.setChecked(false);
        }
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		int i = 0;
        for (SavedSearch search : searchCollection) {
            // Numbering starts at 1 because i is pre-incremented.
            sb.append("Search " + ++i + ": " + search.toString() + "\n");
        }
		return sb.toString();
	}

	public void deleteChecked(Context mContext) {
		// Matches are collected first because removing inside the for-each loop would throw
		// ConcurrentModificationException.
		ArrayList<SavedSearch> l_to_remove = new ArrayList<SavedSearch>();
        for (SavedSearch search : searchCollection) {
            if (search.isChecked()) l_to_remove.add(search);
        }
		// removeAll relies on equals, which SavedSearch does not override, so only these exact
		// instances are removed.
		searchCollection.removeAll(l_to_remove);
        saveCollectionToFile(mContext);
	}

	public void deleteAll(Context mContext) {
		// Collects every element, removes them all, then writes the now-empty list to the file.
		ArrayList<SavedSearch> l_to_remove = new ArrayList<SavedSearch>();
		for (SavedSearch search : searchCollection) {
			l_to_remove.add(search);
		}
		searchCollection.removeAll(l_to_remove);
        saveCollectionToFile(mContext);
	}

    public boolean hasDelta() {
        for(SavedSearch search : searchCollection){
            // Returns true as soon as one entry has a positive delta; null deltas count as none.
            if(search.getResultDelta() != null && search.getResultDelta() > 0)
                return true;
        }
        return false;
    }

	public boolean isEditMode() {
		return isEditMode;
	}
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}
}
