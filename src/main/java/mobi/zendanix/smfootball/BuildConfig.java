package mobi.zendanix.smfootball;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
