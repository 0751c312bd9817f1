package app.adapter.model

import app.model.DisplayModel

/** The row that says that the member's privacy choices keep the list from loading. */
interface NoConsentDisplayModel : DisplayModel
