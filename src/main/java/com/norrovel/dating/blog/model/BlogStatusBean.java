/*
 * A post kept on the device, with its upload state and progress. Of its fields,
 * BlogPublishEvent(BlogStatusBean) reads only id, topic, text and imgPath to send the post again.
 */
package com.norrovel.dating.blog.model;

/** A post kept on the device while it uploads. status: 1 failed, 2 sent, 3 uploading, 4 waiting. */
public class BlogStatusBean {
    /**
     * The device-side id. A resend passes it on as the event's blogId.
     */
    private String id;
    private String userId;
    private int status;
    private int progress;
    private String type;
    private String text;
    private String topic;
    /**
     * Path of the picture to upload with the post.
     */
    private String imgPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
