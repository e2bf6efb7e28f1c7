package com.belbedex.taiyang.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belbedex.taiyang.BaseActivity;
import com.belbedex.taiyang.R;
import com.belbedex.taiyang.activity.contact.adapter.PeopleAdapter;

public class PeopleThreeActivity extends BaseActivity {

    @ViewInject(R.id.top_back)
    ImageView topBack;

    @ViewInject(R.id.top_title)
    TextView topTile;

    @ViewInject(R.id.mlist)
    ListView listView;

    /**
     * Each group holds one contact, so the list always has a single row; index i in the three
     * arrays belongs together.
     */
    String[] city = new String[]{"负责人"};
    String[] name = new String[]{"黄思远"};
    String[] iphone = new String[]{"13800000015"};

    String[] city1 = new String[]{"负责人"};
    String[] name1 = new String[]{"刘建国"};
    String[] iphone1 = new String[]{"13800000009"};

    String[] city2 = new String[]{"负责人"};
    String[] name2 = new String[]{"罗丽娟"};
    String[] iphone2 = new String[]{"13800000014"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature request must come before setContentView, which in turn must come
        // before injection fills the view fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_people);
        ViewUtils.inject(this);
        topTile.setText(getResources().getString(R.string.contact_us));
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        // The positions here follow the order of the three-city grid on the trade screen, so
        // tapping its second city sends 1 and selects group 1.
        if (position == 0) {
            listView.setAdapter(new PeopleAdapter(PeopleThreeActivity.this, city, name, iphone));
        } else if (position == 1) {
            listView.setAdapter(new PeopleAdapter(PeopleThreeActivity.this, city1, name1, iphone1));
        } else if (position == 2) {
            listView.setAdapter(new PeopleAdapter(PeopleThreeActivity.this, city2, name2, iphone2));
        }


        //返回
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
