/*
 * Each method branches on kind, fixed at construction, and casts the activity to the matching
 * screen class, so a kind paired with a different activity fails with a ClassCastException. The
 * data stays in the activity's fields: counts and items are read from them on each call, so when a
 * field changes the list shows the new contents on its next refresh. getView reuses a recycled row
 * when the list passes one and fills it through setText, and for kind 3 it also sets the check
 * mark from the activity's selectedIndex.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midatia.core.RMAudioSrc;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.AudioImportedActivity;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipListActivity;
import com.midatia.ezaudiocut_android.ui.setting.RecFormatActivity;
import com.midatia.ezaudiocut_android.user.RMVipInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import format.AudioFormatMapper;

/**
 * One list adapter for three screens; kind picks the data: 1 the imported audio sources of
 * AudioImportedActivity, 2 the purchase history of BuyVipListActivity, 3 the record formats of
 * RecFormatActivity with a check mark on the selected one.
 */
public final class AudioSourceAdapter extends BaseAdapter {
    public final Activity activity;
    public final int kind;

    public AudioSourceAdapter(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        switch (kind) {
            case 1: {
                // A null source array or item list counts as empty, so the list shows no rows
                // until the activity fills it.
                RMAudioSrc[] sources = ((AudioImportedActivity) activity).audioSources;
                return sources == null ? 0 : sources.length;
            }
            case 2: {
                java.util.List<RMVipInfo> items = ((BuyVipListActivity) activity).items;
                return items == null ? 0 : items.size();
            }
            // Any kind other than 1 and 2 falls into the record-format branch, in this method and
            // the two below.
            default:
                return ((RecFormatActivity) activity).formatValues.length;
        }
    }

    @Override
    public Object getItem(int position) {
        switch (kind) {
            case 1:
                return ((AudioImportedActivity) activity).audioSources[position];
            case 2:
                return ((BuyVipListActivity) activity).items.get(position);
            default:
                return ((RecFormatActivity) activity).formatValues[position];
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    /**
     * Skips an id that is missing from the row or is not a TextView, leaving that field unset
     * instead of failing.
     */
    private static void setText(View row, int id, CharSequence text) {
        View view = row.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        switch (kind) {
            case 1: {
                // A recycled row comes from the same adapter and kind, so it already has this
                // layout and only its fields are rewritten.
                row = convertView != null ? convertView
                        : activity.getLayoutInflater().inflate(R.layout.item_imported_audio, parent, false);
                RMAudioSrc source = ((AudioImportedActivity) activity).audioSources[position];
                // Prefers the user's mark name; a null or empty one falls back to the file's own
                // name, so "/sdcard/rec/a.mp3" shows as "a.mp3".
                String name = source.markName != null && source.markName.length() > 0
                        ? source.markName : new File(source.filePath).getName();
                setText(row, R.id.titleID, name);
                setText(row, R.id.detailID, source.filePath);
                return row;
            }
            case 2: {
                row = convertView != null ? convertView
                        : activity.getLayoutInflater().inflate(R.layout.view_vip_info_cell, parent, false);
                RMVipInfo info = ((BuyVipListActivity) activity).items.get(position);
                // Uses the default locale and time zone, and the ticks are read by Date as
                // milliseconds since the epoch.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                setText(row, R.id.titleID, info.skuName);
                // Shows the price with two decimals and the yuan sign: 12.5 becomes "12.50元".
                setText(row, R.id.priceID, String.format("%.2f元", info.payPrice));
                setText(row, R.id.payDateID, format.format(new Date(info.createDateTick)));
                // Pay type 3 is WeChat Pay, 1 Alipay, as BuyVipOrderCallback starts them.
                setText(row, R.id.payTypeID, info.payType == 3 ? "微信支付" : info.payType == 1 ? "支付宝" : "");
                setText(row, R.id.payUUIDID, info.payUUID);
                // The VIP period starts with the payment: an unpaid order has none.
                setText(row, R.id.skuStartDateID, info.payStatus == 1 ? format.format(new Date(info.skuStartDateTick)) : "");
                setText(row, R.id.skuEndDateID, info.payStatus == 1 ? format.format(new Date(info.skuEndDateTick)) : "");
                // Only status 1 counts as paid; every other value shows as unpaid.
                setText(row, R.id.payStatusID, info.payStatus == 1 ? "已支付" : "未支付");
                return row;
            }
            default: {
                row = convertView != null ? convertView
                        : activity.getLayoutInflater().inflate(R.layout.item_setting_check, parent, false);
                RecFormatActivity formatActivity = (RecFormatActivity) activity;
                setText(row, R.id.titleID, AudioFormatMapper.formatName(formatActivity.formatValues[position]).toUpperCase());
                View check = row.findViewById(R.id.checkImageID);
                if (check != null) {
                    // Both states are set on every call because a recycled row may still carry the
                    // mark of another position; INVISIBLE keeps the mark's space so titles stay
                    // aligned.
                    check.setVisibility(position == formatActivity.selectedIndex ? View.VISIBLE : View.INVISIBLE);
                }
                return row;
            }
        }
    }
}
