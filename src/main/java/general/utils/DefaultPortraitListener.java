package general.utils;

import general.retrofit.GetDefaultPortrait;

/**
 * Result of GeneralActivity.getDefaultPortrait: onSuccess with the list of default portraits, or
 * onFailure when the request fails or the session has timed out.
 */
public interface DefaultPortraitListener {

    void onSuccess(GetDefaultPortrait data);

    void onFailure();
}
