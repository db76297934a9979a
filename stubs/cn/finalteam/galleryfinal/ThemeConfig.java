// Stand-in for the GalleryFinal library's ThemeConfig (not served by any registry here): only the members this app calls.
package cn.finalteam.galleryfinal;

/**
 * The picker's colours and camera icon. The stand-in picker has no screen, so they are only kept.
 */
public class ThemeConfig {
    private int titleBarBgColor;
    private int fabNornalColor;
    private int fabPressedColor;
    private int checkSelectedColor;
    private int cropControlColor;
    private int iconCamera;

    public static class Builder {
        private final ThemeConfig theme = new ThemeConfig();

        public Builder setTitleBarBgColor(int color) {
            theme.titleBarBgColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            theme.fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            theme.fabPressedColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            theme.checkSelectedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            theme.cropControlColor = color;
            return this;
        }

        public Builder setIconCamera(int resId) {
            theme.iconCamera = resId;
            return this;
        }

        public ThemeConfig build() {
            return theme;
        }
    }
}
