// Stand-in for the GalleryFinal library's ImageLoader (not served by any registry here): the interface the app's XUtilsImageLoader implements.
package cn.finalteam.galleryfinal;

/**
 * The picker's picture loader, which the app supplies through CoreConfig; this plain picker shows
 * no thumbnails, so nothing is asked of it.
 */
public interface ImageLoader {
}
