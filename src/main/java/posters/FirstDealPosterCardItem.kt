package posters

import app.model.DisplayModel

/** The card that invites a member to post a first deal, as a row of the thread detail; not made in this build. */
object FirstDealPosterCardItem : DisplayModel
