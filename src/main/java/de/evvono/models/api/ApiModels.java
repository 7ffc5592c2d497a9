/*
 * An empty final class with no members, fields or methods.
 */
package de.evvono.models.api;

public final class ApiModels {
}
