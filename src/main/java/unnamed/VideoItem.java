/*
 * Immutable pair of a video's title and YouTube id, shown as one row by VideoThumbnailAdapter.
 */
package unnamed;

public final class VideoItem {
    final String title;
    public final String videoId;

    public VideoItem(String differentTitle, String differentVideoId) {
        title = differentTitle;
                this.videoId = differentVideoId;
    }
}
