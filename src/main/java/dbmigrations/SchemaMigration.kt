package dbmigrations

/** Moves a database schema from startVersion to endVersion. */
abstract class SchemaMigration(@JvmField val startVersion: Int, @JvmField val endVersion: Int)
