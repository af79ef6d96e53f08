/*
 * Long press on minus: steps down to the next multiple of 10 below. 123 goes to 120 and 120 to
 * 110, while 10 computes 0, which the clamp turns back into 10; the clamped value is what reaches
 * the store.
 */
package com.synotia.dialog;

import android.view.View;

class RoundDownLongClickListener implements View.OnLongClickListener
{

    final QuickEditBottomSheet owner;

    RoundDownLongClickListener(QuickEditBottomSheet owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v)
    {
        int newTempo = 0;
        if(owner.tempo % 10 > 0)
        {
            newTempo = owner.tempo / 10 * 10;
        }
        else
        {
            newTempo = (owner.tempo - 10) / 10 * 10;
        }
        QuickEditBottomSheet.changeTempo(owner, newTempo);
        QuickEditBottomSheet.commitTempo(owner, owner.tempo);
        return true;
    }
}
