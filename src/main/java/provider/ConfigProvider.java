package provider;

/**
 * Gives the app's configuration to the objects built from it, such as DeepLinkConfig.
 */
public interface ConfigProvider {
}
