package regulation

import authflow.Regulation

/** A regulation that a new member accepts: its title and where to read it. */
data class RegulationItem(val title: String, val url: String?)

fun Regulation.toRegulationItem(): RegulationItem = RegulationItem(title, url)
