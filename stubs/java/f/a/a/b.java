// Stand-in for the EasyVideoPlayer library's player callback (not served): told when the user picks the player's right action.
package f.a.a;

import android.net.Uri;

import com.afollestad.easyvideoplayer.EasyAudioPlayer;

public interface b {

    /** The right action button (e.g. close) of the player was pressed while it held source. */
    void c(EasyAudioPlayer player, Uri source);
}
