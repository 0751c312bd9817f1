package com.pelnono.presentation.threadsubmission

/** A deal form's draft: the group that the member chose. */
data class SubmissionForm(val groupId: Long, val groupTitle: String?)
