/*
 * Turns the document_type layout into typed fields. The inflate methods build the view tree
 * against an optional parent and add it to that parent only when asked. They then pass the root to
 * bind, which finds the back icon, the JPG and PDF rows, the continue button and the settings icon
 * by id. getRoot hands back that same root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.na.thermal.R;

/**
 * View binding of document_type: the choice between PDF and JPG export with its continue button.
 */
public final class DocumentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final LinearLayout jpgLayout;

  @NonNull
  public final Button optionContinue;

  @NonNull
  public final LinearLayout pdfLayout;

  @NonNull
  public final ImageView settingsNavigator;

  private DocumentTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconBack,
      @NonNull LinearLayout jpgLayout, @NonNull Button optionContinue,
      @NonNull LinearLayout pdfLayout, @NonNull ImageView settingsNavigator) {
    this.rootView = rootView;
    this.iconBack = iconBack;
    this.jpgLayout = jpgLayout;
    this.optionContinue = optionContinue;
    this.pdfLayout = pdfLayout;
    this.settingsNavigator = settingsNavigator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached, so
    // the caller must place the view returned by getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the parent supply layout parameters, and the
    // returned view stays the layout's own root, which bind expects. Attaching is then done by
    // hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.document_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every bound view; a missing one fails with its resource name.
   */
  @NonNull
  public static DocumentTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it searched for,
    // so the error names the first missing view in lookup order. For example, with jpg_layout
    // absent, the message ends with the resource name of R.id.jpg_layout.
    missingId: {
      id = R.id.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.jpg_layout;
      LinearLayout jpgLayout = ViewBindings.findChildViewById(rootView, id);
      if (jpgLayout == null) {
        break missingId;
      }

      id = R.id.option_continue;
      Button optionContinue = ViewBindings.findChildViewById(rootView, id);
      if (optionContinue == null) {
        break missingId;
      }

      id = R.id.pdf_layout;
      LinearLayout pdfLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfLayout == null) {
        break missingId;
      }

      id = R.id.settings_navigator;
      ImageView settingsNavigator = ViewBindings.findChildViewById(rootView, id);
      if (settingsNavigator == null) {
        break missingId;
      }

      // The root of document_type must be a ConstraintLayout; any other root fails this cast even
      // when every child view is found.
      return new DocumentTypeBinding((ConstraintLayout) rootView, iconBack, jpgLayout,
          optionContinue, pdfLayout, settingsNavigator);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
