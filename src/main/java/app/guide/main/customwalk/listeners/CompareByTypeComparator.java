/*
 * Orders custom annotations by their entity's type, ascending, using that type's compareTo. It
 * uses the same key as CompareByKindComparator.
 */
package app.guide.main.customwalk.listeners;

import com.calvaza.android.entity.CustomAnnotation;

import java.util.Comparator;

public final class CompareByTypeComparator implements Comparator {

    public static final CompareByTypeComparator INSTANCE = new CompareByTypeComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Anything other than a CustomAnnotation fails here with ClassCastException.
        CustomAnnotation customAnnotation1 = (CustomAnnotation) lhs;
        CustomAnnotation customAnnotation2 = (CustomAnnotation) rhs;

        return customAnnotation1.entity.getType().compareTo(customAnnotation2.entity.getType());
    }
}
