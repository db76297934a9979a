// Stand-in for the GalleryFinal library's CoreConfig (not served by any registry here): only the members this app calls.
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * The picker's global setup, handed to GalleryFinal.init.
 */
public class CoreConfig {
    private Context context;
    private ImageLoader imageLoader;
    private ThemeConfig themeConfig;
    private FunctionConfig functionConfig;

    /** The default pick settings, used when a pick passes none. */
    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private final CoreConfig core = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            core.context = context;
            core.imageLoader = imageLoader;
            core.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            core.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return core;
        }
    }
}
