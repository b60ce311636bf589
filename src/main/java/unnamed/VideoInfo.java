/*
 * Title, watch URL and description of a video.
 */
package unnamed;

public final class VideoInfo {

    public String title;
    public String url;
    public String description;

    public VideoInfo(String title, String videoId, String description) {
        this.title = title;
        // Appends videoId to a fixed watch prefix; a null id appends the text "null".
        this.url = "http://www.youtube.com/watch?v=" + videoId;
        this.description = description;
    }

}
