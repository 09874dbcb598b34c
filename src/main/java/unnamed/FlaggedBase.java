/*
 * Gives subclasses a public enabled flag, which starts out true.
 */
package unnamed;

/**
 * Base for items carrying an on/off flag.
 *
 */
public abstract class FlaggedBase {
	public boolean enabled = true;
}
