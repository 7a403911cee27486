/*
 * Connects a scratch card row's image and card views to its view holder, and clears them again.
 * The constructor looks up both views by id in the row view and stores them in the holder's
 * fields. unbind sets both fields to null and throws IllegalStateException if it is called a
 * second time.
 */
package com.solbetor.scratchwin.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbetor.scratchwin.R;

public class ScratchCards$Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScratchCards.Adapter.MyViewHolder target;

  public ScratchCards$Adapter$MyViewHolder_ViewBinding(ScratchCards.Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row layout or the view has
    // another type, so a layout change that drops either view fails at creation.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ScratchCards.Adapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.cardView = null;
  }
}
