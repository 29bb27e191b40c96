/*
 * Shows a company's managers in a RecyclerView, one row_company_managment row each.
 * onCreateViewHolder inflates the row, ManagerHolder finds its two text views once, and
 * onBindViewHolder fills them with the Manager's name and role taken from the constructor's list.
 */
package com.ixtara.binfo2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.objects.Manager;

import java.util.Collections;
import java.util.List;

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ManagerHolder> {

    List<Manager> items = Collections.emptyList();

    private LayoutInflater inflater;
    private Context context;
    private Manager manager;

    public ManagerAdapter(Context context, List<Manager> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The list is kept by reference; later edits to it reach the screen only after the adapter
        // is notified.
        this.items = items;
    }

    @Override
    public ManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_company_managment, parent, false);
        return new ManagerHolder(v);
    }


    @Override
    public void onBindViewHolder(ManagerHolder holder, int position) {
        manager = items.get(position);
        holder.managerName.setText(manager.getName());
        // The role value goes into the view held as managerType.
        holder.managerType.setText(manager.getRole());
    }



    class ManagerHolder extends RecyclerView.ViewHolder {

        TextView managerName;
        TextView managerType;

        public ManagerHolder(View itemView) {
            super(itemView);
            managerName = itemView.findViewById(R.id.company_details_managment_name);
            managerType = itemView.findViewById(R.id.company_details_managment_type);
        }
    }

    /**
     * The index range is 0 to getItemCount() minus one; other values throw
     * IndexOutOfBoundsException.
     */
    public Manager getItemInPosition(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
