package mssusteps

/** Marks an activity that hosts the multi-step sign-up's text field steps. */
interface TextFieldActionListener
