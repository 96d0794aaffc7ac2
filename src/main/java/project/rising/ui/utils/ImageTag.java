/*
 * Holds the cache key an ImageView is tagged with for icon loading.
 */
package project.rising.ui.utils;

class ImageTag {
	public String key;

	public ImageTag(String key) {
		this.key = key;
	}
}
