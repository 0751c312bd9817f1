package model;

/**
 * The base of the objects the API sends, such as groups, images and locations.
 */
public abstract class BaseApiObject {
}
