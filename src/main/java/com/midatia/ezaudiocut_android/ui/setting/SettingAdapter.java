/*
 * Supplies rows for a settings list from the owning SettingActivity's getModels() array, one row
 * per SettingItem. Each item's type picks a row layout (1 indicator, 2 detail, 3 switch, 4
 * separator, 5 footer) and a SettingBase holder subclass stored as the view's tag. The holder's
 * value records the type so recycled rows can be matched. Switch rows carry their index in the
 * switch's tag and use the activity's checkedChangeListener, which lets a listener map a toggle
 * back to its model.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

public final class SettingAdapter extends BaseAdapter {

    public final SettingActivity activity;

    public SettingAdapter(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Reads the array on each call, so the count follows whatever the activity returns at that
        // moment.
        return activity.getModels().length;
    }

    @Override
    public final Object getItem(int position) {
        // getView reads the models itself, so this method and getItemId return placeholders.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        SettingActivity settingActivity = (SettingActivity) activity;
        SettingItem item = settingActivity.getModels()[position];

        // A recycled row is reused only if its holder was built for the same type; otherwise it is
        // dropped and a fresh layout is inflated, e.g. when a switch row is offered for a
        // separator item.
        if (itemView != null) {
            SettingBase holder = (SettingBase) itemView.getTag();
            if (holder.value != item.type) {
                itemView = null;
            }
        }

        View newView;
        SettingBase holder;
        SettingDetailHolder detailHolder;
        SettingTitleValueHolder titleValueHolder;
        SettingSwitchHolder switchHolder;
        SettingSubtitleHolder subtitleHolder;
        if (itemView == null) {
            if (item.type == 1) {
                // Inflating with a null parent leaves layout params to the list. Each holder
                // caches its TextViews so later binds skip findViewById.
                newView = activity.getLayoutInflater().inflate(R.layout.item_setting_indicatior, null);
                detailHolder = new SettingDetailHolder();
                detailHolder.value = 1;
                detailHolder.valueText = (TextView) newView.findViewById(R.id.detailID);
                detailHolder.titleText = (TextView) newView.findViewById(R.id.titleID);
                newView.setTag(detailHolder);
            } else if (item.type == 2) {
                newView = activity.getLayoutInflater().inflate(R.layout.item_setting_detail, null);
                titleValueHolder = new SettingTitleValueHolder();
                titleValueHolder.value = 2;
                titleValueHolder.valueText = (TextView) newView.findViewById(R.id.detailID);
                titleValueHolder.titleText = (TextView) newView.findViewById(R.id.titleID);
                newView.setTag(titleValueHolder);
            } else if (item.type == 3) {
                newView = activity.getLayoutInflater().inflate(R.layout.item_setting_switch, null);
                switchHolder = new SettingSwitchHolder();
                switchHolder.value = 3;
                switchHolder.toggleSwitch = (Switch) newView.findViewById(R.id.switch1);
                switchHolder.titleText = (TextView) newView.findViewById(R.id.titleID);
                newView.setTag(switchHolder);
                // The row index is stored here and again on every bind, so a reused switch row
                // carries its current index.
                switchHolder.toggleSwitch.setTag(Integer.valueOf(position));
                // The listener is attached once, when the row is created, and reused switch rows
                // keep it.
                switchHolder.toggleSwitch.setOnCheckedChangeListener(activity.checkedChangeListener);
            } else if (item.type == 4) {
                holder = new SettingEmptyHolder();
                holder.value = 4;
                newView = activity.getLayoutInflater().inflate(R.layout.item_setting_sepline, null);
                newView.setTag(holder);
            } else if (item.type == 5) {
                subtitleHolder = new SettingSubtitleHolder();
                subtitleHolder.value = 5;
                newView = activity.getLayoutInflater().inflate(R.layout.item_setting_footer, null);
                subtitleHolder.subtitleText = (TextView) newView.findViewById(R.id.textViewID);
                newView.setTag(subtitleHolder);
            } else {
                holder = null;
                newView = itemView;
            }
        } else {
            holder = (SettingBase) itemView.getTag();
            newView = itemView;
        }

        // Fresh and recycled views both hold their holder in the tag, so binding reads it the same
        // way for either.
        holder = (SettingBase) newView.getTag();
        String title = item.title;
        int type = item.type;
        //1-indicator; 2-detail; 3-switch; 4-separator; 5-footer
        if (type == 1) {
            detailHolder = (SettingDetailHolder) holder;
            // A null title or detail becomes an empty string, so a recycled row never keeps the
            // text of the row it showed before.
            if (title != null) {
                detailHolder.titleText.setText(title);
            } else {
                detailHolder.titleText.setText("");
            }

            String detail = item.detail;
            if (detail != null) {
                detailHolder.valueText.setText(detail);
            } else {
                detailHolder.valueText.setText("");
            }
        } else if (type == 2) {
            titleValueHolder = (SettingTitleValueHolder) holder;
            if (title != null) {
                titleValueHolder.titleText.setText(title);
            } else {
                titleValueHolder.titleText.setText("");
            }

            String value = item.detail;
            if (value != null) {
                titleValueHolder.valueText.setText(value);
            } else {
                titleValueHolder.valueText.setText("");
            }
        } else if (type == 3) {
            SettingSwitchHolder viewHolder = (SettingSwitchHolder) holder;
            if (title != null) {
                viewHolder.titleText.setText(title);
            } else {
                viewHolder.titleText.setText("");
            }

            // The index is updated before setChecked because setChecked runs the checked-change
            // listener when the state changes, and that listener must resolve to this row.
            viewHolder.toggleSwitch.setTag(Integer.valueOf(position));
            boolean checked = item.isOn;
            viewHolder.toggleSwitch.setChecked(checked);
        } else if (type == 4) {
            ;
        } else if (type == 5) {
            ((SettingSubtitleHolder) holder).subtitleText.setText(title);
        }

        return newView;
    }

}
