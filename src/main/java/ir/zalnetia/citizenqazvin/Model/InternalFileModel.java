/*
 * Tracks one local file picked for upload: its media kind, an optional preview URL, the upload
 * task, progress, and flags for the upload's start and end. The server-side upload id is a public
 * field, and the other values go through setters and getters.
 */
package ir.zalnetia.citizenqazvin.Model;

import ir.zalnetia.citizenqazvin.Network.UploadFileAsync;

import java.io.File;

public class InternalFileModel {
    /**
     * Stays -1 until setInternalId assigns a value, so -1 means no id has been assigned.
     */
    private int internalId= -1;
    private File file;
    /**
     * A float that starts at 0 and changes only through setProgress.
     */
    private float progress;
    /**
     * The task uploading this file, if one has been set; it stays null until then.
     */
    private UploadFileAsync uploadFileAsync;
    private String previewUrl;
    private FileType type;
    /**
     * Both flags start false. uploadId starts as an empty string until a value is stored.
     */
    public boolean isUploadStarted=false;
    public boolean isUploadEnded=false;
    public String uploadId="";

    public InternalFileModel(File file, FileType type) {
        this.file = file;
        this.type = type;
    }

    public void setInternalId(int internalId){
        this.internalId=internalId;
    }
    public int getInternalId() {
        return internalId;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public FileType getType() {
        return type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public UploadFileAsync getUploadFileAsync() {
        return uploadFileAsync;
    }

    public void setUploadFileAsync(UploadFileAsync uploadFileAsync) {
        this.uploadFileAsync = uploadFileAsync;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public enum FileType{
        video,image,sound,document
    }
}
