package unnamed;

/**
 * A screen that receives the ad events, such as smapps.AdManager.FULLSCREEN_CLOSED.
 */
public interface AdListener
{
    void onAdEvent(int event);
}
