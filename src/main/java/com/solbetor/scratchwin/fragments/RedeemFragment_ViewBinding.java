/*
 * Fills four view fields of a RedeemFragment from the inflated layout in the constructor, and sets
 * them back to null in unbind. Each binding may be unbound only once.
 */
package com.solbetor.scratchwin.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbetor.scratchwin.R;

/**
 * Binds the fragment's fields to the views of fragment_rewards. The views must exist with these
 * types, or binding throws.
 */
public class RedeemFragment_ViewBinding implements Unbinder {
  private RedeemFragment target;

  public RedeemFragment_ViewBinding(RedeemFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message of a failed lookup.
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyRecyclerView'", RecyclerView.class);
    target.requestTextView = Utils.findRequiredViewAsType(source, R.id.history_hd, "field 'requestTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_lay, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noHistoryView = Utils.findRequiredViewAsType(source, R.id.no_history_lay, "field 'noHistoryView'", TextView.class);
  }

  @Override
  public void unbind() {
    RedeemFragment target = this.target;
    // A second unbind throws, because target is cleared just below, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views of a layout that is gone.
    target.historyRecyclerView = null;
    target.requestTextView = null;
    target.swipeRefreshLayout = null;
    target.noHistoryView = null;
  }
}
