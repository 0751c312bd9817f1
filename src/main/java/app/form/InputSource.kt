package app.form

/** Where a form field's new value comes from: the member's typing, or a check's error message. */
enum class InputSource { USER_INPUT, ERROR }
