// Stands in for androidx.activity's photo-picker request (PickVisualMediaRequest, not in the served androidx.activity).
package result;

import contract.MediaType;

public final class PickRequest {
    /**
     * Null until set here; androidx's request defaults to images and videos.
     */
    public MediaType mediaType;
}
