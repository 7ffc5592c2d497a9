/*
 * Enumerates three list modes: ID, SELECTED and LIST.
 */
package app.prefs

enum class ListMode{
    ID,
    SELECTED,
    LIST
}
