/*
 * RecyclerView view holder whose card, text and image slots start null. The adapter that creates
 * it must look up and assign each view before binding.
 */
package app.thermal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageCardHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;
    public ImageView badgeView;

    public ImageCardHolder(View itemView) {
        super(itemView);
    }
}
