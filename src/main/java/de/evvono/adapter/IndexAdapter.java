/*
 * Adds alphabetical fast-scroll sections to a merged adapter. The sections are "#" followed by A
 * to Z. getPositionForSection finds the first item whose text starts with that section's letter,
 * using either a String item or an IdNameObject's name, and "#" matches items that start with a
 * digit.
 */
package de.evvono.adapter;

import android.widget.SectionIndexer;

import com.commonsware.cwac.merge.MergeAdapter;

import de.evvono.api.data.IdNameObject;

public class IndexAdapter extends MergeAdapter implements SectionIndexer {

    /**
     * Index 0 is "#" and indexes 1 to 26 are A to Z, so the section numbers this class handles run
     * from 0 to 26.
     */
    private final String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public IndexAdapter() {
        super();
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {

        int count = getCount();

        // When no item matches, the search falls back to earlier sections. For section 3 ("C")
        // with no C items it tries "B", then "A", then "#", and it returns position 0 if nothing
        // matches. Letters are compared without regard to case.
        for (int i = section; i >= 0; i--) {
            // Scanning starts at position 1, so the item at position 0 is never matched.
            for (int j = 1; j < count; j++) {
                if (getItem(j) instanceof String) {
                    if (i == 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            if (String.valueOf(k).equalsIgnoreCase(
                                    String.valueOf(((String) getItem(j)).charAt(0))))
                                return j;
                        }
                        continue; // For numeric section
                    } else {
                        if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(
                                String.valueOf(((String) getItem(j)).charAt(0))))
                            return j;
                    }
                } else if (getItem(j) instanceof IdNameObject) {
                    if (i == 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            if (String.valueOf(k).equalsIgnoreCase(
                                    String.valueOf(((IdNameObject) getItem(j)).getName().charAt(0))))
                                return j;
                        }
                    } else {
                        if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(
                                String.valueOf(((IdNameObject) getItem(j)).getName().charAt(0))))
                            return j;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

}
