package di

/** A screen that hands its injector to its fragments. */
interface ContextAware
