/*
 * Builds the home page as a vertical list of category cards from the app's shared category list.
 * Tapping a card opens the company list for that category, passing its id and name as extras. On
 * every view creation it also pushes the stored watch-list size to the host activity. The host
 * must implement onUserWatchListUpdateListener, or the cast throws.
 */
package com.ixtara.binfo2018.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtara.binfo2018.AndroidApp;
import com.ixtara.binfo2018.R;
import com.ixtara.binfo2018.activities.ListActivityListener;
import com.ixtara.binfo2018.adapters.CategoryAdapter;
import com.ixtara.binfo2018.objects.Category;
import com.ixtara.binfo2018.utils.RecyclerItemClickListener;

/**
 * Home page: the category cards. Tapping one lists that category's companies. The rows slide in
 * only the first time the page is shown.
 */
public class HomeFragment extends Fragment {

    /**
     * Implemented by the hosting activity, which shows the watch-list size in its footer badge.
     */
    public interface onUserWatchListUpdateListener {
        /**
         * The size is passed on as the text stored in AndroidApp, unparsed, so the host decides
         * how to show it.
         */
        void onUserWatchListUpdate(String number);
    }

    private CategoryAdapter categoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_home_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets the shared list itself, not a copy. The third argument is true only
        // until the first-run animation has been marked as played.
        categoryAdapter = new CategoryAdapter(getActivity(), AndroidApp.getInstance().getCategories(),
                !AndroidApp.getInstance().isAnimationPlayed());
        recyclerView.setAdapter(categoryAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from RecyclerItemClickListener. In HomeTest, tapping the
                // second card gives the category with id "6" and the name "In bankruptcy".
                Category category = categoryAdapter.getItemInPosition(position);
                Intent intent = new Intent(getActivity(), ListActivityListener.class);
                intent.putExtra(ListActivityListener.CATEGORY_ID, category.getId());
                intent.putExtra(ListActivityListener.CATEGORY_NAME, category.getName());
                startActivity(intent);
            }
        }));

        ((onUserWatchListUpdateListener) getActivity()).onUserWatchListUpdate(AndroidApp.getInstance().getUserWatchListSize());

        // Nothing is loaded here; the cards show whatever AndroidApp held when the view was
        // created.
        return rootView;
    }
}
