package tv.privilin.ijk.media.player;


/**
 * Stand-in for ijkplayer's IMediaPlayer, which cannot be had here.
 */
public interface IMediaPlayer {

}
