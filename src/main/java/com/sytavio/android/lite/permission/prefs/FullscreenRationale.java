package com.sytavio.android.lite.permission.prefs;

/**
 * The screen shown when a permission was denied for good: a title, a text and an image.
 */
public final class FullscreenRationale {
    private final String title;
    private final String text;
    private final int image;

    /**
     * The builder's message becomes the text and iconResId becomes the image. Values are copied
     * here, so later builder changes do not reach this object.
     */
    public FullscreenRationale(PermissionRationaleBuilder builder) {
        this.title = builder.title;
        this.text = builder.message;
        this.image = builder.iconResId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getText() {
        return text;
    }

    public final int getImage() {
        return image;
    }

    public static final class PermissionRationaleBuilder {
        public String title;
        public String message;
        public int iconResId;
    }
}
