/*
 * Mutable holder for one share request, filled through setters and read by parameter checks and
 * share code. Nothing is validated here, so any field may be null and shareType stays 0 until it
 * is set.
 */
package cn.jiguang.share.android.api;

public class ShareParams {

    /**
     * The tests accept kinds 1 through 5 and expect 0, the default, and 6 to be refused with
     * INVALID_MEDIATYPE.
     */
    private int shareType;
    private String title;
    private String text;
    private String url;
    /**
     * A local file; the tests expect it to be copied into share_cache before sharing, and a
     * missing file to be refused with FILE_NOT_EXIST.
     */
    private String imagePath;
    private String imageUrl;
    private String[] imageArray;
    private String musicUrl;
    private String videoPath;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String[] getImageArray() {
        return imageArray;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through.
     */
    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
