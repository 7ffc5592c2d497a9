package app.adapters

import android.widget.SectionIndexer
import com.commonsware.cwac.merge.MergeAdapter
import de.evvono.models.api.IdNameObject

/**
 * Adapter for sectioning a list view.
 * Extends [MergeAdapter] as a [SectionIndexer] in order to find items by
 * first alphabet letter
 */
internal class AlphabetSectionAdapter constructor() : MergeAdapter(), SectionIndexer {

    private val alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /** @return  sections strings alphabet */
    override fun getSections(): Array<String> {
        // "#" is section 0, and the letters follow at 1 to 26.
        val sections = Array(alphabet.length) { _ -> "" }
        for (i in (0..alphabet.length - 1))
            sections[i] = alphabet[i].toString()
        return sections
    }

    /**
     * Get the position of the first object that begins
     * with the chosen alphabet character. Section 0 ("#")
     * matches items that begin with a digit.
     *
     * @param sectionIndex passed value in fast scroll list.
     * @return position in list.
     * */
    override fun getPositionForSection(sectionIndex: Int): Int {
        // The search starts at the requested section and falls back to earlier ones: with no "C"
        // items, section 3 tries "B", then "A", then digits, and 0 is returned if nothing matches.
        var currentIndex = sectionIndex
        val count = count

        while (currentIndex > -1) {

            // Only positions 1 to count-1 are scanned; a count of 1 or less gives an empty range.
            // An empty string or name throws on [0].
            for (i in (1..count - 1)) {
                val item = getItem(i)
                if (item is String) {
                    if (currentIndex == 0) {
                        // Matches when the first character is one of "0" to "9".
                        for (j in (0 until 10)) {
                            if (j.toString().equals(item[0].toString(), ignoreCase = true)) {
                                return i
                            }
                        }
                    } else if (alphabet[currentIndex].toString()
                                    .equals(item[0].toString(), ignoreCase = true)) {
                        return i
                    }
                } else if (item is IdNameObject) {
                    val name = item.name
                    if (currentIndex == 0) {
                        for (j in (0 until 10)) {

                            if (j.toString().equals(name[0].toString(), ignoreCase = true)) {
                                return i
                            }
                        }
                    } else if (alphabet[currentIndex].toString()
                                    .equals(name[0].toString(), ignoreCase = true)) {
                        return i
                    }
                }
            }
            currentIndex--
        }
        return 0
    }

    /**
     * Return section index.
     *
     * @param position passed value in list.
     * @return section index in fast scroll list.
     */
    override fun getSectionForPosition(position: Int): Int {
        // Every position maps to section 0.
        return 0
    }
}
