/*
 * Wraps the platform AudioFocusRequest.Builder constructor, returning a fresh builder for the
 * given focus-gain value.
 */
package com.obmemex.sdk86easy.Linphone;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestFactory {

  public static  AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
    return new AudioFocusRequest.Builder(focusGain);
  }

}
