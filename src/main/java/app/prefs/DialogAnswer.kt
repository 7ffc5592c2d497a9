package app.prefs

/**
 * What a picker dialog hands back to its listener. id names the list or dialog the answer comes
 * from; an empty answer means nothing was chosen.
 */
abstract class DialogAnswer {

    var id: Int = 0

    /** The chosen entries as display text, or null when nothing was chosen. */
    abstract fun getTextRepresentation(): String?

    abstract val isEmpty: Boolean
}
