/*
 * Fills the widgets declared in its layout with sample data: a roller and a spinner inside list
 * items, a plain search bar of breeds, and an area bar with codes, a recommended area and a
 * current area. rows turns each table row into the Bundle shape the bar adapters read.
 */
package com.xm.example;

import android.app.Activity;
import android.os.Bundle;

import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.searchbar.view.AreaCodeSearchBar;
import com.xm.ui.widget.searchbar.view.SearchBar;
import com.xm.uilibrary.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An app screen that declares every widget in its layout and gives the data some of them need.
 */
public class ExampleActivity extends Activity {
    public static final String[][] BREEDS = {{"B", "Beagle"}, {"B", "Boxer"}, {"C", "Collie"}, {"G", "Golden Retriever"},
            {"P", "Pug"}, {"R", "Rottweiler"}, {"S", "Samoyed"}, {"S", "Shiba"}};
    public static final String[][] AREAS = {{"A", "Australia", "+61"}, {"C", "Canada", "+1"}, {"C", "China", "+86"},
            {"F", "France", "+33"}, {"G", "Germany", "+49"}, {"J", "Japan", "+81"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example_activity);

        ListSelectItem<?, ?> roller = findViewById(R.id.item_roller);
        roller.getExtraRoller().setData(Arrays.asList("Slow", "Normal", "Fast"));
        ListSelectItem<?, Integer> spinner = findViewById(R.id.item_spinner);
        // Keys and values pair by index, so picking "Medium" gives 720 as the selected value.
        spinner.getExtraSpinner().setData(new String[]{"Low", "Medium", "High"}, new Integer[]{480, 720, 1080});

        SearchBar searchBar = findViewById(R.id.search_bar);
        searchBar.setData(rows(BREEDS));
        searchBar.setCurrentIndex("Pug");

        AreaCodeSearchBar areaBar = findViewById(R.id.area_search_bar);
        areaBar.setData(rows(AREAS));
        // The recommended area uses the key "area", not "content" as the rows do.
        Bundle recommend = new Bundle();
        recommend.putString("area", "China");
        recommend.putString("areaCode", "+86");
        areaBar.setRecommendArea(recommend);
        areaBar.setRecommendAreaShow(true);
        areaBar.setCurrentIndex("China");
    }

    /**
     * Column 0 becomes "title", column 1 "content" and a third column, when present, "areaCode";
     * so {"C", "China", "+86"} gives a Bundle with all three keys, while a breed row has no code.
     */
    public static ArrayList<Bundle> rows(String[][] table) {
        ArrayList<Bundle> rows = new ArrayList<>();
        for (String[] row : table) {
            Bundle bundle = new Bundle();
            bundle.putString("title", row[0]);
            bundle.putString("content", row[1]);
            if (row.length > 2) {
                bundle.putString("areaCode", row[2]);
            }
            rows.add(bundle);
        }
        return rows;
    }
}
