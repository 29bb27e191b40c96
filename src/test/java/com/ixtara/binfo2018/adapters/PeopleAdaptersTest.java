/*
 * Binds one founder and one manager, each built from JSON with Gson, into their adapters' row
 * holders, and checks that every field lands in its own TextView. The rows are created against a
 * bare FrameLayout made from the Robolectric application, with no activity or RecyclerView around
 * them.
 */
package com.ixtara.binfo2018.adapters;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.objects.Founder;
import com.ixtara.binfo2018.objects.Manager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeopleAdaptersTest {

    /**
     * Reads the text of one view in a bound row. The id must name a TextView in that row's layout,
     * otherwise the cast fails or the view is null.
     */
    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void foundersAndManagersRowsShowTheirFields() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The JSON keys must match what Gson maps onto Founder's fields; otherwise those fields
        // stay null and the asserts below fail.
        Founder founder = new Gson().fromJson("{\"name\":\"Ana Vuković\",\"type\":\"Person\",\"share\":\"40%\"}", Founder.class);
        FounderAdapter founders = new FounderAdapter(parent.getContext(), Arrays.asList(founder));
        FounderAdapter.FounderHolder row = founders.onCreateViewHolder(parent, 0);
        // Creating the holder does not fill it; only onBindViewHolder copies item 0's fields into
        // the row's views.
        founders.onBindViewHolder(row, 0);
        assertEquals("Ana Vuković", text(row, R.id.company_details_founder_name));
        assertEquals("Person", text(row, R.id.company_details_founder_type));
        assertEquals("40%", text(row, R.id.company_details_founder_percetnage));

        // Manager reads the keys name and role, which end up in the management name and type
        // views.
        Manager manager = new Gson().fromJson("{\"name\":\"Ivan Radović\",\"role\":\"Director\"}", Manager.class);
        ManagerAdapter managers = new ManagerAdapter(parent.getContext(), Arrays.asList(manager));
        ManagerAdapter.ManagerHolder managerRow = managers.onCreateViewHolder(parent, 0);
        managers.onBindViewHolder(managerRow, 0);
        assertEquals("Ivan Radović", text(managerRow, R.id.company_details_managment_name));
        assertEquals("Director", text(managerRow, R.id.company_details_managment_type));
    }
}
