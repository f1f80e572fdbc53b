/*
 * Orders CustomAnnotation objects by their distance to the current location, nearest first,
 * through one shared instance. Both arguments must be CustomAnnotation, or the casts throw
 * ClassCastException.
 */
package app.guide.main.customwalk.listeners;

import com.calvaza.android.entity.CustomAnnotation;

import java.util.Comparator;

/**
 * Compare distance between annotations
 */
public final class AnnotationDistanceComparator implements Comparator {

    public static final AnnotationDistanceComparator INSTANCE = new AnnotationDistanceComparator();

    @Override
    public int compare(Object annotation1, Object annotation2) {
        CustomAnnotation customAnnotation1 = (CustomAnnotation) annotation1;
        CustomAnnotation customAnnotation2 = (CustomAnnotation) annotation2;
        // Double.compare returns a negative number when the first distance is smaller, so 80.0
        // sorts before 120.5.
        return Double.compare(customAnnotation1.getDistanceToCurrentLocationDouble(), customAnnotation2.getDistanceToCurrentLocationDouble());
    }
}
