/*
 * Exit confirmation screen. The no button closes only this screen, and the yes button finishes
 * every activity in the task affinity. When the static app list held by FirstScreenActivity has
 * entries, they are shown in a three-column grid.
 */
package com.rentanix.videomaker.movie.maker.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.videomaker.R;

import app.ui.adapter.MoreAppsAdapter;

public class Exit_Activity extends AppCompatActivity {
    public Button noButton, yesButton;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("hhhhhhhhhhh", "===000===");
        setContentView(R.layout.activity_exit);

        noButton = findViewById(R.id.btn_no);
        yesButton = findViewById(R.id.btn_yes);


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also closes the activities below this one that share its
                // affinity, so the app closes instead of returning to the previous screen.
                finishAffinity();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        // appList is static and is reset to an empty list each time FirstScreenActivity is
        // created; if it is empty here, the recycler gets no layout manager or adapter and shows
        // nothing.
        if (!FirstScreenActivity.appList.isEmpty()) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new MoreAppsAdapter(this, FirstScreenActivity.appList, 0));
        }


    }
}
