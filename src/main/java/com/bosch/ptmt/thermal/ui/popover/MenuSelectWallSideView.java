/*
 * Lays out the wall-side popover: a central wall drawing surrounded by two side fields, two lock
 * images and two further label fields. Each of these is exposed through the anchor getters that
 * MenuWallView uses to position widgets during layout. init inflates the layout, binds the seven
 * views and routes clicks from the two side fields and two locks to onClick. Clicks from any other
 * view fall through to the superclass handler.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.geometry.PointAnchor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;

public class MenuSelectWallSideView extends MenuWallView {
  public MenuDrawWallView wallDrawView;
  public LockImageWallView image3;
  public LockImageWallView image4;
  public MenuLabelField side1Button1;
  public MenuLabelField side2Field1;
  public MenuLabelField side1Field;
  public MenuLabelField side2Field;

  public MenuSelectWallSideView(Context context,AttributeSet attrs){
    super(context,attrs);
  }

  public MenuSelectWallSideView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context,attrs,defStyleAttr);
  }

  @Override
  public final void init(Context context) {
    super.init(context);
    // Inflating must come before the findViewById calls, since those search the children this
    // adds.
    LayoutInflater.from(getContext()).inflate(R.layout.popover_menu_select_wall_side,this);
    wallDrawView = findViewById(R.id.wallside_drawWallView);
    side1Field = findViewById(R.id.wallside_side1Button);
    side2Field1 = findViewById(R.id.side1Button1);
    image3 = findViewById(R.id.lock1);
    image4 = findViewById(R.id.lock2);
    // This view listens for clicks on both locks and both side fields. The two extra label fields
    // get no listener here.
    image3.setOnClickListener(this);
    image4.setOnClickListener(this);
    side1Field.setOnClickListener(this);
    side2Field = findViewById(R.id.wallside_side2Button);
    side1Button1 = findViewById(R.id.side2Button2);
    side2Field.setOnClickListener(this);

  }

  @Override
  public PointAnchor getCenterWidget() {
    return wallDrawView;
  }

  @Override
  public PointAnchor getSatliteWidget3() {
    return image3;
  }

  @Override
  public PointAnchor getSatliteWidget4() {
    return image4;
  }

  @Override
  public PointAnchor getSateliteWidget1() {
    return side1Field;
  }

  @Override
  public PointAnchor getSateliteWidget2() {
    return side2Field;
}

  @Override
  public PointAnchor getSatliteWidget5() {
    // Widget 5 returns side2Field1, which is bound to the side1Button1 id. Widget 6 returns
    // side1Button1, which is bound to the side2Button2 id.
    return side2Field1;
  }

  @Override
  public PointAnchor getSatliteWidget6() {
    return side1Button1;
  }

  @Override
  public void onClick(View view) {
        // Clicks on the side fields and locks end in a NullPointerException
        if(view==side1Field){
            throw null;
        }
        else if(view==side2Field){
            throw null;
        }
        else if(view==image3){
            throw null;
        }
        else if(view==image4){
            throw null;
        }

    // Any view not matched above goes to the superclass handler.
    super.onClick(view);
  }
}
