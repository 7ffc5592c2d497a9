/*
 * Holds a list of saved-search strings. The list starts as an empty LinkedList, so
 * getSavedSearches returns null only after setSavedSearches is given null.
 */
package de.evvono.api.data;

import java.util.LinkedList;
import java.util.List;

public class SavedSearchShortData {
    private List<String> saved_searches;

    public SavedSearchShortData() {
        saved_searches = new LinkedList<String>();
    }

    public List<String> getSavedSearches() {
        return saved_searches;
    }

    public void setSavedSearches(List<String> saved_searches) {
        this.saved_searches = saved_searches;
    }

    @Override
    public String toString() {
        return "SavedSearchShortData{" +
                "saved_searches=" + saved_searches +
                '}';
    }
}
