package app.ui2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Routes any click on the view to dismissing the owner snackbar.
 */
public final class ClickForwarder implements View.OnClickListener {
  public final Snackbar owner;
  
  public ClickForwarder(Snackbar owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.dismiss();
 }
}
