package listrepo

import app.info.dao.ListDao

/** The lists kept in the database. */
class ListRepository(val dao: ListDao)
