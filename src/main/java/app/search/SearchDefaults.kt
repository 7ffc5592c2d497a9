/*
 * Builds the starting search request and tells whether a search has any filter set. A result of
 * createDefault passes isEmpty, because its only assigned field, may_be_saved, is one isEmpty
 * never reads.
 */
package app.search

import de.evvono.models.api.Search

object SearchDefaults {

    /**
     * Returns a new Search on each call, so a caller can change it without affecting later
     * defaults.
     */
    fun createDefault(): Search {
        val searchRequest = Search()
        // This is the only field given a value here, and isEmpty ignores it, so a default request
        // still counts as empty.
        searchRequest.may_be_saved = false
        return searchRequest
    }

    /**
     * Returns true only when all 37 listed fields are null; any single non-null value makes it
     * false, so a Search with only sort set is not empty.
     */
    fun isEmpty(search: Search): Boolean {
        return (search.brand == null &&
                search.model == null &&
                search.bodytype == null &&
                search.brand_model == null &&
                search.ex_brand_model == null &&
                search.agetype == null &&
                search.fueltype == null &&
                search.geartype == null &&
                search.location_radius == null &&
                search.location_zip == null &&
                search.location_city == null &&
                search.mileage_from == null &&
                search.mileage_to == null &&
                search.seats_from == null &&
                search.seats_to == null &&
                search.price_from == null &&
                search.price_to == null &&
                search.ancestors_from == null &&
                search.ancestors_to == null &&
                search.doors_from == null &&
                search.doors_to == null &&
                search.initial_registration_from == null &&
                search.initial_registration_to == null &&
                search.color == null &&
                search.extras == null &&
                search.power_from == null &&
                search.power_to == null &&
                search.co2_emission == null &&
                search.mot == null &&
                search.vatable == null &&
                search.sort == null &&
                search.dealer == null &&
                search.text_variant == null &&
                search.color_interior == null &&
                search.interior_type == null &&
                search.emission_sticker == null &&
                search.prediction_class == null)
    }
}
