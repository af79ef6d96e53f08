/*
 * Minus tap: lowers the tempo by 1, clamped at 10, then sends the clamped value to the store, so
 * at 10 a tap sends 10 again.
 */
package com.synotia.dialog;

import android.view.View;

class MinusClickListener implements View.OnClickListener
{
    final QuickEditBottomSheet owner;

    MinusClickListener(QuickEditBottomSheet owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        QuickEditBottomSheet.changeTempo(owner, owner.tempo - 1);
        QuickEditBottomSheet.commitTempo(owner, owner.tempo);
    }
}
