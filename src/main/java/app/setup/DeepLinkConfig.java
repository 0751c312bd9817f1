/*
 * Holds the supported link schemes, http and bargainhub, together with the ConfigProvider passed
 * to the constructor.
 */
package app.setup;

import provider.ConfigProvider;

public final class DeepLinkConfig {
    public static final String[] schemes = {"http", "bargainhub"};
    public final ConfigProvider apiClient;

    public DeepLinkConfig(ConfigProvider apiClient) {
        this.apiClient = apiClient;
    }
}
