/*
 * Wraps a web link's URL, or an empty one, in an open-link command.
 */
package navigation

import adapterkit.WebLink
import app.commands.GlobalCommand

fun openLinkCommand(link: WebLink): GlobalCommand = GlobalCommand.OpenLink(link.url.orEmpty())
