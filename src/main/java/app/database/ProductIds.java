/*
 * Holds the in-app purchase product id as one shared constant string.
 */
package app.database;

/**
 * Product ids of the in-app purchases.
 */
public class ProductIds {

	public static final String upgradeProductId = "com.calvaza.android.u89.upgrade";
}
