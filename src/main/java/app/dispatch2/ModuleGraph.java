package app.dispatch2;

/**
 * Makes the module a screen is injected with.
 */
public interface ModuleGraph {
    Object createModule();
}
