package mssusteps

/** Marks an activity whose toolbar the multi-step sign-up's steps share. */
interface ToolbarListener
