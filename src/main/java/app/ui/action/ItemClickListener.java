/*
 * Type 0 treats owner as a ChoiceOwner and holder as a DialogController, passes the dialog and row
 * position to the owner's listener, and then dismisses the dialog unless keepOpen is set. Any
 * other type treats owner as a ListPopup.
 */
package app.ui.action;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ListPopup;

// Item click listener shared by a dialog list and a list popup; type selects which.
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object owner;
    public final Object holder;

    public ItemClickListener(Object owner, int type, Object holder) {
        this.type = type;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (type) {
            case 0: {
                ChoiceOwner choiceOwner = (ChoiceOwner)this.owner;
                choiceOwner.onClickListener.onClick(((DialogController)this.holder).dialog, position);
                if (!choiceOwner.keepOpen) {
                    ((DialogController)this.holder).dialog.dismiss();
                }

                return;
            }
            default: {
                ListPopup listPopup = (ListPopup)this.owner;
                listPopup.popupList.setSelection(position);
                // The popup list's own listener is reached through performItemClick only if one is
                // set; the popup closes either way.
                if (listPopup.popupList.getOnItemClickListener() != null) {
                    listPopup.popupList.performItemClick(view, position, listPopup.adapter.getItemId(position));
                }

                listPopup.dismiss();
            }
        }
    }
}
