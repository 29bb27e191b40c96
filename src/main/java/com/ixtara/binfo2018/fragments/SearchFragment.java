/*
 * Collects company search criteria from four text fields and four spinners and hands them to
 * ListActivityListener as Intent extras. Each spinner listener writes its current choice into a
 * String field as soon as it changes, so performSearch only reads those fields plus the trimmed
 * text boxes. A search starts from the submit button or from the keyboard's search action in any
 * text field, both going through performSearch. A boolean given to newInstance travels in the
 * fragment arguments and is read back in onCreate.
 */
package com.ixtara.binfo2018.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.activities.ListActivityListener;

import fr.ganfra.materialspinner.MaterialSpinner;

public class SearchFragment extends Fragment implements TextView.OnEditorActionListener {

    private LinearLayout btn_search;
    private EditText search_name;
    private EditText search_identifier;
    private EditText search_employee;
    private EditText search_activity_type;
    private MaterialSpinner citySpinner;
    private MaterialSpinner statusSpinner;
    private MaterialSpinner companyTypeSpinner;
    private MaterialSpinner organizationTypesSpinner;

    /**
     * Read from the arguments in onCreate; stays false when the fragment was built without
     * arguments.
     */
    private boolean isMNE;

    /**
     * Defaults sent when a spinner has no choice: "-" for city, "0" for the numeric codes; the
     * listeners restore these on a negative position or onNothingSelected.
     */
    private String city = "-";
    private String companyType = "0";
    private String status = "0";
    private String organizationType = "0";

    /**
     * Bundle key shared by newInstance and onCreate; both must use it for the flag to be found
     * again.
     */
    private static final String ARG_IS_MNE = "param1";

    /**
     * Use this factory rather than the constructor so the flag sits in the arguments, which
     * Android keeps when it recreates the fragment through the empty constructor.
     */
    public static SearchFragment newInstance(boolean isMNE) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MNE, isMNE);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isMNE = getArguments().getBoolean(ARG_IS_MNE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        btn_search = rootView.findViewById(R.id.search_submit);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard
        // instead of resizing the layout; it is set on the host activity's window, so it applies
        // to that whole activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        search_name = rootView.findViewById(R.id.search_name);
        search_identifier = rootView.findViewById(R.id.search_identifier);
        search_employee = rootView.findViewById(R.id.search_employee);
        search_activity_type = rootView.findViewById(R.id.search_activity_type);
        // The fragment handles editor actions itself, so the search key in any of the four fields
        // runs the same search as the button.
        search_name.setOnEditorActionListener(this);
        search_identifier.setOnEditorActionListener(this);
        search_employee.setOnEditorActionListener(this);
        search_activity_type.setOnEditorActionListener(this);

        // SRC_IN tints each field's background with the primary color while keeping its shape.
        search_name.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        search_identifier.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        search_employee.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        search_activity_type.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        String[] cities = getResources().getStringArray(R.array.cities);
        final ArrayAdapter citiesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, cities);
        citiesAdapter.setDropDownViewResource(R.layout.row_spinner);
        citySpinner = rootView.findViewById(R.id.citySpinner);
        citySpinner.setAdapter(citiesAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >=0){
                    // City is sent as the entry's text, unlike the other spinners, which send a
                    // numeric code.
                    city = citiesAdapter.getItem(position).toString();
                }else
                    city = "-";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                city = "-";
            }
        });

        String[] organization_types = getResources().getStringArray(R.array.organization_types);
        final ArrayAdapter organizationTypesAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, organization_types);
        organizationTypesAdapter.setDropDownViewResource(R.layout.row_spinner);
        // This spinner fills organizationType, which performSearch sends as CLASSIFICATION; the
        // activity type itself comes from the search_activity_type text field.
        organizationTypesSpinner = rootView.findViewById(R.id.activityTypeSpinner);
        organizationTypesSpinner.setAdapter(organizationTypesAdapter);
        organizationTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >=0){
                    // The code is the 1-based position: the third entry (position 2) gives "3",
                    // leaving "0" for no choice.
                    organizationType = String.valueOf(position + 1);
                }else
                    organizationType = "0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                organizationType = "0";
            }
        });


        String[] statusArray = getResources().getStringArray(R.array.status_values);
        final ArrayAdapter statusAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, statusArray);
        statusAdapter.setDropDownViewResource(R.layout.row_spinner);
        statusSpinner = rootView.findViewById(R.id.statusSpinner);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >=0){
                    // Same 1-based coding, so the order of status_values fixes the codes the
                    // search receives.
                    status = String.valueOf(position + 1);
                }else
                    status = "0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                status = "0";
            }
        });


        String[] companyTypes = getResources().getStringArray(R.array.company_types);
        final ArrayAdapter companyTypesAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, companyTypes);
        companyTypesAdapter.setDropDownViewResource(R.layout.row_spinner);
        companyTypeSpinner = rootView.findViewById(R.id.companyTypeSpinner);
        companyTypeSpinner.setAdapter(companyTypesAdapter);
        companyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >=0){
                    // Also 1-based, so reordering company_types changes which code each entry
                    // sends.
                    companyType = String.valueOf(position + 1);
                }else
                    companyType = "0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                companyType = "0";
            }
        });

        return rootView;
    }

    /**
     * Text fields are read and trimmed at submit time, while spinner values come from whatever the
     * listeners last stored; spinner values are not trimmed.
     */
    private void performSearch() {

        Intent i = new Intent(getActivity(), ListActivityListener.class);

        i.putExtra(ListActivityListener.DO_SEARCH, true);
        i.putExtra(ListActivityListener.NAME, search_name.getText().toString().trim());
        i.putExtra(ListActivityListener.IDENTIFIER, search_identifier.getText().toString().trim());
        i.putExtra(ListActivityListener.EMPLOYEE, search_employee.getText().toString().trim());
        i.putExtra(ListActivityListener.CITY, city);
        i.putExtra(ListActivityListener.COMPANY_TYPE, companyType);
        i.putExtra(ListActivityListener.ACTIVITY_TYPE, search_activity_type.getText().toString().trim());
        i.putExtra(ListActivityListener.CLASSIFICATION, organizationType);
        i.putExtra(ListActivityListener.STATUS, status);

        startActivity(i);
    }

    @Override
    public void onResume() {
        // Asks the host activity to rebuild its options menu so it matches this fragment each time
        // it becomes visible again.
        getActivity().invalidateOptionsMenu();
        super.onResume();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for others such as next or done lets
        // the system apply its default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            handled = true;
        }
        return handled;
    }
}
