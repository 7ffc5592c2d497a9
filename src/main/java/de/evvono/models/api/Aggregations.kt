package de.evvono.models.api

/**
 * The server's facet counts for a result page. The app reads none of them, so no field is kept
 * and Gson skips whatever the object holds.
 */
class Aggregations
