/*
 * Orders letters by their character alone, the same order as ComplexLetter.compareTo.
 */
package net.bradano.graphics.letterpool;

import java.util.Comparator;

public class ComplexLetterComparator implements Comparator<ComplexLetter> {

    public int compare(ComplexLetter cl0, ComplexLetter cl1) {
        return cl0.getLetter().compareTo(cl1.getLetter()); 
    }

}
