package b;

/**
 * ini diisi applicationId dari startApp
 */
public class StartAppConfig {
    /**
     * Passed to StartAppSDK.init only when the StartApp banner is on and AdMob is off; left empty
     * here.
     */
    public static String appId = "";
}
