package de.evvono.models.api

import w7.c_2

/**
 * totalCount is nullable, so callers must handle a missing count.
 */
data class TotalCount(@field:c_2("total_count") val totalCount: Int?)
