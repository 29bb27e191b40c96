/*
 * Lists a company's founders in a RecyclerView, one row_company_founder row each.
 * onCreateViewHolder inflates the row, FounderHolder keeps its three text views, and
 * onBindViewHolder writes the Founder's name, type and share into them. Item count and lookups
 * read straight from the list given to the constructor, so they follow whatever that list holds.
 */
package com.ixtara.binfo2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.objects.Founder;

import java.util.Collections;
import java.util.List;

public class FounderAdapter extends RecyclerView.Adapter<FounderAdapter.FounderHolder> {

    List<Founder> items = Collections.emptyList();

    private LayoutInflater inflater;
    private Context context;
    private Founder founder;

    public FounderAdapter(Context context, List<Founder> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Stores the caller's list itself; passing null would make getItemCount throw
        // NullPointerException.
        this.items = items;
    }

    @Override
    public FounderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_company_founder, parent, false);
        return new FounderHolder(v);
    }


    @Override
    public void onBindViewHolder(FounderHolder holder, int position) {
        founder = items.get(position);
        holder.founderName.setText(founder.getName());
        holder.founderType.setText(founder.getType());
        // Each bind overwrites all three texts, so a reused holder shows only the new founder's
        // values.
        holder.founderShare.setText(founder.getShare());

    }



    class FounderHolder extends RecyclerView.ViewHolder {

        TextView founderName;
        TextView founderType;
        TextView founderShare;

        public FounderHolder(View itemView) {
            super(itemView);
            founderName = itemView.findViewById(R.id.company_details_founder_name);
            founderType = itemView.findViewById(R.id.company_details_founder_type);
            founderShare = itemView.findViewById(R.id.company_details_founder_percetnage);
        }
    }

    /**
     * Returns the founder at that index; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public Founder getItemInPosition(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
