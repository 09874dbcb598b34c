/*
 * Chains name/value pairs through parent so scopes nest; lookup walks outward from this link and
 * returns the nearest matching value, or null when none matches.
 */
package unnamed;

/**
 * Scoped name/value pair.
 *
 */
public final class NameScope {
	public static final NameScope EMPTY = new NameScope(null, "", "");
	public NameScope parent;
	public String key, value;

	public NameScope(NameScope parent, String key, String value) {
		this.parent = parent;
		this.key = key;
		this.value = value;
	}

	public final String lookup(String key) {
		NameScope s = this;
		do {
			if (key.equals(s.key)) {
				return s.value;
			}
			s = s.parent;
		} while (s != null);
		return null;
	}

}
