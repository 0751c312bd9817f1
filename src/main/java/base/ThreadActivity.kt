package base

/**
 * Base of the screens that show one form about a thread (its report, a comment's report, its
 * groups): the toolbar above the `content` container that the form is added to.
 */
open class ThreadActivity : BaseActivity()
