/*
 * Toolbar that inflates the clip edit tool layout into itself and gives an icon and a title to
 * seven buttons: insert, cut, copy, paste, filter, undo and redo. Both constructors run initViews,
 * so the buttons are ready whether the view is built in code or from XML. The button fields are
 * public and get no listeners here, so the screen that owns the toolbar wires up their actions.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.RMTitleImageBtn;

public class BraviNixTool extends LinearLayout {
    public RMTitleImageBtn insertBtn;
    public RMTitleImageBtn cutBtn;
    public RMTitleImageBtn copyBtn;
    public RMTitleImageBtn pasteBtn;
    public RMTitleImageBtn processBtn;
    public RMTitleImageBtn undoBtn;
    public RMTitleImageBtn redoBtn;

    public BraviNixTool(Context context) {
        super(context);
        initViews(context);
    }
    public BraviNixTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public final void initViews(Context context) {
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_clip_edit_tool, this, true);
        insertBtn = findViewById(R.id.insertBtn);
        // Each RMTitleImageBtn exposes its image button and title text, and both are set directly
        // here.
        insertBtn.imageButton.setImageResource(R.drawable.add_audio);
        insertBtn.titleText.setText(R.string.menu_insert_audio);

        cutBtn = findViewById(R.id.cutBtn);
        cutBtn.imageButton.setImageResource(R.drawable.cut_audio);
        cutBtn.titleText.setText(R.string.menu_cut);

        copyBtn = findViewById(R.id.copyBtn);
        copyBtn.imageButton.setImageResource(R.drawable.copy_audio);
        copyBtn.titleText.setText(R.string.menu_copy);

        pasteBtn = findViewById(R.id.pasteBtn);
        pasteBtn.imageButton.setImageResource(R.drawable.paste_audio);
        pasteBtn.titleText.setText(R.string.menu_paste);

        processBtn = findViewById(R.id.processBtn);
        processBtn.imageButton.setImageResource(R.drawable.audio_filter);
        processBtn.titleText.setText(R.string.menu_filter);

        undoBtn = findViewById(R.id.undoBtnID);
        undoBtn.imageButton.setImageResource(R.drawable.icon_record_undo);
        undoBtn.titleText.setText(R.string.menu_undo);

        redoBtn = findViewById(R.id.redoBtnID);
        redoBtn.imageButton.setImageResource(R.drawable.icon_record_redo);
        redoBtn.titleText.setText(R.string.menu_redo);
    }
}
