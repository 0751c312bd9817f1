package subscription;

/**
 * Whether the device is subscribed to the app's notifications; stored by its name.
 */
public enum SubscriptionState {
    SUBSCRIBED,
    UNSUBSCRIBED
}
