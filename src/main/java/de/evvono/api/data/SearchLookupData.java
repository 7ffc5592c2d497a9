/*
 * Pairs a Search with a source tag fixed to "android", and holds IdResponce, which reads an id
 * string back as a number.
 */
package de.evvono.api.data;

public class SearchLookupData {

    private String source = "android";
    private Search params;

    public SearchLookupData(Search params) {
        this.params = params;
    }

    public class IdResponce {
        private String id;

        /**
         * Returns null instead of throwing when id is null or not a valid long, because any
         * exception from the parse is swallowed.
         */
        public Long getId() {
            Long val = null;
            try {
                val = Long.parseLong(id);
            } catch (Exception e) {
            }
            return val;
        }
    }
}
