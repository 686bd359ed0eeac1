/*
 * A list adapter that shows one row per entry of picker.audioModels. Each row view is inflated
 * once, and its subviews are cached in an AudioItemHolder stored as the view's tag. On reuse, the
 * row is refilled with the file name, formatted creation date, formatted duration, upper-cased
 * file type and source type. Every play button shares one lazily built click listener and learns
 * its row from an Integer tag. A button shows as selected when its row equals
 * picker.playingPosition.
 */
package ui.audiopicker;

import format.TimeFormatter;

import dates.DateFormatter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;

import app.ui.action.ViewClickListener;

public final class AudioPickerAdapter extends BaseAdapter {
   public ViewClickListener clickListener;
   public final LocalAudioPicker picker;

   public AudioPickerAdapter(LocalAudioPicker picker) {
      super();
      this.picker = picker;
   }

   @Override
   public final int getCount() {
      return this.picker.audioModels.size();
   }

   @Override
   public final Object getItem(int position) {
      // getView reads rows straight from picker.audioModels by position and never goes through
      // getItem.
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      AudioItemHolder holder;
      // A new view is inflated without a parent, and the holder set as its tag lets recycled views
      // skip the findViewById lookups.
      if(convertView == null) {
         convertView = this.picker.getLayoutInflater().inflate(R.layout.activity_local_audio_picker_item, null);
         holder = new AudioItemHolder();
         holder.titleView = (TextView)convertView.findViewById(R.id.textView_Title);
         holder.detailView = (TextView)convertView.findViewById(R.id.textView_detail);
         holder.typeView = (TextView)convertView.findViewById(R.id.audioType);
         holder.sourceView = (TextView)convertView.findViewById(R.id.audioSrc);
         holder.durationView = (TextView)convertView.findViewById(R.id.textView_duration);
         holder.playButton = (ImageButton)convertView.findViewById(R.id.playBtnID);
         convertView.setTag(holder);
      } else {
         holder = (AudioItemHolder)convertView.getTag();
      }

      // The play button carries its row position for the shared click listener
      holder.playButton.setTag(Integer.valueOf(position));
      if(this.clickListener == null) {
         // Created on the first bind and then shared by the play button of every row.
         this.clickListener = new ViewClickListener(8, this);
      }

      holder.playButton.setOnClickListener(this.clickListener);
      // The position must lie within audioModels, which also sets getCount.
      RMAudioListModel model = (RMAudioListModel)this.picker.audioModels.get(position);
      String text = model.getFileName();
      holder.titleView.setText(text);
      text = DateFormatter.formatDate(model.getCreateDate());
      holder.detailView.setText(text);
      text = TimeFormatter.formatDuration(model.getDuration());
      holder.durationView.setText(text);
      text = model.getFileType().toUpperCase();
      holder.typeView.setText(text);
      text = model.getSouceType();
      holder.sourceView.setText(text);
      boolean selected;
      // Only the row at picker.playingPosition shows as selected; for example, a playingPosition
      // of 3 selects row 3 alone.
      if(position == this.picker.playingPosition) {
         selected = true;
      } else {
         selected = false;
      }

      holder.playButton.setSelected(selected);
      // Called on every row bind, so the player view is refreshed each time a row is drawn.
      this.picker.updatePlayerView();
      return convertView;
   }
}
