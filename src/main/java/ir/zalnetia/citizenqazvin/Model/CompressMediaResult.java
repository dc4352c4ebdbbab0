/*
 * Immutable result of a media compression: the constructor sets the output path, thumbnail path
 * and success flag once, and only getters follow.
 */
package ir.zalnetia.citizenqazvin.Model;

public class CompressMediaResult {
    private String outputPath;
    private String thumbnailPath;
    private boolean isComressionSuccessfull;

    /**
     * Arguments are stored as given with no null check, so a result can carry null paths.
     */
    public CompressMediaResult(String outputPath, String thumbnailPath, boolean isComressionSuccessfull) {
        this.outputPath = outputPath;
        this.isComressionSuccessfull = isComressionSuccessfull;
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean isComressionSuccessfull() {
        return isComressionSuccessfull;
    }
}
