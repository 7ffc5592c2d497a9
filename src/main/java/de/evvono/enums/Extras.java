/*
 * Three plain constants with no fields, used by identity or by name.
 */
package de.evvono.enums;

public enum Extras {
    ID, SELECTED, LIST
}
