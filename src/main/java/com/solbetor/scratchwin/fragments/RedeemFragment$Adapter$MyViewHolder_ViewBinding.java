/*
 * Binds the six row views of a payout history view holder. It looks up each id in the row view,
 * casts the view to the expected widget type and stores it in the holder. unbind later clears
 * those fields, so the holder drops its view references.
 */
package com.solbetor.scratchwin.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbetor.scratchwin.R;

public class RedeemFragment$Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private RedeemFragment.Adapter.MyViewHolder target;

  public RedeemFragment$Adapter$MyViewHolder_ViewBinding(RedeemFragment.Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and it names
    // the quoted field in that error.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.payout = Utils.findRequiredViewAsType(source, R.id.payout, "field 'payout'", TextView.class);
    target.pending = Utils.findRequiredViewAsType(source, R.id.pending, "field 'pending'", TextView.class);
    target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RedeemFragment.Adapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.date = null;
    target.payout = null;
    target.pending = null;
    target.success = null;
    target.imageView = null;
  }
}
