package app.adapter

import kotlin.reflect.KClass

/** The view delegates of a list: the one of each view type, and the view type of each item class. */
interface AdapterDelegatesManager {
    fun getDelegate(viewType: Int): ViewDelegate?

    fun getViewType(kClass: KClass<*>): Int?
}
