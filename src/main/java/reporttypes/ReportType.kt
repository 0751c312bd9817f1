package reporttypes

/** What the report flow reports: a comment, or a deal (a thread). */
enum class ReportType {
    COMMENT,
    DEAL
}
