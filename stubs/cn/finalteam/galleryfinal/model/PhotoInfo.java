// Stand-in for the GalleryFinal library's PhotoInfo (not served by any registry here): only the members this app calls.
package cn.finalteam.galleryfinal.model;

/**
 * One picked picture. An empty one (path null) is what the app uses as its "add" tile.
 */
public class PhotoInfo {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
