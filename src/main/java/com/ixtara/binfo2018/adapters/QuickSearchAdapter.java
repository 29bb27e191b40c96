/*
 * Shows quick-search results as single-line rows. onCreateViewHolder inflates row_quick_search,
 * QuickCompanyHolder finds its one text view, and onBindViewHolder writes only the Company name
 * into it.
 */
package com.ixtara.binfo2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.objects.Company;

import java.util.Collections;
import java.util.List;

public class QuickSearchAdapter extends RecyclerView.Adapter<QuickSearchAdapter.QuickCompanyHolder> {

    List<Company> items = Collections.emptyList();

    private LayoutInflater inflater;
    private Context context;
    private Company company;

    public QuickSearchAdapter(Context context, List<Company> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The list is kept as given, so new results mean passing a new list or changing this one
        // and then notifying the adapter.
        this.items = items;
    }

    @Override
    public QuickCompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_quick_search, parent, false);
        return new QuickCompanyHolder(v);
    }


    @Override
    public void onBindViewHolder(final QuickCompanyHolder holder, final int position) {
        company = items.get(position);
        // Only the name is bound, although Company carries more fields.
        holder.companyName.setText(company.getName());
    }



    class QuickCompanyHolder extends RecyclerView.ViewHolder {

        TextView companyName;

        public QuickCompanyHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.company_name);
        }
    }

    /**
     * Returns the Company at that index, with the same bounds as getItemCount.
     */
    public Company getItemInPosition(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



}
