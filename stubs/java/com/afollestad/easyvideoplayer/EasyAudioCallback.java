// Stand-in for the EasyVideoPlayer library's player callback (not served): told when the user presses the player's right action.
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyAudioCallback {

    void onRightAction(EasyAudioPlayer player, Uri source);
}
