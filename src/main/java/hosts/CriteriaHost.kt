package hosts

/** A screen that can be told which of its saved criteria, deals' or discussions', to show. */
interface CriteriaHost {
    fun selectCriteria(id: Long, isDeal: Boolean)
}
