package apimodel;

/**
 * Base of the API models that are filled field by field and carried in parcels.
 */
public abstract class ApiModel {
}
