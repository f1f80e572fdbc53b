package app.provider.source;

/**
 * A source of location updates that permissions are asked for.
 */
public interface LocationSource {
}
