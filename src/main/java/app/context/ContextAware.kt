package app.context

/** A screen that names its context to analytics (its ocular context). */
interface ContextAware
