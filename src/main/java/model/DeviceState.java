package model;

/**
 * The device's registration with the API as kept in post_device_preferences: the app version it
 * was made with, the member's OAuth token and secret, the ids of the device and its push and
 * advertising services, the application instance id and the date of the last request (null when
 * none was made).
 */
public final class DeviceState {
    public final int versionCode;
    public final String oauthToken;
    public final String oauthTokenSecret;
    public final String deviceId;
    public final String token;
    public final String firebaseInstanceId;
    public final String adjustAdId;
    public final String advertisingId;
    public final long applicationInstanceId;
    public final Long lastDateRequestDone;

    public DeviceState(int versionCode, String oauthToken, String oauthTokenSecret, String deviceId, String token,
            String firebaseInstanceId, String adjustAdId, String advertisingId, long applicationInstanceId,
            Long lastDateRequestDone) {
        this.versionCode = versionCode;
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
        this.deviceId = deviceId;
        this.token = token;
        this.firebaseInstanceId = firebaseInstanceId;
        this.adjustAdId = adjustAdId;
        this.advertisingId = advertisingId;
        this.applicationInstanceId = applicationInstanceId;
        this.lastDateRequestDone = lastDateRequestDone;
    }
}
