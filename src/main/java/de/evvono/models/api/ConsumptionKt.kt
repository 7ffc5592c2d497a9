/*
 * Declares the zero string that Consumption.isEmpty compares each raw figure against.
 */
@file:JvmName("ConsumptionKt")

package de.evvono.models.api

const val ZERO_VALUE = "0.0"
