package app.loader

/** The content screens' loaders are the library's Loader. */
typealias DataLoader<D> = androidx.loader.content.Loader<D>
