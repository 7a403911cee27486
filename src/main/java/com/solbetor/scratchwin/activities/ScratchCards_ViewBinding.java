/*
 * Connects the activity's grid, progress bar and credits text fields to views found by id, and
 * clears them again. The one-argument constructor searches the activity window's decor view, so it
 * needs the content view to be set already. Each lookup throws if the id is missing or has the
 * wrong type. unbind sets all three fields to null and throws IllegalStateException on a second
 * call.
 */
package com.solbetor.scratchwin.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbetor.scratchwin.R;

public class ScratchCards_ViewBinding implements Unbinder {
  private ScratchCards target;

  public ScratchCards_ViewBinding(ScratchCards target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScratchCards_ViewBinding(ScratchCards target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scratch_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.creditsTextView = Utils.findRequiredViewAsType(source, R.id.credits_text, "field 'creditsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScratchCards target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.creditsTextView = null;
  }
}
