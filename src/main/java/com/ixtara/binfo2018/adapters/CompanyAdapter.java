/*
 * Binds Company records to row_company cards in a RecyclerView. onCreateViewHolder inflates the
 * layout, CompanyHolder looks up its nine child views once, and onBindViewHolder fills them from
 * the Company at that position. One status color string drives two views, the status bar
 * background and the address text color. The status icon is fetched by URL through the app-wide
 * image loader. getItemInPosition and getItemCount both read the list passed to the constructor.
 */
package com.ixtara.binfo2018.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.objects.Company;

import java.util.Collections;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyHolder> {

    List<Company> items = Collections.emptyList();

    private LayoutInflater inflater;
    private Context context;
    private Company company;

    public CompanyAdapter(Context context, List<Company> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The caller's list is stored by reference, so later changes to it are seen once the
        // adapter is notified of them.
        this.items = items;
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_company, parent, false);
        return new CompanyHolder(v);
    }


    @Override
    public void onBindViewHolder(CompanyHolder holder, int position) {
        company = items.get(position);
        holder.companyName.setText(company.getName());
        holder.companyAddress.setText(company.getAdresa());
        holder.companyPib.setText(company.getPib());
        holder.companyIncome.setText(company.getIncome());
        holder.companyEmployees.setText(company.getBroj_zaposlenih());
        holder.companyStatus.setText(company.getStatus());
        holder.companyClassification.setText(company.getClassification());
        // The same string is parsed twice; Color.parseColor throws IllegalArgumentException if it
        // is not a recognised color, which stops the bind before the icon is set.
        holder.companyStatusBar.setBackgroundColor(Color.parseColor(company.getStatus_boja()));
        holder.companyAddress.setTextColor(Color.parseColor(company.getStatus_boja()));

        // NetworkImageView loads the image asynchronously through the shared Volley ImageLoader
        // instead of blocking the bind.
        holder.companyStatusImage.setImageUrl(company.getStatus_ikonica(), AndroidApp.getInstance().getImageLoader());
    }



    class CompanyHolder extends RecyclerView.ViewHolder {

        TextView companyName;
        TextView companyAddress;
        TextView companyPib;
        TextView companyIncome;
        TextView companyEmployees;
        TextView companyStatus;
        TextView companyClassification;
        NetworkImageView companyStatusImage;
        View companyStatusBar;

        public CompanyHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.row_company_name);
            companyAddress = itemView.findViewById(R.id.row_company_address);
            companyPib = itemView.findViewById(R.id.row_company_pib);
            companyClassification = itemView.findViewById(R.id.row_company_classification);
            companyEmployees = itemView.findViewById(R.id.row_company_employees);
            companyIncome = itemView.findViewById(R.id.row_company_income);
            companyStatus = itemView.findViewById(R.id.row_company_status);
            // The status image view is found under the row_company_arrow id.
            companyStatusImage = itemView.findViewById(R.id.row_company_arrow);
            companyStatusBar = itemView.findViewById(R.id.row_company_status_bar);
        }
    }

    /**
     * Valid positions run from 0 to getItemCount() minus one; anything else makes the list throw
     * IndexOutOfBoundsException.
     */
    public Company getItemInPosition(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
