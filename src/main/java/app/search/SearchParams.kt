/*
 * Flattens a Search into a map from field name to value, holding only the fields that are
 * non-null, with each key spelled exactly like its property. The converter is a companion object,
 * so it is called as SearchParams.toMap without creating a SearchParams.
 */
package app.search

import de.evvono.models.api.Search

class SearchParams {

    /**
     * This is a named companion, so callers can also reach it as SearchParams.Converter.
     */
    companion object Converter {
        /**
         * Checks 36 fields in a fixed order and copies each non-null value unchanged; sort and
         * may_be_saved are never read, so they never appear in the result. For example, a Search
         * with only brand and price_to set gives a two-entry map.
         */
        fun toMap(searchRequest: Search): Map<String, String> {
            // A new HashMap is made on each call, so the caller owns the result, and its iteration
            // order is not the order of the checks below; an all-null Search yields an empty map.
            val searchRequestMap = HashMap<String, String>()
            // Each let block runs only for a non-null value, and that is what keeps null fields
            // out of the map.
            searchRequest.brand?.let {
                searchRequestMap["brand"] = it
            }
            searchRequest.model?.let {
                searchRequestMap["model"] = it
            }
            searchRequest.brand_model?.let {
                searchRequestMap["brand_model"] = it
            }
            searchRequest.ex_brand_model?.let {
                searchRequestMap["ex_brand_model"] = it
            }
            searchRequest.bodytype?.let {
                searchRequestMap["bodytype"] = it
            }
            searchRequest.agetype?.let {
                searchRequestMap["agetype"] = it
            }
            searchRequest.fueltype?.let {
                searchRequestMap["fueltype"] = it
            }
            searchRequest.geartype?.let {
                searchRequestMap["geartype"] = it
            }
            // Radius, zip and city are copied independently of one another, so any subset of the
            // three may be present.
            searchRequest.location_radius?.let {
                searchRequestMap["location_radius"] = it
            }
            searchRequest.location_zip?.let {
                searchRequestMap["location_zip"] = it
            }
            searchRequest.location_city?.let {
                searchRequestMap["location_city"] = it
            }
            searchRequest.mileage_from?.let {
                searchRequestMap["mileage_from"] = it
            }
            searchRequest.mileage_to?.let {
                searchRequestMap["mileage_to"] = it
            }
            searchRequest.seats_from?.let {
                searchRequestMap["seats_from"] = it
            }
            searchRequest.seats_to?.let {
                searchRequestMap["seats_to"] = it
            }
            searchRequest.price_from?.let {
                searchRequestMap["price_from"] = it
            }
            searchRequest.price_to?.let {
                searchRequestMap["price_to"] = it
            }
            searchRequest.ancestors_from?.let {
                searchRequestMap["ancestors_from"] = it
            }
            searchRequest.ancestors_to?.let {
                searchRequestMap["ancestors_to"] = it
            }
            searchRequest.doors_from?.let {
                searchRequestMap["doors_from"] = it
            }
            searchRequest.doors_to?.let {
                searchRequestMap["doors_to"] = it
            }
            searchRequest.initial_registration_from?.let {
                searchRequestMap["initial_registration_from"] = it
            }
            searchRequest.initial_registration_to?.let {
                searchRequestMap["initial_registration_to"] = it
            }
            searchRequest.color?.let {
                searchRequestMap["color"] = it
            }
            // The extras value is copied as one string, whatever it holds, without being split
            // into several entries.
            searchRequest.extras?.let {
                searchRequestMap["extras"] = it
            }
            searchRequest.power_from?.let {
                searchRequestMap["power_from"] = it
            }
            searchRequest.power_to?.let {
                searchRequestMap["power_to"] = it
            }
            searchRequest.co2_emission?.let {
                searchRequestMap["co2_emission"] = it
            }
            searchRequest.mot?.let {
                searchRequestMap["mot"] = it
            }
            searchRequest.vatable?.let {
                searchRequestMap["vatable"] = it
            }
            searchRequest.dealer?.let {
                searchRequestMap["dealer"] = it
            }
            searchRequest.text_variant?.let {
                searchRequestMap["text_variant"] = it
            }
            searchRequest.color_interior?.let {
                searchRequestMap["color_interior"] = it
            }
            searchRequest.interior_type?.let {
                searchRequestMap["interior_type"] = it
            }
            searchRequest.emission_sticker?.let {
                searchRequestMap["emission_sticker"] = it
            }
            searchRequest.prediction_class?.let {
                searchRequestMap["prediction_class"] = it
            }
            // The return type is Map, so callers see a read-only type over the mutable HashMap.
            return searchRequestMap
        }
    }

}
