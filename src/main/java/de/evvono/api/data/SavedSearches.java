/*
 * Wraps a list of SavedSearch entries together with a source field fixed to "android". It can find
 * the numeric id of the entry whose search parameters print the same as a given Search.
 */
package de.evvono.api.data;

import android.text.TextUtils;

import java.util.List;

public class SavedSearches {
    private List<SavedSearch> saved_searches;
    private String source = "android";

    public SavedSearches() {
    }
    public List<SavedSearch> getSavedSearches() {
        return saved_searches;
    }
    public void setSavedSearches(List<SavedSearch> saved_searches) {
        this.saved_searches = saved_searches;
    }
    /**
     * Returns the id of the first entry whose getSearch().toString() equals that of search_params.
     * The result is null if no entry matches or if the matching id does not parse as a long,
     * because the parse failure is swallowed.
     */
    public Long getIdBySearchParams(Search search_params) {
        Long id = null;
        for(SavedSearch ss : saved_searches) {
            if(TextUtils.equals(ss.getSearch().toString(), search_params.toString())) {
                try {
                    id = Long.parseLong(ss.getId());
                } catch (Exception e) {
                }
                break;
            }
        }
        return id;
    }

    @Override
    public String toString() {
        return "SavedSearches{" +
                "saved_searches=" + saved_searches +
                ", source='" + source + '\'' +
                '}';
    }
}
