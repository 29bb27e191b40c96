/*
 * Feeds a RecyclerView with category cards. onCreateViewHolder inflates a row, CategoryHolder
 * looks up its child views once, and onBindViewHolder copies one Category's name, number, period,
 * graph image and color into them. With playAnimation on, each bind schedules its row to appear
 * and slide in after a delay that grows with its position, giving a staggered entry. lastPosition
 * is shared across binds, so a row only slides in when its position is beyond every position that
 * has already animated.
 */
package com.ixtara.binfo2018.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.objects.Category;

import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    List<Category> items = Collections.emptyList();

    private LayoutInflater inflater;
    private Context context;
    private Category category;
    private boolean playAnimation;
    /**
     * Highest position that has slid in so far; it starts at -1 so position 0 qualifies on its
     * first bind.
     */
    private int lastPosition = -1;

    public CategoryAdapter(Context context, List<Category> items, boolean playAnimation) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Keeps the caller's list itself rather than a copy; the emptyList default above is always
        // replaced here.
        this.items = items;
        this.playAnimation = playAnimation;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_category, parent, false);
        return new CategoryHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, final int position) {
        category = items.get(position);
        holder.categoryName.setText(category.getName());
        holder.categoryNumber.setText(category.getNumber());
        holder.categoryPeriod.setText(category.getPeriod());
        holder.categoryGraph.setImageUrl(category.getGraph(), AndroidApp.getInstance().getImageLoader());
        // Color.parseColor throws IllegalArgumentException when the string is not a recognised
        // color, so each Category needs a parseable color string for its bind to finish.
        holder.categoryColor.setBackgroundColor(Color.parseColor(category.getColor()));

        if (playAnimation) {
            // The delay is 200 ms times the position, so position 0 has no delay and position 3
            // waits 600 ms; the no-argument Handler posts to the looper of the thread doing the
            // bind.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.categoryRow.setVisibility(View.VISIBLE);
                    setAnimation(holder.categoryRow, position);
                }
            }, 200 * position);

            // The app-wide flag is set as soon as the work is scheduled, before any row has
            // actually animated.
            AndroidApp.getInstance().setAnimationPlayed(true);
        } else {
            // Visibility is set explicitly in both branches, so every bound row ends up visible
            // whether or not it animates.
            holder.categoryRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the element at that index of the backing list; an index outside 0 to getItemCount()
     * minus one throws IndexOutOfBoundsException.
     */
    public Category getItemInPosition(int position) {
        return items.get(position);
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        TextView categoryNumber;
        TextView categoryPeriod;
        NetworkImageView categoryGraph;
        View categoryColor;
        CardView categoryRow;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryGraph = itemView.findViewById(R.id.category_graph);
            categoryName = itemView.findViewById(R.id.category_name);
            categoryNumber = itemView.findViewById(R.id.category_number);
            categoryPeriod = itemView.findViewById(R.id.category_period);
            categoryColor = itemView.findViewById(R.id.category_color);
            categoryRow = itemView.findViewById(R.id.category_row);
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Example: after positions 0, 1 and 2 animate, lastPosition is 2; rebinding position 1 on
        // a scroll back skips the animation, while position 3 still slides in.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }



}
