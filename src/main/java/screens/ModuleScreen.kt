package screens

/** A screen whose module is injected into it. */
interface ModuleScreen {
    var module: Any?
}
