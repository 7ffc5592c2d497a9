/*
 * One page of search results with totals, aggregations and optional links.
 */
package de.evvono.models.api

data class SearchResult(
    val links: List<Link>? = null,
    val page: Int,
    val results: List<Result>? = null,
    val total: Total,
    val search_order_id: Long? = null,
    val aggregations: Aggregations
)
