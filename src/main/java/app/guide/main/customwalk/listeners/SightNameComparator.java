/*
 * Orders Sight objects by name with String.compareTo, through one shared instance. The comparison
 * is case-sensitive, and any other type makes the cast throw ClassCastException.
 */
package app.guide.main.customwalk.listeners;

import com.calvaza.android.entity.Sight;

import java.util.Comparator;

/**
 * Compare sight name.
 */
public final class SightNameComparator implements Comparator {

    public static final SightNameComparator INSTANCE = new SightNameComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Sight sight1 = (Sight) o1;
        Sight sight2 = (Sight) o2;
        return sight1.getName().compareTo(sight2.getName());
    }
}
