/*
 * Orders CustomAnnotation objects by the name of their entity, through one shared instance. The
 * comparison uses String.compareTo, so it is case-sensitive and uppercase letters sort before
 * lowercase ones.
 */
package app.guide.main.customwalk.listeners;

import com.calvaza.android.entity.CustomAnnotation;

import java.util.Comparator;

/**
 * Compare annotation name
 */
public final class AnnotationNameComparator implements Comparator {

    public static final AnnotationNameComparator INSTANCE = new AnnotationNameComparator();

    @Override
    public int compare(Object o1, Object o2) {
        CustomAnnotation customAnnotation1 = (CustomAnnotation) o1;
        CustomAnnotation customAnnotation2 = (CustomAnnotation) o2;
        // Example: "Zoo" sorts before "art", because 'Z' has a lower character code than 'a'.
        return customAnnotation1.entity.getName().compareTo(customAnnotation2.entity.getName());
    }
}
