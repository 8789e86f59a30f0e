// Stand-in for ijkplayer's MediaInfo (not served): what the player reports about itself.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
}
