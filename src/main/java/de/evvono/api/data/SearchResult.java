/*
 * Holds one page of search results: page links, the result list, a Total with overall count and
 * pages, and a search order id. setNewLabel then flags the first entries of the result list as
 * new, using a count of new results taken across all pages.
 */
package de.evvono.api.data;

import java.util.List;

public class SearchResult {

    private List<Link> links;
    private List<Result> results;
    private Total total;
    private Long search_order_id;

    public List<Link> getLinks() {
        return links;
    }

    public SearchResult setLinks(List<Link> links) {
        this.links = links;
        return this;
    }

    public List<Result> getResults() {
        return results;
    }

    public SearchResult setResults(List<Result> results) {
        this.results = results;
        return this;
    }

    public Total getTotal() {
        return total;
    }

    public SearchResult setTotal(Total total) {
        this.total = total;
        return this;
    }

    public Long getSearchOrderId() {
        return search_order_id;
    }

    public void setSearchOrderId(Long search_order_id) {
        this.search_order_id = search_order_id;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SearchResult{");
        sb.append("links=").append(links);
        sb.append("search_order_id=").append(search_order_id);
        sb.append(", results=").append(results);
        sb.append(", total=").append(total);
        sb.append('}');
        return sb.toString();
    }


    /** Marks the first new results of the current page; 20 results per page. */
    public void setNewLabel(final Long resultDelta, int last_page) {
        Long delta;
        // New results are counted from page 1 at 20 per page. With last_page 3 and a delta of 45,
        // the earlier pages hold (3-1)*20 = 40, so delta becomes 5 and the first 5 results here
        // are marked. A delta of 40 or less, or null, marks nothing.
        if (last_page > 1){
            if (resultDelta == null || resultDelta <= (last_page - 1)*20)
                return;

            delta = resultDelta - (last_page - 1)*20;
        }else{
            // For a last_page of 1 or less the whole delta applies. A null delta passes through to
            // the check below, which then marks nothing.
            delta = resultDelta;
        }


        if (delta != null && delta > 0) {
            for (int i = 0; i < delta; ++i) {
                // Limits the marking to the results actually present, so a delta of 7 with only 5
                // results marks all 5.
                if (i < getResults().size()) {
                    getResults().get(i).setNew(true);
                }
            }
        }
    }

    /**
     * A non-static inner class, so each Total belongs to a SearchResult instance. count and pages
     * default to 0, and the setters return this for chaining.
     */
    public class Total {
        private int count;
        private int pages;

        public int getCount() {
            return this.count;
        }

        public Total setCount(int count) {
            this.count = count;
            return this;
        }

        public int getPages() {
            return pages;
        }

        public Total setPages(int pages) {
            this.pages = pages;
            return this;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Total{");
            sb.append("count=").append(count);
            sb.append(", pages=").append(pages);
            sb.append('}');
            return sb.toString();
        }
    }
}
