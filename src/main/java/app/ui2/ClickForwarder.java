package app.ui2;

import android.view.View;

import app.controls.FloatingBarController;

/**
 * Routes any click on the view to the owner's hideIfEditing with the fixed argument 3.
 */
public final class ClickForwarder implements View.OnClickListener {
  public final FloatingBarController owner;
  
  public ClickForwarder(FloatingBarController owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.hideIfEditing(3);
 }
}
