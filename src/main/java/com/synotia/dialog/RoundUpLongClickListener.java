/*
 * Long press on plus: goes to the next multiple of 10 above, so 123 and 120 both become 130, and
 * 400 computes 410, which is clamped back to 400.
 */
package com.synotia.dialog;

import android.view.View;

class RoundUpLongClickListener implements View.OnLongClickListener
{

    final QuickEditBottomSheet owner;

    RoundUpLongClickListener(QuickEditBottomSheet owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v)
    {
        QuickEditBottomSheet.changeTempo(owner, ((owner.tempo + 10) / 10) * 10);
        QuickEditBottomSheet.commitTempo(owner, owner.tempo);
        return true;
    }
}
