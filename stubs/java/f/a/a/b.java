// Stand-in for the EasyVideoPlayer library's player callback (not served): told when the user presses the player's right action.
package f.a.a;

import android.net.Uri;

import com.afollestad.easyvideoplayer.EasyAudioPlayer;

public interface b {

    void c(EasyAudioPlayer player, Uri source);
}
