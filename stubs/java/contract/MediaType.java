// Stands in for the media-type choice of androidx.activity's photo-picker contract (PickVisualMedia, not in the served androidx.activity).
package contract;

/**
 * Only VIDEO exists here; androidx also offers image-only, image-and-video and single-MIME-type
 * choices.
 */
public enum MediaType {
    VIDEO
}
