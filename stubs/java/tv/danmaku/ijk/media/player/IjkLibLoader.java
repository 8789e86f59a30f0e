// Stand-in for ijkplayer's IjkLibLoader (not served): loads the player's native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
