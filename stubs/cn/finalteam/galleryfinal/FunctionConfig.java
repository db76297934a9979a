// Stand-in for the GalleryFinal library's FunctionConfig (not served by any registry here): only the members this app calls.
package cn.finalteam.galleryfinal;

/**
 * What one pick may do. The stand-in picker only uses the multi-pick limit; editing, rotating,
 * the camera and preview are kept but have no screen here.
 */
public class FunctionConfig {
    private boolean enableEdit;
    private boolean enableRotate;
    private boolean enableCamera;
    private boolean enablePreview;
    private int mutiSelectMaxSize = Integer.MAX_VALUE;

    /** The most pictures one multi pick returns. */
    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.enableRotate = enable;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.mutiSelectMaxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
