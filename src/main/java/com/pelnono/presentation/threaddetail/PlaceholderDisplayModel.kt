package com.pelnono.presentation.threaddetail

import app.model.DisplayModel

/** A row that stands in for thread detail content still loading. */
object PlaceholderDisplayModel : DisplayModel
