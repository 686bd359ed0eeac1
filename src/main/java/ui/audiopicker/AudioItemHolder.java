package ui.audiopicker;

import android.widget.ImageButton;
import android.widget.TextView;

// Cached views of one row in the audio list
public final class AudioItemHolder {
   /**
    * Holder fields are filled once when the row view is inflated and reused on recycling.
    */
   public TextView detailView;
   public TextView durationView;
   public ImageButton playButton;
   public TextView titleView;
   public TextView typeView;
   public TextView sourceView;
}
