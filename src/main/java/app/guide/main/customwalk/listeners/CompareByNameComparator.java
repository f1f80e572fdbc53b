/*
 * Orders custom annotations by entity name, ascending, using the name's natural compareTo. For
 * String names this is case-sensitive, so "Zoo" sorts before "abbey".
 */
package app.guide.main.customwalk.listeners;

import com.calvaza.android.entity.CustomAnnotation;

import java.util.Comparator;

public final class CompareByNameComparator implements Comparator {

    public static final CompareByNameComparator INSTANCE = new CompareByNameComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Anything other than a CustomAnnotation fails here with ClassCastException.
        CustomAnnotation customAnnotation1 = (CustomAnnotation) lhs;
        CustomAnnotation customAnnotation2 = (CustomAnnotation) rhs;

        return customAnnotation1.entity.getName().compareTo(customAnnotation2.entity.getName());
    }
}
