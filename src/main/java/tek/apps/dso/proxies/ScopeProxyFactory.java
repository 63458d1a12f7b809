package tek.apps.dso.proxies;

/**
 * Creates the proxies that the ScopeProxyRegistry hands out, by name. Each kind of instrument has
 * its own factory.
 *
 * @see ScopeProxyRegistry
 */
public abstract class ScopeProxyFactory {

    /**
     * Returns a new proxy for the given name, or null when the name is unknown.
     */
    public abstract Object createProxyNamed(String aName);
}
