/*
 * Plus tap: raises the tempo by 1, clamped at 400, then sends the clamped value to the store, so
 * at 400 a tap leaves it at 400.
 */
package com.synotia.dialog;

import android.view.View;

class PlusClickListener implements View.OnClickListener
{

    final QuickEditBottomSheet owner;

    PlusClickListener(QuickEditBottomSheet owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        QuickEditBottomSheet.changeTempo(owner, owner.tempo + 1);
        QuickEditBottomSheet.commitTempo(owner, owner.tempo);
    }
}
