package model;

/**
 * Base of the API objects that are built from the API or the database and carried in parcels.
 */
public abstract class BaseApiObject {
}
