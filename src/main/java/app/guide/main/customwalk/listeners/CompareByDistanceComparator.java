/*
 * Orders custom annotations by ascending distance to the current location. Double.compare gives
 * NaN and signed zeros a consistent total order, and one shared instance serves all sorts.
 */
package app.guide.main.customwalk.listeners;

import com.calvaza.android.entity.CustomAnnotation;

import java.util.Comparator;

public final class CompareByDistanceComparator implements Comparator {

    public static final CompareByDistanceComparator INSTANCE = new CompareByDistanceComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        // This is a raw Comparator, so elements that are not CustomAnnotation throw
        // ClassCastException here.
        CustomAnnotation customAnnotation1 = (CustomAnnotation) lhs;
        CustomAnnotation customAnnotation2 = (CustomAnnotation) rhs;

        return Double.compare(customAnnotation1.getDistanceToCurrentLocationDouble(), customAnnotation2.getDistanceToCurrentLocationDouble());
    }
}
