package displaymodel

import app.model.DisplayModel

/** A banner row of the thread detail. */
interface BannerDisplayModel : DisplayModel
