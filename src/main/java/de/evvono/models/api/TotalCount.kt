/*
 * Nullable count that Gson reads from the JSON key total_count.
 */
package de.evvono.models.api

import com.google.gson.annotations.SerializedName

data class TotalCount(@field:SerializedName("total_count") val totalCount: Int?)
