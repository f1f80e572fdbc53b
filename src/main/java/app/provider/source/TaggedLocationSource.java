/*
 * A location source that only stores the tag string it is given.
 */
package app.provider.source;

/**
 * A location source named by a tag.
 */
public class TaggedLocationSource implements LocationSource {

	private final String tag;

	public TaggedLocationSource(String tag) {
		this.tag = tag;
	}
}
