/*
 * Three callbacks for an ad's start, passed quartiles and finish, with the quartile values given
 * as the constants below.
 */
package unnamed;

/**
 * Progress of an ad played by an ad SDK. The quartile constants are percentages of the ad.
 */
public interface AdEventHandler {
    int FIRST_QUARTILE = 25;
    int MIDPOINT = 50;
    int THIRD_QUARTILE = 75;

    void onAdStart();

    void onAdQuartile(int quartile);

    void onAdFinish();
}
