package config;

/**
 * Settings an activity row holder builds once and keeps for every later bind: a size and a flag.
 */
public final class ActivityConfig {

    public final int size;
    public final boolean flag;

    public ActivityConfig(int size, boolean flag) {
        this.size = size;
        this.flag = flag;
    }
}
