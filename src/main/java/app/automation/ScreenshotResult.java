package app.automation;

/**
 * What a screen capture produced: the file, the colours read from it (hex texts, null when not
 * asked for) and whether it equals the image it was compared with.
 */
public class ScreenshotResult {
    private final String filePath;
    private final String pixelColor;
    private final String dominantColor;
    private final boolean same;
    private final String vibrantColor;
    private final String darkVibrantColor;
    private final String lightVibrantColor;
    private final String mutedColor;
    private final String darkMutedColor;
    private final String lightMutedColor;

    public ScreenshotResult(String filePath, String pixelColor, String dominantColor, boolean same, String vibrantColor, String darkVibrantColor, String lightVibrantColor, String mutedColor, String darkMutedColor, String lightMutedColor) {
        this.filePath = filePath;
        this.pixelColor = pixelColor;
        this.dominantColor = dominantColor;
        this.same = same;
        this.vibrantColor = vibrantColor;
        this.darkVibrantColor = darkVibrantColor;
        this.lightVibrantColor = lightVibrantColor;
        this.mutedColor = mutedColor;
        this.darkMutedColor = darkMutedColor;
        this.lightMutedColor = lightMutedColor;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPixelColor() {
        return pixelColor;
    }

    public String getDominantColor() {
        return dominantColor;
    }

    public boolean isSame() {
        return same;
    }

    public String getVibrantColor() {
        return vibrantColor;
    }

    public String getDarkVibrantColor() {
        return darkVibrantColor;
    }

    public String getLightVibrantColor() {
        return lightVibrantColor;
    }

    public String getMutedColor() {
        return mutedColor;
    }

    public String getDarkMutedColor() {
        return darkMutedColor;
    }

    public String getLightMutedColor() {
        return lightMutedColor;
    }
}
