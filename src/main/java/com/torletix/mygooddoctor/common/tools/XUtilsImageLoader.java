package com.torletix.mygooddoctor.common.tools;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal's picture loader.
 */
public class XUtilsImageLoader implements ImageLoader {
}
